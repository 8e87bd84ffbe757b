package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Datos de pago que se envian al componente de comunicacion con entidades financieras.
 */
public class PaymentData 
  implements Serializable {

	private static final long serialVersionUID = 5622226597268563353L;

	public Map<String,Pago> pagos;		// pagos por id
	public List /*of*/ datosAdicionales;		// DatoAdicional
}
