package p12f.exe.pasarelapagos.objects.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.Imagen;
import p12f.exe.pasarelapagos.paymentrequest.Aplicacion;
import p12f.exe.pasarelapagos.paymentrequest.Backend;
import p12f.exe.pasarelapagos.paymentrequest.Liquidacion;

/**
 * Configuracion de un tipo de pago: los datos con que se inician sus peticiones de pago.
 */
public class PaymentTypeConfig 
  implements Serializable {

	private static final long serialVersionUID = -5527390816631944029L;

	public String oid;
	public boolean activa;
	public String emisor;
	public String tributo;
	public String formato;
	public int validar;
	/**
	 * Descripcion por idioma; se crea vacia en el constructor
	 */
	public Map /*of*/ descripcion;
	public List /*of*/ conceptos;		// ConceptoPeticion
	public Map<String,Imagen> imagenes;		// Imagen por id
	public Map /*of*/ mensajes;		// Mensaje por id
	public Map /*of*/ finantialOrgs;		// FinantialOrg por oid
	public Map /*of*/ paymentModes;		// PaymentMode por oid
	public Backend backend;
	public Aplicacion aplicacion;
	public Liquidacion liquidacion;

	public PaymentTypeConfig() {
		this.descripcion = new HashMap();
	}
}
