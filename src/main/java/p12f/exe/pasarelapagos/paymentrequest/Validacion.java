package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;

/**
 * Resultado de la validacion de una peticion de pago.
 */
public class Validacion 
  implements Serializable {

	private static final long serialVersionUID = -3889510806649283835L;

	public boolean valido;
	public String mensaje;		// motivo si no es valida
}
