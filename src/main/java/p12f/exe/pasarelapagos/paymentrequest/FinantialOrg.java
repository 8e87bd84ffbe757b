package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;

/**
 * Entidad financiera ofrecida para el pago.
 */
public class FinantialOrg 
  implements Serializable {

	private static final long serialVersionUID = 4039898552660500481L;

	public String oid;
	public String text;
	public boolean def;		// entidad por defecto
}
