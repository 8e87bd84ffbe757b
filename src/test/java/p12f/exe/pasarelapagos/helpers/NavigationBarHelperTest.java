/*
 * Checks the HTML navigation bar built from a bar, a current step, a language and a base path. The
 * current step gets the highlighted div, labels follow the language, and the closing help
 * paragraph is filled only for a step of that bar.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NavigationBarHelperTest {

	@Test
	void barShowsTheStepsOfTheEntryInTheLanguage() {
		// The base path "/p12/" is put before each image, so p1a.gif becomes /p12/img/p1a.gif.
		String html = NavigationBarHelper.composeNavigationBar(NavigationBarHelper.ENTRADA_FORMULARIO,
									NavigationBarHelper.ELEGIR_MODO, "eu", "/p12/");

		// three steps of the form entry, the second highlighted, then the payment box
		assertTrue(html.contains("<img src='/p12/img/p1a.gif'"), html);
		assertTrue(html.contains("<div class='p12pasonaranja'><img src='/p12/img/p2b.gif'"), html);
		assertTrue(html.contains("<font>Ordaintzeko modua aukeratu</font>"), html);
		assertTrue(html.contains("<img src='/p12/img/p3a.gif'"), html);
		assertTrue(html.contains("<img src='/p12/img/p4a.gif' alt='paso nºcuatro, relación pago entidad'/><font>Ordainketa erakundean</font>"), html);
		assertTrue(html.endsWith("<p>Aukeratu nola ordaindu nahi duzun.</p></div>"), html);
	}

	@Test
	void stepOfAnotherBarLeavesNoHelp() {
		// With an empty base path and a step that belongs to another bar, nothing is highlighted
		// and the help paragraph stays empty.
		String html = NavigationBarHelper.composeNavigationBar(NavigationBarHelper.ENTRADA_APLICACION,
									NavigationBarHelper.INTRODUCCION_PAGOS, "es", "");
		assertTrue(html.contains("<font>Confirmación</font>"), html);
		assertEquals(-1, html.indexOf("p12pasonaranja"));
		assertTrue(html.endsWith("<p></p></div>"), html);
	}
}
