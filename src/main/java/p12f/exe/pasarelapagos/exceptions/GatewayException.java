package p12f.exe.pasarelapagos.exceptions;

/**
 * Error al componer los datos que la pasarela envia.
 */
public class GatewayException 
	 extends Exception {

	private static final long serialVersionUID = 3127905846153621742L;

	public GatewayException(final Exception cause) {
		super(cause);
	}
}
