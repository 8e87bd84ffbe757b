/*
 * Exercises CSBHelpper's decoding and validation of CSB payment codes. Sample codes for formats
 * 502, 508, 521, 522 and 523 are spelled out field by field in the constants, while the 507 code
 * is composed with a check digit from getDigitoControlCSB507. Tests decode codes into a header map
 * (emisor, formato, sufijo_tributo) or into per-format field maps keyed by CSBFIELD, which _byId
 * flattens by field id. They also check that malformed codes raise P12RequestException from the
 * validators or CSBFormatException from the decoders.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.exceptions.P12RequestException;
import p12f.exe.pasarelapagos.utils.exceptions.CSBFormatException;

class CSBHelpperTest {

	private static final String EMISOR = "48012345", SUFIJO = "612", REF = "12345678901", IDENT = "150325", IMPORTE = "0000012550";
	/**
	 * Each constant is split into its fields; all share the emisor 200301 at positions 5-11, and
	 * the header decode maps each format to its own sufijo_tributo, 001 to 005 in the order below.
	 */
	private static final String C502 = "90502" + "200301" + "123456789012" + "0012402000" + "00012550" + "0";
	private static final String C508 = "90508" + "200301" + "123456789012" + "0022501000" + "00004500" + "0";
	private static final String C521 = "90521" + "200301" + "123456789012" + "1003245060" + "00012550" + "0";
	private static final String C522 = "90522" + "200301" + "123456789012" + "01" + "004" + "24" + "4120" + "00012550" + "4180" + "00013805";
	/**
	 * After the header, 523 holds a 3-digit suffix, a 9-character id, a 20-character reference, a
	 * ddMMyyyy date, an 8-digit amount and a parity digit, so position 55 falls inside the amount.
	 */
	private static final String C523 = "90523" + "200301" + "005" + "12345678Z" + "AGR2024000000000001A" + "31122025" + "00002500" + "0";

	/** Composes a 507 code the way getNewOIDFormat does, with the check digit inside referencia */
	private static String _code507() {
		// The check digit depends on all five fields, so changing any of them changes the code.
		String dc = CSBHelpper.getDigitoControlCSB507(EMISOR, SUFIJO, REF, IDENT, IMPORTE);
		return CSBConstants.CSB507.ID_APP.defaultValue + CSBConstants.CSB507.csbCode + EMISOR + SUFIJO + REF + dc + IDENT + IMPORTE
				+ CSBConstants.CSB507.DIGITO_PARIDAD.defaultValue;
	}

	/**
	 * Rekeying by field id lets the assertions name fields as plain strings.
	 */
	private static Map<String, String> _byId(Map<CSBFIELD, String> fields) {
		Map<String, String> byId = new HashMap<String, String>();
		for (Map.Entry<CSBFIELD, String> e : fields.entrySet()) byId.put(e.getKey().id, e.getValue());
		return byId;
	}

	@Test
	void code507WithItsCheckDigitDecodesBackAndIsValid() throws Exception {
		String code = _code507();
		// With these fields the check digit is 73, which follows the reference to make the
		// 13-character REFERENCIA field.
		assertEquals("9050748012345612" + "1234567890173" + "150325" + "0000012550" + "0", code);
		Map<String, String> head = CSBHelpper.decode(code);
		assertEquals(EMISOR, head.get("emisor"));
		assertEquals("507", head.get("formato"));
		assertEquals(SUFIJO, head.get("sufijo_tributo"));
		Map<String, String> fields = _byId(CSBHelpper.decode507(code));
		assertEquals(REF + "73", fields.get("REFERENCIA"));
		assertEquals(IDENT, fields.get("IDENTIFICACION"));
		assertEquals(IMPORTE, fields.get("IMPORTE"));
		// the places that LimitDateHelper and getOldOIDFormat cut out of a payment id
		assertEquals(code.substring(13, 16), fields.get("SUFIJO"));
		assertEquals(code.substring(16, 29), fields.get("REFERENCIA"));
		assertEquals(code.substring(29, 35), fields.get("IDENTIFICACION"));
		// Passes only if no exception is thrown.
		CSBHelpper.isValidCSB(code);
	}

	@Test
	void checkDigitRule() {
		// remainders 96 and 0 of the sum modulo 97
		assertEquals("02", CSBHelpper.getDigitoControlCSB507(EMISOR, SUFIJO, REF, IDENT, "0000012619"));
		// Both results are two characters long, so a small value keeps its leading zero.
		assertEquals("00", CSBHelpper.getDigitoControlCSB507(EMISOR, SUFIJO, REF, IDENT, "0000012523"));
	}

	@Test
	void eachOtherFormatDecodes() throws Exception {
		String[][] expected = {{C502, "001"}, {C508, "002"}, {C521, "003"}, {C522, "004"}, {C523, "005"}};
		for (String[] e : expected) {
			Map<String, String> head = CSBHelpper.decode(e[0]);
			assertEquals("200301", head.get("emisor"));
			assertEquals(e[0].substring(2, 5), head.get("formato"));
			assertEquals(e[1], head.get("sufijo_tributo"), e[0]);
		}
		// tributo, devengo and dates where LimitDateHelper reads them
		Map<String, String> ident521 = _byId(CSBHelpper.decode521("1003245060", CSBConstants.CSB521.IDENTIFICACION));
		assertEquals(C521.substring(23, 24) + C521.substring(27, 29) + C521.substring(29, 33),
				ident521.get("ORO") + ident521.get("EJERCICIO") + ident521.get("FECHA_LIMITE"));
		Map<String, String> f522 = _byId(CSBHelpper.decode522(C522));
		assertEquals(C522.substring(25, 28) + C522.substring(28, 30) + C522.substring(30, 34) + C522.substring(42, 46),
				f522.get("TRIBUTO") + f522.get("EJERCICIO") + f522.get("FECHA_VOLUNTARIA") + f522.get("FECHA_LIMITE"));
		assertEquals("AGR2024000000000001A", _byId(CSBHelpper.decode523(C523)).get("REFERENCIA"));
		// An unknown format code decodes to null rather than throwing.
		assertNull(CSBHelpper.decode("90999" + C502.substring(5)));
		// empty entries are skipped
		CSBHelpper.isValidMultipleCSB(C502 + ",," + C508 + "," + C521 + "," + C522 + "," + C523 + "," + _code507() + ",");
	}

	@Test
	void malformedCodesAreRefused() throws Exception {
		String code = _code507();
		// Characters 20-21 lie inside the reference, which takes only digits.
		String letters = code.substring(0, 20) + "AB" + code.substring(22);
		// A code one character too long and one cut to 45 characters are both refused, so the
		// length must match the layout exactly.
		assertThrows(P12RequestException.class, () -> CSBHelpper.isValidCSB(code + "1"));
		assertThrows(P12RequestException.class, () -> CSBHelpper.isValidCSB(code.substring(0, 45)));
		assertThrows(P12RequestException.class, () -> CSBHelpper.isValidCSB(letters));
		// in 523 only the fields of 9 and 20 characters take letters
		assertThrows(P12RequestException.class, () -> CSBHelpper.isValidCSB(C523.substring(0, 55) + "A" + C523.substring(56)));
		// isValidCPR refuses format 509 even though the rest of the code is a valid 502 body.
		assertThrows(P12RequestException.class, () -> CSBHelpper.isValidCPR("90509" + C502.substring(5)));
		assertThrows(P12RequestException.class, () -> CSBHelpper.isValidMultipleCSB(C502 + "," + letters));
		CSBFormatException ex = assertThrows(CSBFormatException.class, () -> CSBHelpper.decode507(letters));
		assertTrue(ex.getMessage().contains("NOT MATCHES"), ex.getMessage());
		// A truncated code already fails in decode, not only in validation.
		assertThrows(CSBFormatException.class, () -> CSBHelpper.decode(C521.substring(0, 40)));
		// a simple field has no layout of its own
		assertThrows(CSBFormatException.class, () -> CSBHelpper.decode507(SUFIJO, CSBConstants.CSB507.SUFIJO));
		assertThrows(CSBFormatException.class, () -> CSBHelpper.decode502("001", CSBConstants.CSB502.TRIBUTO));
	}

	@Test
	void debugListsEachFieldWithItsValue() throws Exception {
		CSBFIELD[] trama = CSBConstants.CSB507.tramas.get(CSBConstants.CSB507.csbCode);
		// debug walks the 507 layout and writes each field as NAME:value.
		String trace = CSBHelpper.debug(trama, _code507());
		assertTrue(trace.contains("EMISOR:" + EMISOR) && trace.contains("SUFIJO:" + SUFIJO)
				&& trace.contains("IMPORTE:" + IMPORTE) && trace.contains("DIGITO_PARIDAD:0"), trace);
		// A code too short for a field reports that field as not matching instead of throwing.
		assertTrue(CSBHelpper.debug(trama, "90507AB").contains("EMISOR: NOT MATCHES"));
	}
}
