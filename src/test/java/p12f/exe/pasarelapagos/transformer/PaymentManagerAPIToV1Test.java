/*
 * Checks that PaymentManagerAPIToV1 registers a payment with the version-1 gateway over HTTP. The
 * request comes from the sample built by ObjectTransformerTest and converted by ObjectTransformer.
 * Each test that needs a gateway binds a local HttpServer to the port of the configured gateway
 * URL and stops it in a finally block, so the port is free for the next test. One test runs with
 * nothing listening on that port, and one serves a refusal for every path.
 */
package p12f.exe.pasarelapagos.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import com.ejie.r01f.xmlproperties.XMLProperties;
import com.sun.net.httpserver.HttpServer;

import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.v1.objects.ResultadoOperacion;
import pasarelav1.PasarelaV1Server;

class PaymentManagerAPIToV1Test {

	/**
	 * Converts the sample version-1 request into the new model; each call builds fresh objects, so
	 * the tests share no payment state.
	 */
	private static PaymentGatewayData _gatewayData() throws Exception {
		return new ObjectTransformer().transformToNewPaymentData(ObjectTransformerTest.peticionV1());
	}

	@Test
	void paymentIsRegisteredOnTheVersion1Gateway() throws Exception {
		// Only the port of the configured URL is used; the stub listens on it, so the property
		// must name a port the test machine can bind.
		int port = new URL(XMLProperties.get("p12ft", "integracionPasarelaV1/urlPasarela")).getPort();
		HttpServer gateway = PasarelaV1Server.start(port);
		try {
			PaymentManagerAPIToV1 manager = new PaymentManagerAPIToV1();
			PaymentGatewayData data = _gatewayData();
			// Kept so the test can check that the registered data holds this very object.
			p12f.exe.pasarelapagos.paymentrequest.PeticionPago peticion = data.paymentRequestData.peticionesPago.values().iterator().next();

			// the gateway reads the request of the call and finds it matches its parameters
			ResultadoOperacion resultado = manager.sendRPCCall(manager._createNewPeticionPagoRPCCALL(new ObjectTransformer().transformToOldPaymentData(data)));
			// The detail text is the failure message, so a refusal shows the gateway's reason.
			assertTrue(resultado.resultado, resultado.detalle);

			PaymentGatewayData registered = manager.doExecInitializePayment(data);
			// The request is expected under the new OID key, and its own id is rewritten to that
			// same OID.
			assertSame(peticion, registered.paymentRequestData.peticionesPago.get(ObjectTransformerTest.NEW_OID));
			assertEquals(ObjectTransformerTest.NEW_OID, peticion.id);
		} finally {
			gateway.stop(0);
		}
	}

	@Test
	void withoutTheGatewayNothingIsRegistered() throws Exception {
		// No server listens on the gateway port here, so the call fails and
		// doExecInitializePayment is expected to answer null rather than throw.
		assertNull(new PaymentManagerAPIToV1().doExecInitializePayment(_gatewayData()));
	}

	@Test
	void aRequestTheGatewayRefusesIsNotRegistered() throws Exception {
		int port = new URL(XMLProperties.get("p12ft", "integracionPasarelaV1/urlPasarela")).getPort();
		// The refusal body is the XML of a failed ResultadoOperacion, encoded in UTF-8 so its byte
		// length matches the length sent in the headers.
		byte[] refused = new ResultadoOperacion(false, 1, "Peticion rechazada").toXML().getBytes(StandardCharsets.UTF_8);
		HttpServer gateway = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Every path gets the same 200 answer, so the refusal is carried by the body, not by the
		// HTTP status.
		gateway.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, refused.length);
			exchange.getResponseBody().write(refused);
			exchange.close();
		});
		gateway.start();
		try {
			assertNull(new PaymentManagerAPIToV1().doExecInitializePayment(_gatewayData()));
		} finally {
			gateway.stop(0);
		}
	}
}
