package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.Map;

/**
 * Entidad emisora de un pago.
 */
public class Emisor 
  implements Serializable {

	private static final long serialVersionUID = -8819576521390300551L;

	public String cif;
	public String calle;
	public String municipio;
	public String territorio;
	public String codigoPostal;
	public Map /*of*/ nombre;		// nombre por idioma
}
