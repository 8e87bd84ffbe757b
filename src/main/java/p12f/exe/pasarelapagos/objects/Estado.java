package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.Map;

/**
 * Estado de un pago tras su paso por la entidad financiera.
 */
public class Estado 
  implements Serializable {

	private static final long serialVersionUID = 5569357723447112598L;

	public String codigo;
	public String fechaPago;		// ddMMyy
	public String horaPago;		// HHmmss
	public String entidad;
	public String importe;		// centimos
	public String numeroOperacion;
	public Map /*of*/ mensajes;		// Mensaje por id
}
