/*
 * Encrypts and decrypts the encData.value of an AccountData with a triple-DES helper, using a key
 * derived from two half-keys. The AccountData-level methods rebuild an AccountData from the
 * input's XML and replace only its encData.value with the result of encryptData or decryptData,
 * which do the work. Both directions derive the key the same way and pick the hex or default form
 * from encData.encType, so a value must be decrypted with the same two half-keys and encType used
 * to encrypt it.
 */
package p12f.exe.pasarelapagos.utils;

import com.ejie.r01f.util.StringUtils;

import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.pasarelapagos.objects.AccountData;
import p12f.exe.pasarelapagos.security.crypto.TripleDESEBCDICCryptoHelper;

public class PayOnAccountDataUtil {
	private static final Logger log = LoggerFactory.getLogger(PayOnAccountDataUtil.class);
/**
 * Returns exactly what encryptAccountData returns and adds no step of its own.
 */
public static AccountData encryptAndEncodeAccountData(final String clave1,final String clave2,AccountData accountData) throws Exception {
	return encryptAccountData(clave1,clave2,accountData);
}
public static AccountData encryptAccountData(final String clave1,final String clave2,AccountData accountData) throws Exception {
	log.info("[P12F] PayOnAccountDataUtil.encryptAccountData(...): CIFRAR");
	// The result is built by parsing the input's XML, and only its encData.value is set
	// afterwards, so every other field comes across as serialized while the input object is only
	// read.
	AccountData encryptedAccountData = AccountData.getObject(accountData.toXML()); 
	encryptedAccountData.encData.value = PayOnAccountDataUtil.encryptData(clave1,clave2,accountData);
	
	return encryptedAccountData;
	
}
public static String encryptData(final String clave1,final String clave2,AccountData accountData) throws Exception {
	log.info("[P12F] PayOnAccountDataUtil.encryptData(...): CIFRAR");
	log.info("[P12F] ========================================================");
	log.info("[P12F] >>>>> Semiclaves de entrada:");
	log.info("[P12F]      .Semiclave1: [...]");
	log.info("[P12F]      .Semiclave2: [...]");
	
	String encType = accountData.encData.encType;
	String data = accountData.encData.value;
	
	// Rellenar a 32 espacios por la derecha para lograr paridad x 8
	data = StringUtils.rPadWithChar(data,' ',32);
	log.debug("[P12F] >>>>> Trama final a encriptar (rellenar a 32 espacios por la derecha para lograr paridad x 8: [...] data.length()=" + data.length());
	
	// Clave final
	String claveFinal = new String(Hex.encode(TripleDESEBCDICCryptoHelper.doXOR(clave1,clave2))).toUpperCase();
	log.debug("[P12F] Clave final xor: [...]");
	
	TripleDESEBCDICCryptoHelper encrypter = new TripleDESEBCDICCryptoHelper();
	
		// Only an encType of "hex" in any case, such as "HEX", selects encryptHEX; null or any
		// other value uses encrypt.
		if(encType!=null && encType.equalsIgnoreCase("hex")) {
			return encrypter.encryptHEX(claveFinal,data);
		} else {
			return encrypter.encrypt(claveFinal,data);
		}		
	 
}
public static AccountData decryptAccountData(final String clave1,final String clave2,AccountData accountData) throws Exception {
	log.info("[P12F] PayOnAccountDataUtil.encryptAccountData(...): CIFRAR");
	AccountData decryptedAccountData = AccountData.getObject(accountData.toXML()); 
	decryptedAccountData.encData.value = PayOnAccountDataUtil.decryptData(clave1,clave2,accountData);
	return decryptedAccountData;
}
public static String decryptData(final String clave1,final String clave2,AccountData accountData) throws Exception {
	log.info("[P12F] PayOnAccountDataUtil.decryptData(...): DESCIFRAR");
	log.info("[P12F] ========================================================");
	log.info("[P12F] >>>>> Semiclaves de entrada:");
	log.info("[P12F]      .Semiclave1: [...]");
	log.info("[P12F]      .Semiclave2: [...]");
	
	
	String encType = accountData.encData.encType;
	String data = accountData.encData.value;
	
	
	// Clave final
	String claveFinal = new String(Hex.encode(TripleDESEBCDICCryptoHelper.doXOR(clave1,clave2))).toUpperCase();
	log.debug("[P12F] Clave final xor: [...]");
	
	TripleDESEBCDICCryptoHelper encrypter = new TripleDESEBCDICCryptoHelper();
	
	if(encType!=null && encType.equalsIgnoreCase("hex")) {
		// trim() strips the trailing spaces that encryptData padded on, and also any leading or
		// trailing spaces the original value had.
		return encrypter.decryptHEX(claveFinal,data).trim();
	}else {
		return encrypter.decrypt(claveFinal,data).trim();
	}
	 
}
}
