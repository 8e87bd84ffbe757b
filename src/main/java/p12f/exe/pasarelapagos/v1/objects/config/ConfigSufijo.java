package p12f.exe.pasarelapagos.v1.objects.config;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.v1.objects.Aplicacion;
import p12f.exe.pasarelapagos.v1.objects.Descripcion;
import p12f.exe.pasarelapagos.v1.objects.Emisor;
import p12f.exe.pasarelapagos.v1.objects.Liquidacion;
import p12f.exe.pasarelapagos.v1.objects.Presentacion;

/**
 * Configuracion de un sufijo de una entidad emisora: los datos con que se inician sus peticiones de pago.
 */
public class ConfigSufijo 
  implements Serializable {

	private static final long serialVersionUID = -8819576521390300551L;

	public String oid;
	public Emisor emisor;
	public Descripcion descripcion;
	public boolean informarSIPCA;
	public String entidadSIPCA;
	public boolean exentoPago;
	public boolean gastoGV;
	public String modoPago;
	public String ejercicioContable;
	public String expedienteAsociado;
	public List /*of*/ conceptosPeticionPago;		// ConceptoPeticionPago
	public List /*of*/ datosAdicionales;
	public List /*of*/ datosAuxiliares;
	public Map /*of*/ mensajes;		// Mensaje por id
	public Map /*of*/ imagenes;		// Imagen por id
	public Presentacion presentacion;
	public Aplicacion aplicacion;
	public Liquidacion liquidacion;
}
