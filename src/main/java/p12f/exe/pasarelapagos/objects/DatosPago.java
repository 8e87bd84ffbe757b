package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos CSB de un pago: formato, emisor, referencia y periodos de pago.
 */
public class DatosPago 
  implements Serializable {

	private static final long serialVersionUID = -2339778122483877183L;

	public String formato;		// formato CSB: 502, 507, 508, 521, 522, 523
	public int validar;		// 0 no valida, 1 y 2 validan la fecha limite
	public String cpr;
	public String codigo;
	public String emisor;
	public String tipo;
	public String referencia;
	public Map<String,PeriodoPago> periodosPago;		// periodos por id
}
