/*
 * Checks P12RequestUtils, which reads request parameters and checks them against a regular
 * expression or by calling a validator method named in its settings. _utils configures idioma with
 * the pattern es|eu and importe with Validador.importePositivo, plus a setting that names a class
 * that cannot be loaded. Each test builds a fresh instance and uses Spring's mock request and
 * response.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import p12f.exe.pasarelapagos.exceptions.P12RequestException;

class P12RequestUtilsTest {

	/**
	 * Validator that the settings name by class and method
	 */
	public static class Validador {
		public void importePositivo(String value) throws P12RequestException {
			// A value of zero or less is refused; a non-numeric value throws NumberFormatException
			// instead.
			if (Long.parseLong(value) <= 0) throw new P12RequestException("importe " + value);
		}
	}

	private static P12RequestUtils _utils() {
		Map<String, String> regExps = new HashMap<String, String>();
		regExps.put("idioma", "es|eu");
		Map<String, String[]> functions = new HashMap<String, String[]>();
		functions.put("importe", new String[] {Validador.class.getName(), "importePositivo"});
		// Names a class that cannot be loaded, so reading roto ends in P12RequestException.
		functions.put("roto", new String[] {"p12f.NoExiste", "valida"});
		// The true flag turns checking on; the two-argument constructor further down passes false
		// to switch it off.
		return new P12RequestUtils("log", true, regExps, functions);
	}

	@Test
	void parametersAreCheckedByRegExpAndByValidator() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("idioma", "eu");
		request.setParameter("importe", "1250");
		P12RequestUtils utils = _utils();
		assertEquals("eu", utils.getRequestParam(request, "idioma"));
		assertEquals("1250", utils.getRequestParam(request, "importe"));

		request.setParameter("idioma", "fr");
		request.setParameter("importe", "-3");
		request.setParameter("roto", "x");
		assertThrows(P12RequestException.class, () -> utils.getRequestParam(request, "idioma"));
		assertThrows(P12RequestException.class, () -> utils.getRequestParam(request, "importe"));
		assertThrows(P12RequestException.class, () -> utils.getRequestParam(request, "roto"));
		// An explicit pattern replaces the configured one: importe fails \d+ because of its minus
		// sign, while fr passes [a-z]{2} though es|eu would refuse it.
		assertThrows(P12RequestException.class, () -> utils.getRequestParamWithValidation(request, "importe", "\\d+"));
		assertEquals("fr", utils.getRequestParamWithValidation(request, "idioma", "[a-z]{2}"));
		// checks switched off
		assertEquals("fr", new P12RequestUtils(false, new HashMap<String, String>()).getRequestParam(request, "idioma"));
	}

	@Test
	void defaultsAndNullable() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// An empty value, as distinct from a missing parameter.
		request.setParameter("idioma", "");
		P12RequestUtils utils = _utils();
		// A missing parameter takes the given default.
		assertEquals("es", utils.getRequestParam(request, "falta", "es"));
		assertEquals("es", utils.getRequestParam(request, "idioma", "es", true));
		// With the last flag true the empty value gives the default; with it false the value is
		// refused.
		assertThrows(P12RequestException.class, () -> utils.getRequestParam(request, "idioma", "es", false));
		assertEquals("", utils.getRequestParam(request, "idioma", false, true));
		assertNull(utils.getRequestParam(request, "falta", true));
		request.setParameter("idioma", "fr");
		// fr fails es|eu; with the last flag true the default is returned in its place, and with
		// it false the value comes back as is.
		assertEquals("es", utils.getRequestParam(request, "idioma", "es", false, true));
		assertEquals("fr", utils.getRequestParam(request, "idioma", "es", false, false));
		// validated under the rules of another parameter
		assertThrows(P12RequestException.class, () -> utils.getRequestParamWithOtherParamValidation(request, "falta", "idioma"));
	}

	@Test
	void refusedValueAnswers403() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setParameter("idioma", "fr");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Before throwing, the refusal sets the response status to 403.
		assertThrows(P12RequestException.class, () -> _utils().getRequestParam(request, response, "idioma"));
		assertEquals(403, response.getStatus());

		MockHttpServletResponse ok = new MockHttpServletResponse();
		request.setParameter("idioma", "es");
		assertEquals("es", _utils().getRequestParam(request, ok, "idioma", "eu"));
		// An accepted value leaves the mock response at its initial 200.
		assertEquals(200, ok.getStatus());
	}
}
