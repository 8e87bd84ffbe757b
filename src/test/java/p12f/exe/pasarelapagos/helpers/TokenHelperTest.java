/*
 * Checks that a token encrypted with a password, including a non-ASCII character, decrypts back
 * only with that password. Another password, or input that is not Base64, raises
 * CryptoHelperException.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.security.crypto.CryptoHelperException;

class TokenHelperTest {

	@Test
	void tokenGoesThereAndBackWithThePassword() throws Exception {
		String token = "pago=0001234567;sesion=ñ42";
		// Encryption and decryption use separate instances, so the result depends only on the
		// shared password, not on state kept between calls.
		String enc = new TokenHelper("clave-ejemplo").getEncryptedToken(token);
		assertNotEquals(token, enc);
		assertEquals(token, new TokenHelper("clave-ejemplo").getDesencryptedToken(enc));
		assertThrows(CryptoHelperException.class, () -> new TokenHelper("otra-clave").getDesencryptedToken(enc));
		assertThrows(CryptoHelperException.class, () -> new TokenHelper("clave-ejemplo").getDesencryptedToken("no base64!"));
	}
}
