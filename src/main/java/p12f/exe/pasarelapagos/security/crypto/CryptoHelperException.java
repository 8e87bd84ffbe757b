/*
 * A checked exception that the crypto helpers use to report failures, either with a message or by
 * wrapping the causing exception.
 */
package p12f.exe.pasarelapagos.security.crypto;

public class CryptoHelperException 
	 extends Exception {

	private static final long serialVersionUID = 3787358796855430179L;
	
	public CryptoHelperException() {
		super();
	}
	public CryptoHelperException(final String msg) {
		super(msg);
	}
	public CryptoHelperException(final Exception cause) {
		super(cause);
	}
}
