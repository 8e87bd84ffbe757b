/*
 * Checks that each part of the sample gateway data, and the whole object, survive a trip through
 * XML. The request, presentation and protocol data are each read back from their own XML, and the
 * whole object is read through the object map named in the p12ft properties. Each round trip
 * compares the rewritten XML with the first XML. Selected fields are also checked to show that
 * nested values, escaped texts and URLs come back intact.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xmlproperties.XMLProperties;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.DatoAdicional;
import p12f.exe.pasarelapagos.objects.Imagen;
import p12f.exe.pasarelapagos.objects.Mensaje;
import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.objects.Url;

class PaymentGatewayDataTest {

	@Test
	void gatewayDataGoesThroughXmlAndBack() throws Exception {
		PaymentGatewayData data = Muestras.pasarela();

		PaymentRequestData requests = PaymentRequestData.getObject(data.paymentRequestData.toXML());
		// Writing the read-back object again must give identical XML, which catches any field lost
		// or renamed in the mapping.
		assertEquals(data.paymentRequestData.toXML(), requests.toXML());
		assertEquals(2, requests.peticionesPago.size());
		PeticionPago p1 = requests.peticionesPago.get("P1");
		assertEquals(3712, p1.datosPago.periodosPago.get("periodoNormal").importe);
		// Collections come back untyped, so each element is cast to its class.
		ConceptoPeticion concepto = (ConceptoPeticion)p1.conceptos.get(0);
		assertTrue(concepto.IVARepercutido);
		assertEquals(2100, concepto.tipoIVA);
		assertEquals(Muestras.TEXTO_RARO, concepto.descripcion.get("es"));
		assertEquals("123", ((BackendData)concepto.backendDataMap.get("cuenta")).value);
		assertEquals("2024", p1.backend.get("ejercicioContable").value);
		assertEquals("944000000", ((DatoAdicional)p1.expediente.tercero.datosAdicionales.get(0)).valor);
		assertEquals("http://localhost/vuelta?a=1&b=2", p1.aplicacion.eventListenerConfig.properties.get("urlClient"));
		assertEquals(Muestras.TEXTO_RARO, ((Imagen)p1.imagenes.get("logo")).alt);
		assertEquals("Kaixo", ((Mensaje)p1.mensajes.get("1")).texto.get("eu"));
		assertTrue(((FinantialOrg)p1.finantialOrgs.get("2095")).def);
		// P2's validation was built without setting valido, and it reads back false.
		assertFalse(requests.peticionesPago.get("P2").validacion.valido);
		assertEquals("L1", ((DatoAdicional)requests.datosAdicionales.get(0)).valor);

		PresentationRequestData presentation = PresentationRequestData.getObject(data.presentationData.toXML());
		assertEquals(data.presentationData.toXML(), presentation.toXML());
		assertEquals("eu", presentation.idioma);
		assertEquals("02", ((PaymentMode)presentation.paymentModes.get("02")).oid);

		ProtocolData protocol = ProtocolData.getObject(data.protocolData.toXML());
		// The long timestamp must come back without losing digits or changing unit.
		assertEquals(1700000000000L, protocol.timeStamp);
		assertEquals("http://localhost/vuelta?x=1&y='2'", ((Url)protocol.urls.get("urlVuelta")).url);

		String xml = data.toXML();
		PaymentGatewayData back = (PaymentGatewayData)XOManager.getObject(XMLProperties.get("p12ft", "objectMapPath"), xml);
		assertEquals(xml, back.toXML());
	}
}
