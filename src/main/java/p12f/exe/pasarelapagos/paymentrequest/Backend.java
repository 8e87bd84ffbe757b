package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Sistema de gestion (backend) que recibe los datos de una peticion, campo a campo.
 */
public class Backend 
  implements Serializable {

	private static final long serialVersionUID = -7017424161914816032L;

	public String systemID;
	public boolean enabled;

	/**
	 * Datos del backend por nombre de campo
	 */
	private Map<String,BackendData> backendDataMap;

	public Backend() {
		this.backendDataMap = new HashMap<String,BackendData>();
	}

	/**
	 * Guarda un dato bajo su nombre de campo; si ya habia uno con ese nombre lo sustituye
	 * @param data
	 */
	public void put(final BackendData data) {
		backendDataMap.put(data.name,data);
	}
	/**
	 * El dato del campo, o null si no lo hay
	 * @param name nombre del campo
	 */
	public BackendData get(final String name) {
		return backendDataMap.get(name);
	}
}
