/*
 * The contract for reversible text encryption, with failures reported as CryptoHelperException.
 */
package p12f.exe.pasarelapagos.security.crypto;

/**
 * Crypto service interface definition
 */
public interface ICryptoHelper {

	String encrypt(final String plainText) throws CryptoHelperException;
	String decrypt(final String cipherText) throws CryptoHelperException;
}
