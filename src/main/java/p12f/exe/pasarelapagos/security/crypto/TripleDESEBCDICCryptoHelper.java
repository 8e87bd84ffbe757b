/*
 * Encrypts and decrypts text with Triple DES. Text is first converted to EBCDIC (CP500) bytes, and
 * the ciphertext is carried as Base64 or upper-case hex. The two five-argument entry points take
 * two hex key parts, XOR them through doXOR into one hex passphrase, and then pass it to the
 * Base64 or hex variant chosen by encType. Every variant turns the hex passphrase back into key
 * bytes and maps the in-house SpacePadding mode onto CBC/NoPadding by padding with spaces before
 * encrypting and trimming trailing whitespace after decrypting. Every CBC call uses the one fixed
 * ivBytes, so a value only decrypts with the same key and the same padding mode that encrypted it.
 */
package p12f.exe.pasarelapagos.security.crypto;

import com.ejie.r01f.util.StringUtils;
import com.ejie.r01f.util.encoders.Base64Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;

public class TripleDESEBCDICCryptoHelper {

	/**
	 * These are JCE transformation names passed straight to Cipher.getInstance, except
	 * CIPHER_3DES_CBC_SpacePADDING, which the methods below handle themselves.
	 */
	public static final String CIPHER_3DES_CBC_PKCS5Padding = "DESede/CBC/PKCS5Padding";
	public static final String CIPHER_3DES_CBC_NOPADDING = "DESede/CBC/NoPadding";
	public static final String CIPHER_3DES_CBC_SpacePADDING = "DESede/CBC/SpacePadding";
	public static final String CIPHER_3DES_ECB_PKCS5Padding = "DESede/ECB/PKCS5Padding";
	public static final String CIPHER_3DES_ECB_NOPADDING = "DESede/ECB/NoPadding";	
	/**
	 * These select the output format in the five-argument encrypt and decrypt; ENC_TYPE_NONE
	 * passes the text through unchanged.
	 */
	public static final String ENC_TYPE_HEX   = "hex"; 
	public static final String ENC_TYPE_BASE64  = "base64"; 
	
	public static final String ENC_TYPE_NONE = "none";
	
	/**
	 * Java charset name for an EBCDIC code page. Text is converted to these bytes before
	 * encryption and decoded from them after decryption, so the other side must use the same code
	 * page.
	 */
	public static final String encoding = "CP500";

	private static final String ALGORITHM_3DES = "DESede";
	/**
	 * The single 8-byte IV (the DES block size) shared by every CBC encryption and decryption
	 * here. A value encrypted with a different IV does not decrypt correctly.
	 */
	private static final byte[] ivBytes = 	{0x00, 
											 0x00, 
											 0x00, 
											 0x00, 
											 0x00, 
											 0x00,	
											 0x00, 
											 0x00};
	
	/**
	 * clave1 and clave2 must be hex strings of equal length. Their XOR is hex-encoded in upper
	 * case and used as the passphrase. Base64 output goes through encrypt, hex output through
	 * encryptHEX.
	 */
	public String encrypt(final String clave1,final String clave2,final String encType, final String modeCipherPadding,final String str) throws CryptoHelperException {
		// The none type returns before the keys are read, so the keys are not checked in that
		// case.
		if (ENC_TYPE_NONE.equals(encType)) return str;
		
		// Anything thrown in this block, including the unsupported-type exception below, is
		// wrapped again by the catch. An unknown or null encType therefore reaches the caller as a
		// CryptoHelperException whose cause is another CryptoHelperException.
		try {
			// doXOR clave1 con clave2
			String passPhrase = new String(Hex.encode(TripleDESEBCDICCryptoHelper.doXOR(clave1,clave2))).toUpperCase(); 
			
			// encrypt la cadena con el algoritmo estipulado
			if (ENC_TYPE_BASE64.equals(encType)) return encrypt(passPhrase,modeCipherPadding,str);
			else if (ENC_TYPE_HEX.equals(encType)) return encryptHEX(passPhrase,modeCipherPadding,str);
			else throw new CryptoHelperException("Not supported encode type : " + encType); 
			
		} catch (Exception ex) {
			throw new CryptoHelperException(ex);
		}

	}

	/**
	 * Reverses the five-argument encrypt. It must get the same key parts, encType and padding
	 * mode, otherwise the result is garbage or a padding failure.
	 */
	public String decrypt(final String clave1,final String clave2,final String encType, final String modeCipherPadding,final String str) throws CryptoHelperException {
		if (ENC_TYPE_NONE.equals(encType)) return str;

		try {
			// doXOR clave1 con clave2
			String passPhrase = new String(Hex.encode(TripleDESEBCDICCryptoHelper.doXOR(clave1,clave2))).toUpperCase(); 
			
			// decrypt la cadena con el algoritmo estipulado
			if (ENC_TYPE_BASE64.equals(encType)) return decrypt(passPhrase,modeCipherPadding,str);
			else if (ENC_TYPE_HEX.equals(encType)) return decryptHEX(passPhrase,modeCipherPadding,str);
			else throw new CryptoHelperException("Not supported encode type : " + encType);

		} catch (Exception ex) {
			throw new CryptoHelperException(ex);
		}
	}
	
	
	/**
	 * This uses CBC/NoPadding, so the CP500 bytes of str must total a multiple of 8. Any other
	 * length makes doFinal throw IllegalBlockSizeException, which reaches the caller wrapped.
	 */
	public String encrypt(final String passPhrase,final String str) throws CryptoHelperException {
		return encrypt(passPhrase,CIPHER_3DES_CBC_NOPADDING,str);
	}
	/**
	 * passPhrase is hex text whose decoded bytes must be a key length the DESede provider accepts.
	 * Otherwise init throws InvalidKeyException, which is wrapped. Returns the ciphertext as
	 * Base64.
	 */
	public String encrypt(final String passPhrase,final String modeCipherPadding, final String str) throws CryptoHelperException {
		String mycipherpadding = null;
		
		try {
			String strToCipher = str;
			
			// Hay que convertir el passphrase en formato hexadecimal a bytes
			byte[] keyBytes = Hex.decode(passPhrase);
			
			SecretKeySpec key = new SecretKeySpec(keyBytes,ALGORITHM_3DES);
			
			// SpacePadding is not a JCE transformation. The text is padded to a whole number of
			// 8-byte blocks here and then encrypted with NoPadding.
			if (CIPHER_3DES_CBC_SpacePADDING.equals(modeCipherPadding)) { 
				// A length that is already a multiple of 8 is left untouched.
				if ((str.length() % 8) != 0 ) {
					// Example: 13 characters give longitud 5, so the text is padded to 13 + (8 -
					// 5) = 16 characters. CP500 uses one byte per character, so that makes exactly
					// two blocks.
					int longitud = str.length() % 8;
					
					// Calculamos lo que falta para conseguir un bloque de 8bytes.
					strToCipher = StringUtils.rPadWithChar(str,' ',str.length() + (8 -longitud));
				}
				// Every other mode string is passed through unchanged, so an unknown name fails in
				// Cipher.getInstance.
				mycipherpadding = CIPHER_3DES_CBC_NOPADDING;
			} else {
				mycipherpadding = modeCipherPadding;
			}

			// 4) Create the cipher instance
		     Cipher ecipher = Cipher.getInstance(mycipherpadding);
		     
		     // ECB takes no IV, so null is passed. Every other mode gets the shared ivBytes, which
		     // the decrypt methods also use.
		     AlgorithmParameterSpec paramSpec = mycipherpadding.contains("/ECB/") ? null : new IvParameterSpec(ivBytes);
		    
		     ecipher.init(Cipher.ENCRYPT_MODE, key,paramSpec);
		     
		     // Fixing the charset, instead of using the platform default, makes the ciphertext the
		     // same on any JVM.
		     byte[] toEBCDIC = strToCipher.getBytes(encoding);
		     
		     byte[] enc = ecipher.doFinal(toEBCDIC);
		     
			// The raw cipher bytes become Base64 text. decrypt expects exactly this form.
			return Base64Utils.encodeOrThrow(enc);
			
		} catch (BadPaddingException ex) {
			throw new CryptoHelperException(ex);
		} catch (IllegalBlockSizeException ex) {
			throw new CryptoHelperException(ex);
		} catch (UnsupportedEncodingException ex) {
			throw new CryptoHelperException(ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new CryptoHelperException(ex);
		} catch (NoSuchPaddingException ex) {
			throw new CryptoHelperException(ex);
		} catch (InvalidKeyException ex) {
			throw new CryptoHelperException(ex);
		} catch (InvalidAlgorithmParameterException ex) {
			throw new CryptoHelperException(ex);
		} catch (Exception ex) {
			throw new CryptoHelperException(ex);
		}
	}
	
	/**
	 * Default CBC/NoPadding variant with hex output. The same multiple-of-8 length rule applies.
	 */
	public String encryptHEX(final String passPhrase,final String str) throws CryptoHelperException {
		return encryptHEX(passPhrase,CIPHER_3DES_CBC_NOPADDING,str);
	}	
	/**
	 * The same steps as the three-argument encrypt, but the ciphertext comes back as upper-case
	 * hex. decryptHEX reverses it.
	 */
	public String encryptHEX(final String passPhrase,final String modeCipherPadding, final String str) throws CryptoHelperException {
		String mycipherpadding = null;
		
		try {
			String strToCipher = str;
			
			// Hay que convertir el passphrase en formato hexadecimal a bytes
			byte[] keyBytes = Hex.decode(passPhrase);
			
			SecretKeySpec key = new SecretKeySpec(keyBytes,ALGORITHM_3DES);
			
			if (CIPHER_3DES_CBC_SpacePADDING.equals(modeCipherPadding)) { 
				if ((str.length() % 8) != 0 ) {
					int longitud = str.length() % 8;
					
					// Calculamos lo que falta para conseguir un bloque de 8bytes.
					strToCipher = StringUtils.rPadWithChar(str,' ',str.length() + (8 -longitud));
				}
				mycipherpadding = CIPHER_3DES_CBC_NOPADDING;
			} else {
				mycipherpadding = modeCipherPadding;
			}

			// 4) Create the cipher instance
		     Cipher ecipher = Cipher.getInstance(mycipherpadding);
		     
		     AlgorithmParameterSpec paramSpec = mycipherpadding.contains("/ECB/") ? null : new IvParameterSpec(ivBytes);
		    
		     ecipher.init(Cipher.ENCRYPT_MODE, key,paramSpec);
		     
		     byte[] toEBCDIC = strToCipher.getBytes(encoding);
		     
		     byte[] enc = ecipher.doFinal(toEBCDIC);
		     
			return new String (Hex.encode(enc)).toUpperCase();
		} catch (Exception ex) {
			// Unlike the Base64 variant, this one prints the failure to standard error before
			// wrapping it.
			ex.printStackTrace();
			throw new CryptoHelperException(ex);
		}
	}
		
	/**
	 * Default CBC/NoPadding variant that reads hex ciphertext.
	 */
	public String decryptHEX (final String passPhrase,final String encryptedChain) throws CryptoHelperException {	
		return decryptHEX(passPhrase,CIPHER_3DES_CBC_NOPADDING,encryptedChain);
	}
	/**
	 * Reverses encryptHEX. The passphrase, the mode and the shared IV must all match those used to
	 * encrypt.
	 */
	public String decryptHEX(final String passPhrase,final String modeCipherPadding,final String encryptedChain) throws CryptoHelperException {
		String mycipherpadding = null;
		boolean removeLastWithespaces = false;
			
			try {
			
			// Hay que convertir el passphrase en formato hexadecimal a bytes
			byte[] keyBytes = Hex.decode(passPhrase);
			
			SecretKeySpec key = new SecretKeySpec(keyBytes,ALGORITHM_3DES);
			
			// SpacePadding decrypts with NoPadding and then trims the padding spaces off the
			// result.
			if (CIPHER_3DES_CBC_SpacePADDING.equals(modeCipherPadding)) {
				removeLastWithespaces = true;
				mycipherpadding = CIPHER_3DES_CBC_NOPADDING;
			} else {
				mycipherpadding = modeCipherPadding;
			}
				
			// 4) Create the cipher instance
		    Cipher dcipher = Cipher.getInstance(mycipherpadding);
		    
		    // 5) Initialize the cipher
		    AlgorithmParameterSpec paramSpec = mycipherpadding.contains("/ECB/") ? null : new IvParameterSpec(ivBytes);
		     
			dcipher.init(Cipher.DECRYPT_MODE, key,paramSpec);
			
			// encryptedChain must be hex text for whole cipher blocks. Any other length makes
			// doFinal fail, and the failure is wrapped.
			byte[] encData = Hex.decode(encryptedChain);
			// The plaintext bytes are read back as CP500, the same charset encryption used.
			String decodedStr = new String(dcipher.doFinal(encData),encoding);		
			
			if(!removeLastWithespaces)
				return decodedStr;
			else{
				// Removes every trailing whitespace character, not just the padding. "ABC" padded
				// to "ABC     " comes back as "ABC", but a value that originally ended in spaces
				// or newlines loses them too.
				return decodedStr.replaceAll("\\s+$","");
			}
			
		} catch (BadPaddingException ex) {
			throw new CryptoHelperException(ex);
		} catch (IllegalBlockSizeException ex) {
			throw new CryptoHelperException(ex);
		} catch (UnsupportedEncodingException ex) {
			throw new CryptoHelperException(ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new CryptoHelperException(ex);
		} catch (NoSuchPaddingException ex) {
			throw new CryptoHelperException(ex);
		} catch (InvalidKeyException ex) {
			throw new CryptoHelperException(ex);
		} catch (InvalidAlgorithmParameterException ex) {
			throw new CryptoHelperException(ex);
		} catch (Exception ex) {
			throw new CryptoHelperException(ex);
		}
	}
	
	/**
	 * Default CBC/NoPadding variant that reads Base64 ciphertext.
	 */
	public String decrypt(final String passPhrase, final String encryptedChain) throws CryptoHelperException {
		return decrypt(passPhrase,CIPHER_3DES_CBC_NOPADDING,encryptedChain);
	}
	/**
	 * Reverses the three-argument encrypt. The same steps as decryptHEX, except the input is
	 * Base64.
	 */
	public String decrypt(final String passPhrase,final String modeCipherPadding,final String encryptedChain) throws CryptoHelperException {
		String mycipherpadding = null;
		boolean removeLastWithespaces = false;
			
			try {
			
			// Hay que convertir el passphrase en formato hexadecimal a bytes
			byte[] keyBytes = Hex.decode(passPhrase);
			
			SecretKeySpec key = new SecretKeySpec(keyBytes,ALGORITHM_3DES);
			
			if (CIPHER_3DES_CBC_SpacePADDING.equals(modeCipherPadding)) {
				removeLastWithespaces = true;
				mycipherpadding = CIPHER_3DES_CBC_NOPADDING;
			} else {
				mycipherpadding = modeCipherPadding;
			}
				
			// 4) Create the cipher instance
		    Cipher dcipher = Cipher.getInstance(mycipherpadding);
		    
		    // 5) Initialize the cipher
		    AlgorithmParameterSpec paramSpec = mycipherpadding.contains("/ECB/") ? null : new IvParameterSpec(ivBytes);
		     
			dcipher.init(Cipher.DECRYPT_MODE, key,paramSpec);
			
			// Base64 text that cannot be decoded throws here and reaches the caller wrapped.
			byte[] dec = Base64Utils.decodeOrThrow(encryptedChain);
			String decodedStr = new String(dcipher.doFinal(dec),encoding);		
			
			if(!removeLastWithespaces)
				return decodedStr;
			else{
				// Strips all trailing whitespace, just as decryptHEX does in SpacePadding mode.
				return decodedStr.replaceAll("\\s+$","");
			}
			
		} catch (BadPaddingException ex) {
			throw new CryptoHelperException(ex);
		} catch (IllegalBlockSizeException ex) {
			throw new CryptoHelperException(ex);
		} catch (UnsupportedEncodingException ex) {
			throw new CryptoHelperException(ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new CryptoHelperException(ex);
		} catch (NoSuchPaddingException ex) {
			throw new CryptoHelperException(ex);
		} catch (InvalidKeyException ex) {
			throw new CryptoHelperException(ex);
		} catch (InvalidAlgorithmParameterException ex) {
			throw new CryptoHelperException(ex);
		} catch (Exception ex) {
			throw new CryptoHelperException(ex);
		}
	}
		
	/**
	 * XORs dos hexastrings y devuelve la cadena binaria *resultado* del XOR
	 */
	public static byte[] doXOR(final String clave1,final String clave2) throws Exception {
		// Las dos cadenas deben tener la misma longitud	
		if(clave1.length() != clave2.length())
			throw new Exception("Las dos cadenas deben tener la misma longitud.");				
		
		// Obtengo las dos claves en byte []
		byte[] keyBytes1 = Hex.decode(clave1);
		// Equal hex lengths give byte arrays of equal length, so the loop below can index
		// keyBytes2 by the length of keyBytes1.
		byte[] keyBytes2 = Hex.decode(clave2);
		
		// Creamos el array de bytes donde guardar el resultado
		byte[] keyBytesXOR = new byte[keyBytes1.length];   
		
		// Recorremos todas las posiciones de los arrays de bytes haciendo XOR
		for(int i = 0; i< keyBytesXOR.length; i++){
			// Widening to int sign-extends each byte, but byteValue keeps only the low 8 bits. The
			// stored value is therefore the plain bitwise XOR, for example 0x0F ^ 0xF0 = 0xFF.
			Byte bite1 = new Byte(keyBytes1[i]);
			Byte bite2 = new Byte(keyBytes2[i]);
			
			int i1 = bite1.intValue();
			int i2 = bite2.intValue();
			
			keyBytesXOR[i] =  new Integer(i1 ^ i2).byteValue();			

		}
		// Raw bytes. The encrypt and decrypt entry points hex-encode them in upper case to form
		// the passphrase.
		return keyBytesXOR;
	}
	
}
