package p12f.exe.pasarelapagos.v1.objects;

/**
 * Excepción de los objetos de pago
 */
public class PagoException 
	 extends Exception {


	/**
	 * Constructor
	 */
	public PagoException() {
		super();
	}
	/**
	 * Constructor
	 * @param rootEx
	 */
	public PagoException(final Throwable rootEx) {
		// The wrapped exception stays available through getCause, and its toString becomes the
		// message.
		super(rootEx);
	}
	/**
	 * Constructor
	 * @param msg
	 * @param rootEx
	 */
	public PagoException(final String msg,
						 final Throwable rootEx) {
		super(msg,
			  rootEx);
	}
}
