/*
 * Encrypts and decrypts strings with password-based DES from JCE. Plain text is UTF-8 and
 * ciphertext travels as Base64. Each call derives a new key and cipher, so an instance holds only
 * the password and shares no cipher state.
 */
package p12f.exe.pasarelapagos.security.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Cifrado DES basado en una contrasenia (PBEWithMD5AndDES de JCE) con sal e iteraciones fijas; el
 * texto cifrado se devuelve en Base64.
 */
public class DESCryptoHelper
  implements ICryptoHelper {

	private static final String ALGORITHM = "PBEWithMD5AndDES";
	/**
	 * Salt and iteration count must be the same for encrypt and decrypt; changing either makes
	 * earlier ciphertexts undecryptable.
	 */
	private static final byte[] SALT = {(byte)0x5c, (byte)0x13, (byte)0xe8, (byte)0x40,
										(byte)0x9a, (byte)0x27, (byte)0xb1, (byte)0x6d};
	private static final int ITERATIONS = 20;

	private final char[] _pwd;

	/**
	 * Instances come only from getInstance; a null password throws NullPointerException here.
	 */
	private DESCryptoHelper(final String pwd) {
		_pwd = pwd.toCharArray();
	}

	public static ICryptoHelper getInstance(final String pwd) {
		return new DESCryptoHelper(pwd);
	}

	public String encrypt(final String plainText) throws CryptoHelperException {
		try {
			byte[] enc = _cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(enc);
		} catch (Exception ex) {
			throw new CryptoHelperException(ex);
		}
	}
	public String decrypt(final String cipherText) throws CryptoHelperException {
		try {
			byte[] dec = _cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipherText));
			return new String(dec,StandardCharsets.UTF_8);
		} catch (Exception ex) {
			// Malformed Base64 and decryption failures are both wrapped in CryptoHelperException.
			throw new CryptoHelperException(ex);
		}
	}

	private Cipher _cipher(final int mode) throws Exception {
		SecretKey key = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(_pwd));
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode,key,new PBEParameterSpec(SALT,ITERATIONS));
		return cipher;
	}
}
