package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Periodo de pago: identificacion, importe y fecha limite.
 */
public class PeriodoPago 
  implements Serializable {

	private static final long serialVersionUID = 5467815338463333034L;

	public String id;
	public String identificacion;
	public long importe;		// centimos
	public String fechaFin;		// ddMMyy
	public boolean validarFechaFin;
	public boolean activo;
}
