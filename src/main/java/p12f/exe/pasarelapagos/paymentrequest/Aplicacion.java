package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.config.BackendEventListenerImplConfig;

/**
 * Aplicacion que origina la peticion de pago y su configuracion de eventos.
 */
public class Aplicacion 
  implements Serializable {

	private static final long serialVersionUID = -3609577589879860607L;

	public String codigo;
	public Map /*of*/ nombre;		// nombre por idioma
	public String responsable;
	public Map /*of*/ datosAdicionales;		// DatoAdicional por id
	/**
	 * Configuracion del receptor de eventos; se crea en el constructor
	 */
	public BackendEventListenerImplConfig eventListenerConfig;

	public Aplicacion() {
		this.eventListenerConfig = new BackendEventListenerImplConfig();
	}
}
