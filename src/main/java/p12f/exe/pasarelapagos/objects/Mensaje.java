package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Mensaje con su texto por idioma.
 */
public class Mensaje 
  implements Serializable {

	private static final long serialVersionUID = 4222237259570387991L;

	public String id;
	/**
	 * Texto por idioma; se crea vacio en el constructor
	 */
	public Map /*of*/ texto;

	public Mensaje() {
		this.texto = new HashMap();
	}
}
