/*
 * Builds sample gateway data for the tests. peticion fills one request with payment data, one
 * concept, backend data, issuer, a file with a third party, an application, settlement, texts,
 * images, messages, one financial organisation and one payment mode. pasarela puts two requests
 * into gateway data, P1 without a validation message and P2 with one, together with presentation
 * and protocol data. URLs also carry ampersands and quotes, so every round trip exercises
 * escaping.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import java.util.ArrayList;
import java.util.HashMap;

import p12f.exe.pasarelapagos.objects.DatoAdicional;
import p12f.exe.pasarelapagos.objects.DatosPago;
import p12f.exe.pasarelapagos.objects.Emisor;
import p12f.exe.pasarelapagos.objects.Expediente;
import p12f.exe.pasarelapagos.objects.Imagen;
import p12f.exe.pasarelapagos.objects.Mensaje;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.Tercero;
import p12f.exe.pasarelapagos.objects.Url;

/**
 * Sample gateway data for the tests: texts carry the characters that XML and HTML escape.
 */
public class Muestras {

	/**
	 * An ampersand, double quotes, angle brackets and an apostrophe sit in one string, so any
	 * field holding it tests every escape.
	 */
	public static final String TEXTO_RARO = "Garcia & \"Hijos\" <S.L.> l'Eixample";

	/**
	 * Any argument may be null. A null id makes PaymentDataHelper return null for the whole set,
	 * and null surnames decide how the third party's name is composed.
	 */
	public static PeticionPago peticion(final String id, final String razonSocial, final String apellido1, final String apellido2) {
		PeticionPago pp = new PeticionPago();
		pp.id = id;
		pp.datosPago = new DatosPago();
		pp.datosPago.formato = "507";
		pp.datosPago.validar = 1;
		pp.datosPago.emisor = "48000000-612";
		pp.datosPago.referencia = "0000000000012";
		pp.datosPago.periodosPago = new HashMap<String,PeriodoPago>();
		PeriodoPago periodo = new PeriodoPago();
		periodo.id = "periodoNormal";
		// Integer amounts are cents, so 3712 is 37.12, as the v1 transformation tests show. The
		// concept's tax rate of 2100 is 21.00 on the same scale.
		periodo.importe = 3712;
		periodo.fechaFin = "311230";
		periodo.validarFechaFin = true;
		pp.datosPago.periodosPago.put(periodo.id, periodo);
		ConceptoPeticion concepto = new ConceptoPeticion();
		concepto.numeroLinea = 1;
		concepto.importe = 3000;
		concepto.tipoIVA = 2100;
		concepto.IVARepercutido = true;
		concepto.descripcion = new HashMap();
		concepto.descripcion.put("es", TEXTO_RARO);
		concepto.backendDataMap = new HashMap();
		concepto.backendDataMap.put("cuenta", new BackendData("cuenta", "123"));
		pp.conceptos = new ArrayList();
		pp.conceptos.add(concepto);
		pp.backend = new Backend();
		pp.backend.systemID = "SIPCA";
		pp.backend.enabled = true;
		// The round-trip test reads this entry back with get("ejercicioContable"), so the entry is
		// found by its own name.
		pp.backend.put(new BackendData("ejercicioContable", "2024"));
		pp.emisor = new Emisor();
		pp.emisor.cif = "48000000";
		pp.emisor.nombre = new HashMap();
		pp.emisor.nombre.put("eu", "Ogasuna");
		pp.expediente = new Expediente();
		pp.expediente.codigo = "EXP-1";
		pp.expediente.tramitaData = "tramite";
		pp.expediente.tercero = new Tercero();
		pp.expediente.tercero.razonSocial = razonSocial;
		pp.expediente.tercero.primerApellido = apellido1;
		pp.expediente.tercero.segundoApellido = apellido2;
		pp.expediente.tercero.tipoTercero = "F";
		pp.expediente.tercero.codigoPaisResidencia = "ES";
		pp.expediente.tercero.datosAdicionales = new ArrayList();
		pp.expediente.tercero.datosAdicionales.add(datoAdicional("telefono", "944000000"));
		pp.aplicacion = new Aplicacion();
		pp.aplicacion.codigo = "p12";
		// A URL with an ampersand inside the application's listener properties checks escaping in
		// nested settings.
		pp.aplicacion.eventListenerConfig.properties.put("urlClient", "http://localhost/vuelta?a=1&b=2");
		pp.liquidacion = new Liquidacion();
		pp.liquidacion.paymentGatewayVersion = "2";
		pp.descripcion = new HashMap();
		pp.descripcion.put("es", TEXTO_RARO);
		pp.imagenes = new HashMap();
		pp.imagenes.put("logo", imagen("logo"));
		pp.mensajes = new HashMap();
		pp.mensajes.put("1", mensaje("1"));
		pp.finantialOrgs = new HashMap();
		FinantialOrg org = new FinantialOrg();
		org.oid = "2095";
		org.def = true;
		pp.finantialOrgs.put(org.oid, org);
		pp.paymentModes = new HashMap();
		PaymentMode modo = new PaymentMode();
		modo.oid = "02";
		pp.paymentModes.put(modo.oid, modo);
		pp.datosAdicionales = new ArrayList();
		pp.datosAdicionales.add(datoAdicional("idioma", "es"));
		return pp;
	}

	public static PaymentGatewayData pasarela() {
		PaymentGatewayData data = new PaymentGatewayData();
		data.paymentRequestData = new PaymentRequestData();
		PeticionPago ok = peticion("P1", "Garcia", "Lopez", "Ruiz");
		// P2 gets the escaped company name and a validation message, which keeps it out of the
		// valid requests that SenderHelper posts.
		PeticionPago mal = peticion("P2", TEXTO_RARO, null, null);
		mal.validacion = new Validacion();
		mal.validacion.mensaje = "Fecha limite superada";
		data.paymentRequestData.peticionesPago.put(ok.id, ok);
		data.paymentRequestData.peticionesPago.put(mal.id, mal);
		data.paymentRequestData.datosAdicionales = new ArrayList();
		data.paymentRequestData.datosAdicionales.add(datoAdicional("lote", "L1"));

		data.presentationData = new PresentationRequestData();
		data.presentationData.idioma = "eu";
		data.presentationData.imagenes = new HashMap();
		data.presentationData.imagenes.put("banner", imagen("banner"));
		data.presentationData.mensajes = new HashMap();
		data.presentationData.mensajes.put("2", mensaje("2"));
		// The presentation data shares P1's organisation and payment-mode maps, not copies, so a
		// change to one shows in the other.
		data.presentationData.finantialOrgs = ok.finantialOrgs;
		data.presentationData.paymentModes = ok.paymentModes;

		data.protocolData = new ProtocolData();
		// The token and the return URL carry angle brackets and quotes to test escaping in
		// protocol data.
		data.protocolData.token = "tok<1>";
		data.protocolData.sourceSessionId = "S1";
		// Epoch milliseconds; the round-trip test expects the same long back.
		data.protocolData.timeStamp = 1700000000000L;
		data.protocolData.urls = new HashMap();
		Url url = new Url();
		url.id = "urlVuelta";
		url.url = "http://localhost/vuelta?x=1&y='2'";
		data.protocolData.urls.put(url.id, url);
		return data;
	}

	private static DatoAdicional datoAdicional(final String id, final String valor) {
		DatoAdicional dato = new DatoAdicional();
		dato.id = id;
		dato.valor = valor;
		// Every additional datum gets the escaped text under "es", so each nested text also tests
		// escaping.
		dato.texto.put("es", TEXTO_RARO);
		return dato;
	}
	private static Imagen imagen(final String id) {
		Imagen imagen = new Imagen();
		imagen.id = id;
		imagen.url = "http://localhost/img/" + id + ".png";
		imagen.alt = TEXTO_RARO;
		return imagen;
	}
	private static Mensaje mensaje(final String id) {
		Mensaje mensaje = new Mensaje();
		mensaje.id = id;
		mensaje.texto.put("es", TEXTO_RARO);
		// Two languages per message, so both entries of the text map must survive XML.
		mensaje.texto.put("eu", "Kaixo");
		return mensaje;
	}
}
