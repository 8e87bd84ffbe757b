/*
 * Checks that a token set for the service P12 opens a PIF session where a three-character file can
 * be written and read back with size 3. It also checks that a null service returns false and
 * leaves the token null.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.utils.pif.PIFHelper;

class SessionTokenHelperTest {

	@Test
	void tokenOfTheSignInServiceOpensPif() {
		SessionTokenHelper helper = new SessionTokenHelper();
		assertTrue(helper.setSessionToken("P12", false));
		PIFHelper pif = new PIFHelper(helper.getSessionToken());
		pif.writeContentToFile("/sesion/a.txt", "abc");
		assertEquals(3L, pif.info("/sesion/a.txt"));

		assertFalse(helper.setSessionToken(null, false));
		assertNull(helper.getSessionToken());
	}
}
