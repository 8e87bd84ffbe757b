/*
 * Builds v1 payment messages and checks that each survives toXML then getObject: serializing the
 * parsed object must give the same XML again. _peticion builds a PeticionPago from a ConfigSufijo
 * whose texts need XML escaping and whose image holds raw bytes. A Pago derived from it must turn
 * euro amounts into cent strings, stamp today's date and key messages by their own id. getPagoOID
 * is checked in each of its overloads.
 */
package p12f.exe.pasarelapagos.v1.objects;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.v1.objects.config.ConfigSufijo;

class V1MessagesTest {

	private static PeticionPago _peticion() {
		ConfigSufijo config = new ConfigSufijo();
		config.emisor = new Emisor();
		config.emisor.codigo = "48000000-612";
		config.descripcion = new Descripcion();
		// "&" and "<" must be escaped in XML and restored on parsing.
		config.descripcion.castellano = "Tasa & <precio>";
		config.entidadSIPCA = "02";
		ConceptoPeticionPago concepto = new ConceptoPeticionPago();
		concepto.castellano = "Tasa";
		concepto.importe = 37.12;
		config.conceptosPeticionPago = new ArrayList(Arrays.asList(concepto));
		config.mensajes = new HashMap();
		// By the assertions below, the arguments are id, Basque text and Spanish text. The map key
		// "clave" differs from the id "M1".
		config.mensajes.put("clave", new Mensaje("M1", "Kaixo", "Hola"));
		config.imagenes = new HashMap();
		Imagen imagen = new Imagen();
		imagen.id = "1";
		// 0xFF is not a valid byte in UTF-8 text, so it shows whether binary data survives the XML
		// round trip.
		imagen.bin = new byte[] {1, 2, (byte)0xFF};
		config.imagenes.put(imagen.id, imagen);
		config.presentacion = new Presentacion();
		config.presentacion.idioma = "es";
		// Fields come from the config; entidadSIPCA is checked just below.
		PeticionPago peticion = new PeticionPago(config);
		peticion.referencia = "0000000000012";
		peticion.importe = 37.12;
		peticion.protocolo = new Protocolo();
		peticion.protocolo.pagoID = "48000000612000000000001231123037120";
		peticion.protocolo.urlVuelta = "http://localhost/vuelta?a=1&b=2";
		return peticion;
	}

	@Test
	void messagesGoThroughXmlAndBack() throws Exception {
		PeticionPago peticion = _peticion();
		assertEquals("02", peticion.entidadSIPCA);
		PeticionPago peticionBack = PeticionPago.getObject(peticion.toXML());
		// Compares serialized forms, so every field, escaped text and the image bytes are covered
		// at once.
		assertEquals(peticion.toXML(), peticionBack.toXML());
		assertArrayEquals(new byte[] {1, 2, (byte)0xFF}, ((Imagen)peticionBack.imagenes.get("1")).bin);

		Pago pago = new Pago(peticionBack);
		// 37.12 euros becomes the cent string "3712", for the total and for the concept.
		assertEquals("3712", pago.importe);
		assertEquals("3712", ((ConceptoPago)pago.conceptosPago.get(0)).importe);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), pago.fechaPago);
		// Pago keys messages by the message id "M1" and holds a different instance from the
		// request's.
		Mensaje mensaje = (Mensaje)pago.mensajes.get("M1");
		assertEquals("Hola", mensaje.castellano);
		assertEquals("Kaixo", mensaje.euskera);
		assertTrue(mensaje != peticionBack.mensajes.get("clave"));
		assertEquals("es", pago.idioma);
		Pago pagoBack = Pago.getObject(pago.toXML());
		assertEquals(pago.toXML(), pagoBack.toXML());
		assertEquals("Tasa & <precio>", pagoBack.descripcion.castellano);

		Protocolo protocolo = Protocolo.getObject(peticion.protocolo.toXML());
		assertEquals("http://localhost/vuelta?a=1&b=2", protocolo.urlVuelta);

		// Result flag, numeric code 3 and detail text must all survive the round trip.
		ResultadoOperacion operacion = ResultadoOperacion.getObject(new ResultadoOperacion(false, 3, "Sin saldo").toXML());
		assertEquals(3, operacion.codigoResultado);
		assertEquals("Sin saldo", operacion.detalle);

		ResultadoPago resultado = new ResultadoPago(true, new EstadoPago("30"), new ArrayList(Arrays.asList(new Mensaje("Pagado", "Ordainduta"))));
		resultado.datosOperacion = new DatosOperacion();
		resultado.datosOperacion.entidadFinanciera = new EntidadFinanciera();
		resultado.datosOperacion.entidadFinanciera.id = "2095";
		resultado.protocolo = protocolo;
		ResultadoPago resultadoBack = ResultadoPago.getObject(resultado.toXML());
		assertEquals("30", ((EstadoPago)resultadoBack.estadoPago).codigo);
		assertEquals("2095", resultadoBack.datosOperacion.entidadFinanciera.id);
		assertEquals(resultado.toXML(), resultadoBack.toXML());

		// The two texts become one Mensaje, Spanish then Basque, as the first entry of mensajes.
		ResultadoValidacionPago validacion = ResultadoValidacionPago.getObject(new ResultadoValidacionPago(false, pago, "Caducado", "Iraungita").toXML());
		assertEquals("Caducado", ((Mensaje)validacion.mensajes.get(0)).castellano);
		assertEquals("Iraungita", ((Mensaje)validacion.mensajes.get(0)).euskera);
		assertEquals("3712", validacion.pago.importe);

		ValidacionPago validar = ValidacionPago.getObject(new ValidacionPago(pago, "http://localhost/validar").toXML());
		assertEquals("http://localhost/validar", validar.urlResultadoValidacion);
		assertEquals(pago.toXML(), validar.pago.toXML());
	}

	@Test
	void pagoLeavesMissingConceptsAndMessagesOut() {
		PeticionPago peticion = _peticion();
		peticion.conceptosPeticionPago = new ArrayList();
		peticion.mensajes = null;
		peticion.cuentaCargo = "ES1100000000000000000001";
		peticion.cuentaAbono = "ES2200000000000000000002";
		Pago pago = new Pago(peticion);
		assertEquals("ES1100000000000000000001", pago.cuentaCargo);
		assertEquals("ES2200000000000000000002", pago.cuentaAbono);
		// An empty concept list and null messages both leave Pago's lists null, while the account
		// numbers are copied as given.
		assertNull(pago.conceptosPago);
		assertNull(pago.mensajes);
		// With null texts the result has no message list at all.
		assertNull(new ResultadoValidacionPago(true, pago, null, null).mensajes);
	}

	@Test
	void pagoOidInItsFiveForms() {
		// The five-argument forms join CIF, suffix, reference and id. A double in euros becomes
		// cents (37.12 gives 3712); a String amount is used as given.
		assertEquals("CIF612REFID3712", PeticionPago.getPagoOID("CIF", "612", "REF", "ID", 37.12));
		assertEquals("CIF612REFID0042", PeticionPago.getPagoOID("CIF", "612", "REF", "ID", "0042"));
		// a dashed emisor loses its dash; amounts in euros become cents
		assertEquals("48000000612REFID1999", PeticionPago.getPagoOID("48000000-612", "REF", "ID", 19.99));
		// A dashed emisor loses its dash, and a String amount keeps its zeros ("0042").
		assertEquals("48000000612REFID0042", PeticionPago.getPagoOID("48000000-612", "REF", "ID", "0042"));
		// A long amount is appended as is, with no padding, whether or not the emisor had a dash.
		assertEquals("48000000612REFID42", PeticionPago.getPagoOID("48000000-612", "REF", "ID", 42L));
		assertEquals("48000000612REFID42", PeticionPago.getPagoOID("48000000612", "REF", "ID", 42L));
	}
}
