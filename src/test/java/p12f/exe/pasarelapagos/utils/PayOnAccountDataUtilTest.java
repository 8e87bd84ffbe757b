/*
 * Round-trips account numbers through PayOnAccountDataUtil and TripleDESEBCDICCryptoHelper with
 * two 48-character hex keys, and checks the hex ciphertext separately with the JDK's DESede
 * cipher. The helper is driven by an encoding name (none, base64 or hex) and a cipher mode
 * constant. An unknown encoding or a shortened key raises CryptoHelperException.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.security.crypto.CryptoHelperException;
import p12f.exe.pasarelapagos.security.crypto.TripleDESEBCDICCryptoHelper;

class PayOnAccountDataUtilTest {

	private static final String K1 = "0123456789ABCDEF0123456789ABCDEF0123456789ABCDEF";
	private static final String K2 = "F0E1D2C3B4A5968778695A4B3C2D1E0FFEDCBA9876543210";
	private static final String IBAN = "ES9121000418450200051332";

	@Test
	void accountNumberGoesThereAndBack() throws Exception {
		AccountData acc = new AccountData();
		acc.encData.encType = "base64";
		acc.encData.value = IBAN;
		// encryptAccountData keeps the encoding type of its input, so decryption uses the same
		// type.
		AccountData enc = PayOnAccountDataUtil.encryptAccountData(K1, K2, acc);
		assertEquals("base64", enc.encData.encType);
		assertEquals(IBAN, PayOnAccountDataUtil.decryptAccountData(K1, K2, enc).encData.value);

		acc.encData.encType = "hex";
		String hex = PayOnAccountDataUtil.encryptAndEncodeAccountData(K1, K2, acc).encData.value;
		// 64 upper-case hex characters are 32 bytes, four DES blocks.
		assertTrue(hex.matches("[0-9A-F]{64}"), hex);
		// 3DES-CBC with a zero IV, the XOR of the half keys and the EBCDIC (CP500) bytes padded to 32
		Cipher des = Cipher.getInstance("DESede/CBC/NoPadding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TripleDESEBCDICCryptoHelper.doXOR(K1, K2), "DESede"), new IvParameterSpec(new byte[8]));
		assertEquals(IBAN + "        ", new String(des.doFinal(Hex.decode(hex)), "CP500"));
		acc.encData.value = hex;
		// decryptData decodes the hex value and drops the padding spaces.
		assertEquals(IBAN, PayOnAccountDataUtil.decryptData(K1, K2, acc));

		TripleDESEBCDICCryptoHelper helper = new TripleDESEBCDICCryptoHelper();
		String sp = TripleDESEBCDICCryptoHelper.CIPHER_3DES_CBC_SpacePADDING;
		// With encoding none the text comes back unchanged.
		assertEquals(IBAN, helper.encrypt(K1, K2, "none", sp, IBAN));
		for (String type : new String[] {"base64", "hex"}) {
			// A 9-character text with an inner space round-trips, so the inner space survives
			// while the padding is removed.
			String c = helper.encrypt(K1, K2, type, sp, "ES91 2100");
			assertEquals("ES91 2100", helper.decrypt(K1, K2, type, sp, c));
			// the ECB modes take no IV
			for (String ecb : new String[] {TripleDESEBCDICCryptoHelper.CIPHER_3DES_ECB_PKCS5Padding, TripleDESEBCDICCryptoHelper.CIPHER_3DES_ECB_NOPADDING}) {
				// Eight characters fill exactly one DES block, which the NoPadding mode needs.
				assertEquals("ES91 210", helper.decrypt(K1, K2, type, ecb, helper.encrypt(K1, K2, type, ecb, "ES91 210")));
			}
		}
		assertThrows(CryptoHelperException.class, () -> helper.encrypt(K1, K2, "zip", sp, IBAN));
		// Dropping two hex characters from a key makes the call fail.
		assertThrows(CryptoHelperException.class, () -> helper.encrypt(K1, K2.substring(2), "hex", sp, IBAN));
	}
}
