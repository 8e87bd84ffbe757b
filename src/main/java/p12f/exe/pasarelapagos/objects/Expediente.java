package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.Map;

/**
 * Expediente asociado a un pago y su tercero.
 */
public class Expediente 
  implements Serializable {

	private static final long serialVersionUID = 6871546552558931138L;

	public String codigo;
	public Map /*of*/ descripcion;		// descripcion por idioma
	public Tercero tercero;
	public String tramitaData;		// datos de tramitacion; no se envian a la entidad financiera
}
