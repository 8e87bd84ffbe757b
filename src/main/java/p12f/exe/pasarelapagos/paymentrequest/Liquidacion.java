package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos del justificante (liquidacion) de un pago.
 */
public class Liquidacion 
  implements Serializable {

	private static final long serialVersionUID = -299865123097738486L;

	public String paymentGatewayVersion;
	public String urlPlantilla;
	public Map /*of*/ imagenes;		// Imagen por id
}
