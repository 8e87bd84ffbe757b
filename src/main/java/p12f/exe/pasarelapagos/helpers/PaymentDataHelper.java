package p12f.exe.pasarelapagos.helpers;

import java.util.HashMap;
import java.util.Iterator;

import p12f.exe.pasarelapagos.exceptions.PaymentException;
import p12f.exe.pasarelapagos.objects.Pago;
import p12f.exe.pasarelapagos.objects.PaymentData;
import p12f.exe.pasarelapagos.objects.Tercero;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;

/**
 * <p>
 * Clase de utilidad usada para componer el PaymentData a ser enviado al componente de comunicación con
 * entidades financieras.
 */
public class PaymentDataHelper {
	
	/**
	 * Recibiendo un PaymentRequestData se compone el PaymentData que se envía al componente de comunicación
	 * con entidades financieras.
	 * @param paymentRequestData Objeto con los datos del pago.
	 * @return El objeto con los datos del pago.
	 */
	public static PaymentData composePaymentData(PaymentRequestData paymentRequestData) {
		try {
			PaymentData paymentData = new PaymentData();
			Pago pago;		
			paymentData.pagos = new HashMap<String, Pago>();
			Iterator<String> it = paymentRequestData.peticionesPago.keySet().iterator();
			while (it.hasNext()) {
				// Each request entry becomes a new Pago. The result map is keyed by pago.id, so
				// entries sharing an id leave only the last one.
				pago = new Pago(paymentRequestData.peticionesPago.get(it.next()));
				if (pago.expediente!=null && pago.expediente.tercero!=null) {
					Tercero tercero = pago.expediente.tercero;
					// El primer apellido y el segundo apellido se añaden a la razón social
					if (tercero.primerApellido!=null){
						tercero.razonSocial += " " + tercero.primerApellido;
						tercero.primerApellido = null;
						if (tercero.segundoApellido!=null) {
							tercero.razonSocial += " " + tercero.segundoApellido;
							tercero.segundoApellido = null;
						}
					}
					// These fields are cleared so they are not sent on.
					tercero.tipoTercero = null;
					tercero.codigoPaisResidencia = null;
				}
				if (pago.expediente != null && pago.expediente.tramitaData != null)
					pago.expediente.tramitaData = null;
				paymentData.pagos.put(pago.id, pago );
			}
			paymentData.datosAdicionales = paymentRequestData.datosAdicionales;
			return paymentData;
		} catch (PaymentException ex) {
			// A conversion failure prints the stack trace and returns null, so callers must handle
			// a null result.
			ex.printStackTrace();
			return null;
		}
	}
}
