package p12f.exe.pasarelapagos.objects.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Configuracion de administracion de una entidad emisora: identificacion, descripcion y direccion.
 */
public class AdminConfig 
  implements Serializable {

	private static final long serialVersionUID = 6104558213476302187L;

	public String oid;
	public String cif;
	/**
	 * Descripcion por idioma; se crea vacia en el constructor
	 */
	public Map /*of*/ descripcion;
	public String calle;
	public String municipio;
	public String territorio;
	public String codigoPostal;

	public AdminConfig() {
		this.descripcion = new HashMap();
	}
}
