package p12f.exe.pasarelapagos.exceptions;

/**
 * Error al componer un pago a partir de una peticion de pago.
 */
public class PaymentException 
	 extends Exception {

	private static final long serialVersionUID = -4620381934756102875L;

	public PaymentException(final String msg) {
		super(msg);
	}
}
