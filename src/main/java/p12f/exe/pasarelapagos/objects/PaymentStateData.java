package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Estado de un pago devuelto por el componente de entidades financieras.
 */
public class PaymentStateData 
  implements Serializable {

	private static final long serialVersionUID = 3682356746476155087L;

	public String id;
	public Estado estado;
	public DatosPago datosPago;
}
