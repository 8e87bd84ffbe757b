/*
 * Checks the conversion between version 1 payment requests and the current gateway data, in both
 * directions. It also covers the helpers that convert payment ids, payment outcomes, payments,
 * payment-type settings and entity settings. A v1 request is built from suffix settings as the
 * application does, converted to gateway data and back, and each field is compared with what went
 * in. Converting back from the three XML parts must give the same XML as converting from objects.
 * Amounts go from decimal units to integer cents and back, and dates and times change format on
 * the way.
 */
package p12f.exe.pasarelapagos.transformer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.Estado;
import p12f.exe.pasarelapagos.objects.Pago;
import p12f.exe.pasarelapagos.objects.PaymentStateData;
import p12f.exe.pasarelapagos.objects.PeriodoPago;
import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.pasarelapagos.objects.config.AdminConfig;
import p12f.exe.pasarelapagos.objects.config.PaymentTypeConfig;
import p12f.exe.pasarelapagos.paymentrequest.ConceptoPeticion;
import p12f.exe.pasarelapagos.paymentrequest.Liquidacion;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.v1.objects.Aplicacion;
import p12f.exe.pasarelapagos.v1.objects.ConceptoPeticionPago;
import p12f.exe.pasarelapagos.v1.objects.DatosOperacion;
import p12f.exe.pasarelapagos.v1.objects.Descripcion;
import p12f.exe.pasarelapagos.v1.objects.Emisor;
import p12f.exe.pasarelapagos.v1.objects.EntidadFinanciera;
import p12f.exe.pasarelapagos.v1.objects.EstadoPago;
import p12f.exe.pasarelapagos.v1.objects.Imagen;
import p12f.exe.pasarelapagos.v1.objects.InetAddr;
import p12f.exe.pasarelapagos.v1.objects.MedioPago;
import p12f.exe.pasarelapagos.v1.objects.Mensaje;
import p12f.exe.pasarelapagos.v1.objects.PeticionPago;
import p12f.exe.pasarelapagos.v1.objects.Presentacion;
import p12f.exe.pasarelapagos.v1.objects.Protocolo;
import p12f.exe.pasarelapagos.v1.objects.ResultadoPago;
import p12f.exe.pasarelapagos.v1.objects.Tercero;
import p12f.exe.pasarelapagos.v1.objects.config.ConfigEntidad;
import p12f.exe.pasarelapagos.v1.objects.config.ConfigSufijo;

class ObjectTransformerTest {

	/**
	 * The v1 id is the emitter code without its hyphen, the reference, the identification and the
	 * amount in cents without padding: 48000000612, 0000000000012, 311230, 3712.
	 */
	private static final String OLD_OID = "48000000612" + "0000000000012" + "311230" + "3712";
	/**
	 * The new id adds the prefix 90507, pads the amount to ten digits as 0000003712, and ends with
	 * 0.
	 */
	static final String NEW_OID = "90507" + "48000000612" + "0000000000012" + "311230" + "0000003712" + "0";

	/**
	 * Builds a v1 concept whose taxable base equals its amount. Amounts are decimal units, so 30.0
	 * becomes 3000 cents after conversion.
	 */
	private static ConceptoPeticionPago _concepto(int linea, double importe, double tipoIVA, double importeIVA, boolean repercutido) {
		ConceptoPeticionPago concepto = new ConceptoPeticionPago();
		concepto.numeroLinea = linea;
		concepto.castellano = "Concepto " + linea;
		concepto.importe = importe;
		concepto.baseImponible = importe;
		concepto.tipoIVA = tipoIVA;
		concepto.importeIVA = importeIVA;
		concepto.ivaRepercutido = repercutido;
		return concepto;
	}

	/**
	 * bin holds the text's bytes in the platform charset, so ASCII text such as "logo" reads back
	 * as the same text.
	 */
	private static Imagen _imagen(String id, String bin) {
		Imagen imagen = new Imagen();
		imagen.id = id;
		imagen.bin = bin.getBytes();
		imagen.url = "http://localhost/img/" + id + ".png";
		return imagen;
	}

	/** Sufijo de la version 1 con el que se inician las peticiones */
	static ConfigSufijo sufijo() {
		ConfigSufijo config = new ConfigSufijo();
		config.oid = "612";
		config.emisor = new Emisor();
		config.emisor.codigo = "48000000-612";
		config.emisor.cif = "48000000";
		config.emisor.nombreCastellano = "Hacienda";
		config.emisor.calle = "Calle Mayor 1";
		config.emisor.municipio = "Bilbao";
		config.emisor.territorio = "Bizkaia";
		config.emisor.codigoPostal = "48001";
		config.descripcion = new Descripcion();
		config.descripcion.castellano = "Tasa";
		config.descripcion.euskera = "Tasa eu";
		// The SIPCA flag and entity, the expense flag, the payment mode and the accounting year
		// reach the new data as backend entries keyed by field name.
		config.informarSIPCA = true;
		config.entidadSIPCA = "02";
		config.gastoGV = true;
		config.modoPago = "3";
		config.ejercicioContable = "2024";
		// There are two concepts: 30.0 with a 21% tax of 6.3, and 7.12 without tax. Together they
		// make 37.12, the request amount.
		config.conceptosPeticionPago = new ArrayList(Arrays.asList(_concepto(1, 30.0, 21.0, 6.3, false), _concepto(2, 7.12, 0, 0, false)));
		config.imagenes = new HashMap();
		config.imagenes.put("1", _imagen("1", "logo"));
		config.mensajes = new HashMap();
		config.mensajes.put("M1", new Mensaje("M1", "Kaixo", "Hola"));
		config.aplicacion = new Aplicacion();
		config.aplicacion.codigo = "P72";
		config.aplicacion.castellano = "Pagos";
		config.aplicacion.urlVueltaResultadoPago = "http://localhost/resultado";
		config.presentacion = new Presentacion();
		config.presentacion.idioma = "es";
		config.presentacion.imagenes = new HashMap();
		config.presentacion.imagenes.put("banner", _imagen("banner", "banner"));
		EntidadFinanciera entidad = new EntidadFinanciera();
		entidad.id = "2095";
		entidad.descripcion = "Caja";
		config.presentacion.entidadesFinancieras = new ArrayList(Arrays.asList(entidad));
		MedioPago medio = new MedioPago();
		medio.id = "02";
		config.presentacion.mediosPago = new ArrayList(Arrays.asList(medio));
		config.liquidacion = new p12f.exe.pasarelapagos.v1.objects.Liquidacion();
		InetAddr plantilla = new InetAddr();
		// The migrated settlement keeps this template's file name but points to another path on
		// the same host, as v1ConfigurationMigrates shows.
		plantilla.urlCastellano = "http://localhost/aplic/p72/html/recibos/xml/recibo.xsl";
		config.liquidacion.plantillasLiquidacion = new HashMap();
		config.liquidacion.plantillasLiquidacion.put("pdf", plantilla);
		return config;
	}

	/** Peticion de la version 1 iniciada con el sufijo, como hace la aplicacion */
	static PeticionPago peticionV1() {
		// The constructor takes the suffix settings, which seed the fields the tests read back,
		// such as emitter, images and presentation.
		PeticionPago peticion = new PeticionPago(sufijo());
		peticion.referencia = "0000000000012";
		peticion.identificacion = "311230";
		peticion.importe = 37.12;
		peticion.fechaLimitePago = "31/12/2030";
		peticion.tercero = new Tercero();
		peticion.tercero.razonSocial = "Garcia";
		peticion.tercero.provincia = "Bizkaia";
		peticion.protocolo = new Protocolo();
		// pagoID must equal OLD_OID, built from this request's emitter, reference, identification
		// and 37.12 written as 3712.
		peticion.protocolo.pagoID = OLD_OID;
		peticion.protocolo.token = "tok";
		peticion.protocolo.sessionID = "S1";
		peticion.protocolo.numeroOperacion = "0001";
		// The format is day/month/year [hour:minute:second]. The hour 10 must survive as epoch
		// milliseconds, and the text must come back unchanged.
		peticion.protocolo.timeStamp = "01/02/2024 [10:20:30]";
		peticion.protocolo.urlVuelta = "http://localhost/vuelta";
		return peticion;
	}

	@Test
	void v1RequestToGatewayDataAndBack() throws Exception {
		ObjectTransformer transformer = new ObjectTransformer();
		PeticionPago v1 = peticionV1();
		// The bytes 0x89 and 0xFF lie outside ASCII, so they show whether a text charset damages
		// binary image content.
		byte[] png = {(byte)0x89, 'P', 'N', 'G', (byte)0xFF};
		Imagen binaria = _imagen("png", "");
		binaria.bin = png;
		v1.imagenes.put("png", binaria);
		v1.presentacion.imagenes.put("png", binaria);
		v1.expedienteAsociado = "EXP-9";
		PaymentGatewayData data = transformer.transformToNewPaymentData(v1);

		// The converted request is keyed by the new-format id, not the v1 one.
		p12f.exe.pasarelapagos.paymentrequest.PeticionPago nueva = data.paymentRequestData.peticionesPago.get(NEW_OID);
		assertEquals("48000000-612", nueva.datosPago.emisor);
		assertEquals(NEW_OID, nueva.datosPago.codigo);
		PeriodoPago periodo = nueva.datosPago.periodosPago.get("periodoNormal");
		assertEquals(3712, periodo.importe);
		assertEquals("311230", periodo.fechaFin);
		// the settings' fields travel by name
		assertTrue(nueva.backend.enabled);
		assertEquals("3", nueva.backend.get("modoPago").value);
		assertEquals("true", nueva.backend.get("gastoGV").value);
		// The taxable base travels in the concept's backend data as the text of the double, so
		// 30.0 gives "30.0".
		assertEquals("30.0", ((p12f.exe.pasarelapagos.paymentrequest.BackendData)((ConceptoPeticion)nueva.conceptos.get(0)).backendDataMap.get("baseImponible")).value);
		// image content: the bytes as text, not the array's name
		assertEquals("logo", ((p12f.exe.pasarelapagos.objects.Imagen)nueva.imagenes.get("1")).bin);
		assertEquals("banner", ((p12f.exe.pasarelapagos.objects.Imagen)data.presentationData.imagenes.get("banner")).bin);
		// binary content keeps every byte
		assertArrayEquals(png, ((p12f.exe.pasarelapagos.objects.Imagen)nueva.imagenes.get("png")).bin.getBytes(StandardCharsets.ISO_8859_1));
		// The converted application code is p12, not the P72 of the settings.
		assertEquals("p12", nueva.aplicacion.codigo);
		// the application's events are all off, the latest ones too
		assertFalse(nueva.aplicacion.eventListenerConfig.isEnforcedOkSimpleEventActive());
		Calendar cuando = Calendar.getInstance();
		cuando.setTimeInMillis(data.protocolData.timeStamp);
		// Calendar.getInstance uses the default time zone, so an hour of 10 means the text was
		// read as local time.
		assertEquals(10, cuando.get(Calendar.HOUR_OF_DAY));
		assertEquals("http://localhost/vuelta", ((Url)data.protocolData.urls.get("urlVuelta")).url);

		PeticionPago back = transformer.transformToOldPaymentData(data);
		assertEquals(OLD_OID, back.protocolo.pagoID);
		assertEquals("01/02/2024 [10:20:30]", back.protocolo.timeStamp);
		// The validation and result URLs were never set on the v1 request, so these values come
		// from the conversion back, not from the input.
		assertEquals("http://localhost:8080/p12/validacionPago", back.protocolo.urlValidacion);
		assertEquals("http://localhost:8080/p12/resultadoPago", back.protocolo.urlResultado);
		assertEquals("http://localhost/vuelta", back.protocolo.urlVuelta);
		// 3712 cents convert back to exactly 37.12.
		assertEquals(37.12, back.importe);
		assertEquals("0000000000012", back.referencia);
		assertEquals("311230", back.identificacion);
		assertEquals("31/12/2030", back.fechaLimitePago);
		assertEquals("48000000-612", back.emisor.codigo);
		assertEquals("48000000", back.emisor.cif);
		assertEquals("Tasa", back.descripcion.castellano);
		assertEquals("02", back.entidadSIPCA);
		assertEquals("3", back.modoPago);
		assertEquals("2024", back.ejercicioContable);
		assertTrue(back.gastoGV);
		ConceptoPeticionPago concepto = (ConceptoPeticionPago)back.conceptosPeticionPago.get(0);
		assertEquals(30.0, concepto.importe);
		assertEquals(21.0, concepto.tipoIVA);
		assertEquals(6.3, concepto.importeIVA);
		assertEquals("Garcia", back.tercero.razonSocial);
		assertEquals("http://localhost/resultado", back.aplicacion.urlVueltaResultadoPago);
		// Images keep their bytes in both directions: text content through getBytes, and binary
		// content through the PNG array.
		assertArrayEquals("banner".getBytes(), ((Imagen)back.presentacion.imagenes.get("banner")).bin);
		assertArrayEquals(png, ((Imagen)back.presentacion.imagenes.get("png")).bin);
		assertArrayEquals(png, ((Imagen)back.imagenes.get("png")).bin);
		assertTrue(back.informarSIPCA);
		// The file code that was set only on the v1 request must survive the trip through gateway
		// data.
		assertEquals("EXP-9", back.expedienteAsociado);
		assertEquals("Hola", ((Mensaje)back.mensajes.get("M1")).castellano);

		PeticionPago fromXml = transformer.transformToOldPaymentData(data.paymentRequestData.toXML(), data.presentationData.toXML(), data.protocolData.toXML());
		assertEquals(back.toXML(), fromXml.toXML());
	}

	@Test
	void v1RequestWithoutThirdPartyComesBack() throws Exception {
		ObjectTransformer transformer = new ObjectTransformer();
		PeticionPago v1 = peticionV1();
		// With no third party, the conversion back must also give a null third party, whether it
		// starts from objects or from XML.
		v1.tercero = null;
		v1.importe = 1250.50;
		PaymentGatewayData data = transformer.transformToNewPaymentData(v1);
		PeticionPago back = transformer.transformToOldPaymentData(data);
		assertEquals(1250.50, back.importe);
		// 1250.50 becomes 125050 cents in the id, unpadded as in every v1 id.
		assertEquals("48000000612" + "0000000000012" + "311230" + "125050", back.protocolo.pagoID);
		assertNull(back.tercero);
		assertNull(transformer.transformToOldPaymentData(data.paymentRequestData.toXML(), data.presentationData.toXML(), data.protocolData.toXML()).tercero);
	}

	@Test
	void paymentIdsThereAndBack() throws Exception {
		ObjectTransformer transformer = new ObjectTransformer();
		// Both directions with the sample ids: prefix, padding and final digit are added and then
		// removed exactly.
		assertEquals(NEW_OID, transformer.getNewOIDFormat(OLD_OID));
		assertEquals(OLD_OID, transformer.getOldOIDFormat(NEW_OID));
	}

	@Test
	void paymentOutcomesAndPayments() throws Exception {
		// A successful result with v1 state 30 maps to state 04; with resultado false it maps to
		// 05.
		ResultadoPago resultado = new ResultadoPago(true, new EstadoPago("30"), new ArrayList(Arrays.asList(new Mensaje("Pagado", "Ordainduta"))));
		resultado.datosOperacion = new DatosOperacion();
		resultado.datosOperacion.fecha = "5/3/2024";
		resultado.datosOperacion.hora = "9:5:7";
		resultado.datosOperacion.importe = "3712";
		resultado.datosOperacion.entidadFinanciera = new EntidadFinanciera();
		resultado.datosOperacion.entidadFinanciera.id = "2095";
		Estado estado = ObjectTransformerHelpper.getNewEstado(resultado);
		assertEquals("04", estado.codigo);
		// The date 5/3/2024 becomes 050324 and the time 9:5:7 becomes 090507: each part is padded
		// to two digits and the year is cut to its last two.
		assertEquals("050324", estado.fechaPago);
		assertEquals("090507", estado.horaPago);
		assertEquals("2095", estado.entidad);
		// The v1 amount text 3712 is padded to ten digits.
		assertEquals("0000003712", estado.importe);
		// The message list becomes a map keyed by position, "0" for the first entry, with the
		// Spanish text under es.
		assertEquals("Pagado", ((p12f.exe.pasarelapagos.objects.Mensaje)estado.mensajes.get("0")).texto.get("es"));
		resultado.resultado = false;
		assertEquals("05", ObjectTransformerHelpper.getNewEstado(resultado).codigo);

		Pago pago = ObjectTransformerHelpper.getNewPago(new p12f.exe.pasarelapagos.v1.objects.Pago(peticionV1()));
		assertEquals(NEW_OID, pago.id);
		assertEquals(3712, pago.datosPago.periodosPago.get("periodoNormal").importe);
		// the v1 concept amounts are already cents
		assertEquals(3000, ((ConceptoPeticion)pago.conceptos.get(0)).importe);
		assertEquals(712, ((ConceptoPeticion)pago.conceptos.get(1)).importe);
		assertEquals("Tasa", pago.descripcion.get("es"));

		PaymentStateData estadoPago = new PaymentStateData();
		estadoPago.id = pago.id;
		estadoPago.datosPago = pago.datosPago;
		estadoPago.estado = estado;
		// The estado object is reused from above, so its date, time, entity and amount feed the
		// old result.
		estado.codigo = "04";
		estado.numeroOperacion = "77";
		ResultadoPago old = ObjectTransformerHelpper.getOldResultadoPago(estadoPago);
		assertEquals(OLD_OID, old.protocolo.pagoID);
		// State 04 maps back to v1 state 30, the reverse of getNewEstado.
		assertEquals("30", ((EstadoPago)old.estadoPago).codigo);
		// Date and time come back as dd/MM/yy and HH:mm:ss: 050324 gives 05/03/24, and 090507
		// gives 09:05:07.
		assertEquals("05/03/24", old.datosOperacion.fecha);
		assertEquals("09:05:07", old.datosOperacion.hora);
		assertEquals("2095", old.datosOperacion.entidadFinanciera.id);
		assertEquals("77", old.datosOperacion.numeroOperacion);
		assertEquals("3712", old.datosOperacion.importe);
		assertEquals("311230", old.datosOperacion.identificacion);
		assertEquals("Pagado", ((Mensaje)old.mensajes.get(0)).castellano);
	}

	@Test
	void unpaidOutcomeHasNoOperationDate() {
		PaymentStateData estadoPago = new PaymentStateData();
		estadoPago.id = NEW_OID;
		estadoPago.estado = new Estado();
		// Only the id, state 05 and one period are set. The call still succeeds, while the
		// operation date and messages, having nothing to come from, stay null.
		estadoPago.estado.codigo = "05";
		estadoPago.datosPago = new p12f.exe.pasarelapagos.objects.DatosPago();
		estadoPago.datosPago.periodosPago = new HashMap<String,PeriodoPago>();
		PeriodoPago periodo = new PeriodoPago();
		periodo.importe = 3712;
		estadoPago.datosPago.periodosPago.put("periodoNormal", periodo);
		ResultadoPago old = ObjectTransformerHelpper.getOldResultadoPago(estadoPago);
		assertTrue(old.resultado);
		assertEquals("31", ((EstadoPago)old.estadoPago).codigo);
		assertNull(old.datosOperacion.fecha);
		assertNull(old.mensajes);
	}

	@Test
	void v1ConfigurationMigrates() throws Exception {
		ConfigSufijo sufijo = sufijo();
		PaymentTypeConfig tipo = ObjectTransformerHelpper.getNewPaymentTypeConfig(sufijo);
		// The type id joins the emitter CIF, the suffix and the format: 48000000, 612 and 507.
		assertEquals("48000000612507", tipo.oid);
		assertEquals("48000000", tipo.emisor);
		assertEquals("612", tipo.tributo);
		assertEquals("507", tipo.formato);
		assertEquals("Tasa", tipo.descripcion.get("es"));
		// Settings image "1" is stored as logoEmisor.
		assertEquals("logo", tipo.imagenes.get("logoEmisor").bin);
		assertEquals("02", tipo.backend.get("entidadSIPCA").value);
		assertEquals(2, tipo.conceptos.size());
		assertTrue(tipo.finantialOrgs.containsKey("2095"));
		assertTrue(tipo.paymentModes.containsKey("02"));
		Liquidacion liquidacion = tipo.liquidacion;
		// Migrated types are marked with gateway version 1, while the sample requests use 2.
		assertEquals("1", liquidacion.paymentGatewayVersion);
		// The template keeps its file name but moves to a path under /datos/p12i/file/xml on the
		// same host.
		assertEquals("http://localhost/datos/p12i/file/xml/recibo.xsl", liquidacion.urlPlantilla);

		ConfigEntidad entidad = new ConfigEntidad();
		entidad.oid = "E1";
		entidad.cif = "48000000";
		entidad.descripcion = new Descripcion();
		entidad.descripcion.euskera = "Ogasuna";
		// The admin settings take the oid and description from the entity, and the street and
		// postcode from the suffix's emitter.
		AdminConfig admin = ObjectTransformerHelpper.getNewAdminConfig(entidad, sufijo);
		assertEquals("E1", admin.oid);
		assertEquals("Ogasuna", admin.descripcion.get("eu"));
		assertEquals("Calle Mayor 1", admin.calle);
		assertEquals("48001", admin.codigoPostal);
	}

	@Test
	void ivaOfTheFollowingConceptGoesToThePreviousOne() throws Exception {
		PeticionPago v1 = peticionV1();
		// Concept 2 is flagged as repercussed, which marks concept 1 as having repercussed tax.
		// Concept 4's rate of 21.0 and tax of 1.05 move onto concept 3 as 2100 and 105.
		v1.conceptosPeticionPago = new ArrayList(Arrays.asList(_concepto(1, 10.0, 0, 0, false), _concepto(2, 2.1, 0, 0, true),
				_concepto(3, 5.0, 0, 0, false), _concepto(4, 1.0, 21.0, 1.05, false)));
		java.util.List conceptos = ObjectTransformerHelpper.getNewPeticionPago(v1).conceptos;
		ConceptoPeticion primero = (ConceptoPeticion)conceptos.get(0);
		ConceptoPeticion tercero = (ConceptoPeticion)conceptos.get(2);
		assertTrue(primero.tieneIVARepercutido);
		assertFalse(tercero.tieneIVARepercutido);
		assertEquals(2100, tercero.tipoIVA);
		assertEquals(105, tercero.importeIVA);
		// Amounts are still converted to cents: 10.0 gives 1000, and 2.1 gives 210.
		assertEquals(1000, primero.importe);
		assertEquals(210, ((ConceptoPeticion)conceptos.get(1)).importe);
	}

	@Test
	void missingGatewayPartsAreRefused() throws Exception {
		PaymentGatewayData data = new ObjectTransformer().transformToNewPaymentData(peticionV1());
		p12f.exe.pasarelapagos.paymentrequest.PeticionPago nueva = data.paymentRequestData.peticionesPago.get(NEW_OID);
		// Without protocol data, or without presentation data, the conversion back throws
		// ObjectTransformerException instead of returning a partial request.
		assertThrows(ObjectTransformerException.class, () -> ObjectTransformerHelpper.getOldPeticionPago(nueva, null, data.presentationData));
		assertThrows(ObjectTransformerException.class, () -> ObjectTransformerHelpper.getOldPeticionPago(nueva, data.protocolData, null));
	}
}
