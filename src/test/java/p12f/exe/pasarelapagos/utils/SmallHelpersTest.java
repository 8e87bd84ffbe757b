/*
 * Covers several small helpers, one test each: localized literal lookup with language fallback,
 * amount formatting and NRC operation numbers, elapsed seconds since a date, constraint lookup by
 * id, and the external-properties instance. The tests share no state.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.helpers.NRCHelper;
import p12f.exe.pasarelapagos.objects.config.ConstraintItem;
import p12f.exe.pasarelapagos.objects.config.ConstraintList;

class SmallHelpersTest {

	@Test
	void literalFallsBackToTheDefaultLanguage() {
		Map<String, String> texts = new HashMap<String, String>();
		texts.put("es", "Pago");
		texts.put("eu", "Ordainketa");
		assertEquals("Ordainketa", LiteralsHelper.getStringFromMap(texts, "eu"));
		// "fr" has no entry, so the lookup falls back to the "es" text.
		assertEquals("Pago", LiteralsHelper.getStringFromMap(texts, "fr"));
	}

	@Test
	void amountsAndOperationNumbers() {
		// Amounts are integer cents with a comma decimal: 5 gives "0,05" and 12345 gives "123,45".
		assertEquals("0,05", NumberFormatter.formatearImporte(5));
		assertEquals("123,45", NumberFormatter.formatearImporte(12345));
		// Returns the last 14 characters of the 20-character number, dropping the leading
		// "123456".
		assertEquals("34567890123456", NRCHelper.getNumeroOperacionEntidadFinanciera("12345634567890123456"));
	}

	@Test
	void secondsSinceAnEvent() throws Exception {
		// 90.5 seconds ago gives 90, so the fraction is truncated, not rounded.
		assertEquals(90, TimeController.howSecondsLongWasThisEvent(new Date(System.currentTimeMillis() - 90500)));
		// A null date gives Long.MAX_VALUE, as if the event were infinitely old.
		assertEquals(Long.MAX_VALUE, TimeController.howSecondsLongWasThisEvent((Date) null));
		// The String overload parses the "ddMMMyy HHmmss" pattern in the default locale. The range
		// up to 122 allows for the time the test itself takes.
		String twoMinutesAgo = new SimpleDateFormat("ddMMMyy HHmmss").format(new Date(System.currentTimeMillis() - 120000));
		long secs = TimeController.howSecondsLongWasThisEvent(null, twoMinutesAgo);
		assertTrue(secs >= 120 && secs <= 122, "" + secs);
		// Text that does not parse also gives Long.MAX_VALUE instead of throwing.
		assertEquals(Long.MAX_VALUE, TimeController.howSecondsLongWasThisEvent(null, "ayer"));
	}

	@Test
	void constraintsAreFoundById() {
		ConstraintList list = new ConstraintList();
		list.constraintList = new ArrayList<ConstraintItem>();
		ConstraintItem item = new ConstraintItem();
		item.id = "MAX_IMPORTE";
		// An entry with no id comes first, so the lookup has to pass over it before reaching the
		// match.
		list.constraintList.add(new ConstraintItem());
		list.constraintList.add(item);
		assertTrue(ConstraintUtils.containsConstraint(list, "MAX_IMPORTE"));
		// assertSame: the stored item itself is returned.
		assertSame(item, ConstraintUtils.getConstraint(list, "MAX_IMPORTE"));
		assertFalse(ConstraintUtils.containsConstraint(list, "OTRA"));
		// A null list gives null rather than throwing.
		assertNull(ConstraintUtils.getConstraint(null, "MAX_IMPORTE"));
	}

	@Test
	void externalPropertiesComeFromTheStorageNode() {
		XMLP12ExternalProperties props = XMLP12ExternalProperties.getInstance("p12ft", "externalProperties");
		// A second call with another node name returns the same instance, so the arguments of the
		// first call decide its contents.
		assertSame(props, XMLP12ExternalProperties.getInstance("p12ft", "otro"));
	}
}
