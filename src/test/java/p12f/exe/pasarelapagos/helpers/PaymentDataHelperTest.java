/*
 * Checks how request data becomes payment data and presentation data for the financial
 * organisations. Each request becomes a Pago under its id that shares the request's payment data
 * and concepts by reference. The third party is rebuilt with only a combined company name, the
 * procedure data is dropped, and the request itself is left unchanged. One request with a null id
 * makes the whole result null.
 */
package p12f.exe.pasarelapagos.helpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import p12f.exe.pasarelapagos.objects.Pago;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.objects.Tercero;
import p12f.exe.pasarelapagos.paymentrequest.Muestras;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PeticionPago;

class PaymentDataHelperTest {

	@Test
	void paymentAndPresentationDataForTheFinantialOrgs() {
		PaymentGatewayData data = Muestras.pasarela();
		// P3 carries only a second surname, which the assertions show is neither folded into the
		// company name nor cleared.
		PeticionPago soloSegundo = Muestras.peticion("P3", "Etxea", null, "Ruiz");
		data.paymentRequestData.peticionesPago.put(soloSegundo.id, soloSegundo);
		// P4 has no file at all, so its Pago must come out with a null expediente instead of
		// failing.
		PeticionPago sinExpediente = Muestras.peticion("P4", null, null, null);
		sinExpediente.expediente = null;
		data.paymentRequestData.peticionesPago.put(sinExpediente.id, sinExpediente);

		PaymentData paymentData = PaymentDataHelper.composePaymentData(data.paymentRequestData);
		assertEquals(4, paymentData.pagos.size());
		Pago pago = paymentData.pagos.get("P1");
		PeticionPago p1 = data.paymentRequestData.peticionesPago.get("P1");
		assertSame(p1.datosPago, pago.datosPago);
		assertSame(p1.conceptos, pago.conceptos);
		Tercero tercero = pago.expediente.tercero;
		// The name joins the company name, first surname and second surname with single spaces:
		// Garcia, Lopez, Ruiz.
		assertEquals("Garcia Lopez Ruiz", tercero.razonSocial);
		assertNull(tercero.primerApellido);
		assertNull(tercero.segundoApellido);
		assertNull(tercero.tipoTercero);
		assertNull(tercero.codigoPaisResidencia);
		assertNull(pago.expediente.tramitaData);
		assertEquals("EXP-1", pago.expediente.codigo);
		// the request itself keeps its data
		assertEquals("Lopez", p1.expediente.tercero.primerApellido);
		assertEquals("tramite", p1.expediente.tramitaData);
		// a second surname alone is not folded in
		assertEquals("Etxea", paymentData.pagos.get("P3").expediente.tercero.razonSocial);
		assertEquals("Ruiz", paymentData.pagos.get("P3").expediente.tercero.segundoApellido);
		assertNull(paymentData.pagos.get("P4").expediente);
		assertSame(data.paymentRequestData.datosAdicionales, paymentData.datosAdicionales);

		PresentationData presentation = PresentationDataHelper.composePresentationData(data.presentationData);
		assertEquals("eu", presentation.idioma);
		assertSame(data.presentationData.imagenes, presentation.imagenes);
		assertSame(data.presentationData.mensajes, presentation.mensajes);
	}

	@Test
	void aRequestWithoutIdGivesNoPaymentData() {
		PaymentRequestData requests = new PaymentRequestData();
		requests.peticionesPago.put("P1", Muestras.peticion(null, "Garcia", null, null));
		// The null id of the only request makes the whole composition return null, not a partial
		// result.
		assertNull(PaymentDataHelper.composePaymentData(requests));
	}
}
