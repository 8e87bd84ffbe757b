/*
 * Checks the HTML pages that post data to a target URL: gateway data, request parameters, receipt
 * calls, and v1 or v2 payment data for financial organisations. Each page is parsed with Jsoup as
 * a browser would read it, so the tests compare decoded hidden-field values, not raw markup.
 * Values holding quotes, ampersands and angle brackets must come back unchanged, which shows they
 * are escaped when the page is written. The helper also checks that every form posts to the given
 * URL.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.jupiter.api.Test;
import org.w3c.dom.NodeList;

import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.paymentrequest.Muestras;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import p12f.exe.pasarelapagos.v1.objects.Pago;

class SenderHelperTest {

	private static final String URL = "http://localhost:8080/p12iRPCDispatcherServlet";

	/**
	 * The values of the named hidden fields of the page's form, as a browser reads them.
	 */
	private static Map<String,String> _form(final String html) {
		Document page = Jsoup.parse(html);
		Element form = page.selectFirst("form");
		assertEquals(URL, form.attr("action"));
		Map<String,String> values = new LinkedHashMap<String,String>();
		// Inputs are read in page order, and a repeated name keeps only its last value, so a field
		// count below counts distinct names.
		for (Element input : form.select("input")) values.put(input.attr("name"), input.attr("value"));
		return values;
	}

	@Test
	void gatewayDataPageHandsOnTheValidRequests() throws Exception {
		PaymentGatewayData data = Muestras.pasarela();
		Map<String,String> form = _form(SenderHelper.getHTMLPaymentGatewayDataPostCode(data, URL));
		// Only P1 is listed, each id followed by a comma, because the sample P2 carries a
		// validation message and is not valid.
		assertEquals("P1,", form.get("p12iOidsPago"));
		String xml = form.get("p12iPaymentGatewayData");
		assertEquals(data.toXML(), xml);
		// Reading the XML back through the object map named in the p12ft properties shows the
		// escaped company name survives the trip.
		PaymentGatewayData back = (PaymentGatewayData)XOManager.getObject(XMLProperties.get("p12ft", "objectMapPath"), xml);
		assertEquals(Muestras.TEXTO_RARO, back.paymentRequestData.peticionesPago.get("P2").expediente.tercero.razonSocial);
	}

	@Test
	void presentationAndProtocolPage() throws Exception {
		PaymentGatewayData data = Muestras.pasarela();
		data.paymentRequestData.peticionesPago.get("P2").validacion.valido = true;
		Map<String,String> form = _form(SenderHelper.getHTMLPostCode(data, URL));
		assertEquals("IU", form.get("module"));
		// With P2 made valid the list holds both ids, each followed by a comma; split drops the
		// trailing empty string, which gives 2.
		assertEquals(2, form.get("p12iOidsPago").split(",").length);
		assertEquals(data.presentationData.toXML(), PresentationRequestData.getObject(form.get("p12iPresentationRequestData")).toXML());
		assertEquals(data.protocolData.toXML(), ProtocolData.getObject(form.get("p12iProtocolData")).toXML());
	}

	@Test
	void parametersPageKeepsSingleNonEmptyValues() throws Exception {
		Map<String,String[]> params = new LinkedHashMap<String,String[]>();
		params.put("xml", new String[] {"<a b=\"1\">" + Muestras.TEXTO_RARO + "</a>"});
		params.put("vacio", new String[] {""});
		params.put("varios", new String[] {"1", "2"});
		Map<String,String> form = _form(SenderHelper.getHTMLPostCode(params, URL));
		// Only "xml" remains: the empty value and the parameter with two values produce no field.
		assertEquals(2, form.size());
		assertEquals("<a b=\"1\">" + Muestras.TEXTO_RARO + "</a>", form.get("xml"));
	}

	@Test
	void receiptPageCarriesTheRpcCall() throws Exception {
		// The ampersand in the ids must arrive intact inside the XML call, so it is escaped when
		// the call is built.
		Map<String,String> form = _form(SenderHelper.getHTMLJustificantePostCodeByOids("P1,P&2", "eu", URL));
		assertEquals("iniciarPago", form.get("function"));
		org.w3c.dom.Document call = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(form.get("xmlRPC").getBytes(StandardCharsets.UTF_8)));
		assertEquals("IJ", call.getDocumentElement().getAttribute("module"));
		NodeList params = call.getElementsByTagName("parameter");
		// Of the four parameters, the first is the ids, the second the language and the fourth the
		// flag "true".
		assertEquals(4, params.getLength());
		assertEquals("P1,P&2", params.item(0).getTextContent());
		assertEquals("eu", params.item(1).getTextContent());
		assertEquals("true", params.item(3).getTextContent());
	}

	@Test
	void pagesToTheFinantialOrgs() throws Exception {
		PaymentGatewayData data = Muestras.pasarela();
		Pago pago = new Pago();
		pago.referencia = Muestras.TEXTO_RARO;
		// A v1 page sends the payment XML in xmlPago with the origin EJ, and the escaped reference
		// must decode back.
		Map<String,String> v1 = _form(SenderHelper.redirigirEntidadV1(pago.toXML(), URL));
		assertEquals(Muestras.TEXTO_RARO, Pago.getObject(v1.get("xmlPago")).referencia);
		assertEquals("EJ", v1.get("idOrigen"));

		String payment = data.paymentRequestData.toXML();
		String presentation = data.presentationData.toXML();
		String protocol = data.protocolData.toXML();
		// The plain page and the alert page must carry the same function and the same three XML
		// fields.
		for (String html : new String[] {SenderHelper.redirigirEntidadV2(payment, presentation, protocol, URL),
										 SenderHelper.redirigirEntidadV2conAlert(payment, presentation, protocol, URL, "Aviso")}) {
			Map<String,String> v2 = _form(html);
			assertEquals("setPaymentData", v2.get("function"));
			assertEquals(payment, v2.get("paymentData"));
			assertEquals(presentation, v2.get("presentationData"));
			assertEquals(protocol, v2.get("protocolData"));
		}
		// The alert variant adds a script that calls alert with the given text.
		assertTrue(Jsoup.parse(SenderHelper.redirigirEntidadV2conAlert(payment, presentation, protocol, URL, "Aviso"))
				.select("script").html().contains("alert('Aviso')"));
	}
}
