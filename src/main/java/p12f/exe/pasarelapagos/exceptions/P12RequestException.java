package p12f.exe.pasarelapagos.exceptions;

/**
 * Error en los datos de una peticion: un parametro o un codigo no valido.
 */
public class P12RequestException 
	 extends Exception {

	private static final long serialVersionUID = -1862290468472735108L;

	public P12RequestException(final String msg) {
		super(msg);
	}
}
