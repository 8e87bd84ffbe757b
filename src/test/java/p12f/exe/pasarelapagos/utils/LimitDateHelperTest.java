/*
 * Checks LimitDateHelper, which reads payment deadlines out of payment ids and decides whether a
 * payment request may still be paid. Synthetic ids are built by _id, with each field put at its
 * position in a run of zeros. Dates relative to today come from _day, so the date checks hold
 * whatever day the tests run. Requests are built by _peticion with an optional periodoNormal
 * period whose end date is in ddMMyy form.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

class LimitDateHelperTest {

	/**
	 * A payment id of the given length, all zeros but for the texts put at their positions.
	 */
	private static String _id(final int length, final Object... posAndText) {
		// Zeros leave every unset field empty or invalid, so a test fills only the fields it cares
		// about.
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < length; i++) id.append('0');
		for (int i = 0; i < posAndText.length; i += 2) {
			String text = (String)posAndText[i + 1];
			int pos = (Integer)posAndText[i];
			// replace swaps exactly text.length() characters, so the id keeps its length as long
			// as every text fits inside it.
			id.replace(pos, pos + text.length(), text);
		}
		return id.toString();
	}
	private static String _day(final int offset, final String pattern) {
		// Uses the default time zone and today's date, so results move with the clock.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}
	private static String _deadline(final String id, final boolean volunteer) {
		return LimitDateHelper.obtenerFechaLimiteDePagoIDFormateada(id, volunteer, "dd/MM/yyyy");
	}

	@Test
	void deadlineOfPaymentIds() {
		// 507: emisor 5-13, sufijo 13-16, identificacion ddMMyy 29-35
		assertEquals("15/03/2030", _deadline(_id(46, 0, "90507", 5, "48000000", 13, "612", 29, "150330"), false));
		// With emisor all zeros and suffix 123 the id gives no deadline, while the 48000000 and
		// 612 pair above does.
		assertNull(LimitDateHelper.obtenerFechaLimiteDePagoID(_id(46, 2, "507", 13, "123", 29, "150330")));
		// 521: ORO 23, devengo 27-29, year digit and julian day 29-33
		assertEquals("01/03/2025", _deadline(_id(42, 2, "521", 23, "1", 27, "23", 29, "5060"), false));
		assertEquals("01/03/2031", _deadline(_id(42, 2, "521", 23, "1", 27, "23", 29, "1060"), false));
		// An ORO flag of 0 yields no deadline.
		assertNull(LimitDateHelper.obtenerFechaLimiteDePagoID(_id(42, 2, "521", 23, "0", 27, "23", 29, "5060")));
		assertNull(LimitDateHelper.obtenerFechaLimiteDePagoID(_id(42, 2, "521", 23, "1")));
		// 522: devengo 28-30, volunteer date 30-34, other date 42-46
		String id522 = _id(50, 2, "522", 25, "ABC", 28, "24", 30, "5100", 42, "6200");
		// With the volunteer flag the date at 30-34 is read: day 100 of 2025 is 10 April (31 + 28
		// + 31 + 10).
		assertEquals("10/04/2025", _deadline(id522, true));
		// Without the flag the date at 42-46 is used: day 200 of 2026 is 19 July (181 days to the
		// end of June, plus 19).
		assertEquals("19/07/2026", new SimpleDateFormat("dd/MM/yyyy").format(LimitDateHelper.obtenerFechaLimiteDePagoID(id522)));
		// When the other date is all zeros, the voluntary date is returned even with the flag off.
		assertEquals("10/04/2025", _deadline(_id(50, 2, "522", 28, "24", 30, "5100"), false));
		assertNull(LimitDateHelper.obtenerFechaLimiteDePagoID(_id(50, 2, "522")));
		// Format 508 carries no deadline in its id.
		assertNull(LimitDateHelper.obtenerFechaLimiteDePagoID(_id(50, 2, "508")));
		assertNull(LimitDateHelper.obtenerFechaLimiteDePagoID(null));
	}

	private static PeticionPago _peticion(final String formato, final int validar, final String emisor, final PeriodoPago periodo) {
		PeticionPago peticion = new PeticionPago();
		peticion.datosPago = new DatosPago();
		peticion.datosPago.formato = formato;
		peticion.datosPago.validar = validar;
		peticion.datosPago.emisor = emisor;
		peticion.datosPago.periodosPago = new HashMap<String,PeriodoPago>();
		if (periodo != null) peticion.datosPago.periodosPago.put("periodoNormal", periodo);
		return peticion;
	}
	private static PeriodoPago _periodo(final int dayOffset, final boolean validarFechaFin) {
		PeriodoPago periodo = new PeriodoPago();
		periodo.fechaFin = _day(dayOffset, "ddMMyy");
		periodo.validarFechaFin = validarFechaFin;
		return periodo;
	}

	@Test
	void requestDeadlineRules() {
		// With no format and validar 0, the request passes without any date check.
		assertTrue(LimitDateHelper.compruebaFecha(_peticion(null, 0, null, null)));
		assertFalse(LimitDateHelper.compruebaFecha(_peticion("502", 3, null, null)));
		assertTrue(LimitDateHelper.compruebaFecha(_peticion("523", 1, null, null)));
		// Suffix 123 under validar 2 passes even with an expired, validated period, while suffix
		// 612 with no period fails.
		assertTrue(LimitDateHelper.compruebaFecha(_peticion("507", 2, "48000000-123", _periodo(-1, true))));
		assertFalse(LimitDateHelper.compruebaFecha(_peticion("507", 2, "48000000-612", null)));
		assertTrue(LimitDateHelper.compruebaFecha(_peticion("507", 1, "48000000-612", _periodo(-1, false))));
		// A period ending today still counts as payable; only a date before today fails.
		assertTrue(LimitDateHelper.compruebaFecha(_peticion("507", 1, "48000000-612", _periodo(0, true))));
		assertFalse(LimitDateHelper.compruebaFecha(_peticion("507", 1, "48000000-612", _periodo(-1, true))));
		// For 508 the period's end date decides, and with no period the request fails.
		assertFalse(LimitDateHelper.realizarComprobacionFecha(_peticion("508", 1, null, _periodo(-1, true))));
		assertTrue(LimitDateHelper.realizarComprobacionFecha(_peticion("508", 1, null, _periodo(1, true))));
		assertFalse(LimitDateHelper.realizarComprobacionFecha(_peticion("508", 1, null, null)));
		// Formats 502, 521 and 522 pass without a period, while an unknown format fails.
		for (String formato : new String[] {"502", "521", "522"}) {
			assertTrue(LimitDateHelper.realizarComprobacionFecha(_peticion(formato, 1, null, null)));
		}
		assertFalse(LimitDateHelper.realizarComprobacionFecha(_peticion("999", 1, null, null)));
	}

	@Test
	void dateTexts() {
		assertTrue(LimitDateHelper.comprobarFecha(null));
		// 31 February does not exist, so the text is refused rather than rolled over.
		assertFalse(LimitDateHelper.comprobarFecha("310230"));
		assertTrue(LimitDateHelper.comprobarFecha(_day(1, "ddMMyy")));
		assertFalse(LimitDateHelper.comprobarFecha(_day(-1, "ddMMyy")));
		// Four characters are too short for ddMMyy.
		assertFalse(LimitDateHelper.comprobarFechaCorrecta("0102"));
		assertFalse(LimitDateHelper.comprobarFechaCorrecta("011324"));
		// Surrounding spaces are trimmed, and 29 February 2024 is valid because 2024 is a leap
		// year.
		assertTrue(LimitDateHelper.comprobarFechaCorrecta(" 290224 "));
		assertEquals("150324", LimitDateHelper.convertirFecha523("15032024"));
		assertNull(LimitDateHelper.convertirFecha523("32032024"));
		// convertirFecha523 takes only the eight-character ddMMyyyy form.
		assertNull(LimitDateHelper.convertirFecha523("150324"));
		assertTrue(LimitDateHelper.comprobarFechaCorrecta523(_day(1, "ddMMyyyy")));
		assertFalse(LimitDateHelper.comprobarFechaCorrecta523(_day(-1, "ddMMyyyy")));
		assertFalse(LimitDateHelper.comprobarFechaCorrecta523("31022099"));
		// The decade digit is the third digit of the current year, so the expected text is
		// computed instead of fixed.
		String decenio = new SimpleDateFormat("yyyy").format(new java.util.Date()).substring(2, 3);
		// Day 045 is 14 February (31 + 14), written ddMM and followed by the decade digit and the
		// given year digit.
		assertEquals("1402" + decenio + "7", LimitDateHelper.formatearFecha("7", "045"));
	}
}
