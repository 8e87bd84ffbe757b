package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.Emisor;
import p12f.exe.pasarelapagos.objects.Expediente;

/**
 * Peticion de pago: datos CSB, conceptos, emisor, expediente, aplicacion y presentacion.
 */
public class PeticionPago 
  implements Serializable {

	private static final long serialVersionUID = 2729882235613083210L;

	public String id;
	public DatosPago datosPago;
	public List /*of*/ conceptos;		// ConceptoPeticion
	public Backend backend;
	public Emisor emisor;
	public Expediente expediente;
	public Aplicacion aplicacion;
	public Liquidacion liquidacion;
	public Map /*of*/ descripcion;		// descripcion por idioma
	public Map /*of*/ imagenes;		// Imagen por id
	public Map /*of*/ mensajes;		// Mensaje por id
	public Map /*of*/ finantialOrgs;		// FinantialOrg por oid
	public Map /*of*/ paymentModes;		// PaymentMode por oid
	public List /*of*/ datosAdicionales;		// DatoAdicional
	public Validacion validacion;		// resultado de la validacion; null si no se ha validado
}
