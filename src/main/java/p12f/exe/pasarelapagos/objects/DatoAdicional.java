package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Dato adicional: identificador, valor y texto por idioma.
 */
public class DatoAdicional implements Serializable {
	private static final long serialVersionUID = 7385265130364618612L;

	public String id;
	public String valor;
	/**
	 * Textos por idioma; se crea vacio en el constructor
	 */
	public Map texto;

	public DatoAdicional() {
		this.texto = new HashMap();
	}
}
