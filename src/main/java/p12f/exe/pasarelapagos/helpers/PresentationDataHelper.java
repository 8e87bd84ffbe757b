package p12f.exe.pasarelapagos.helpers;

import p12f.exe.pasarelapagos.objects.PresentationData;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;

/**
 * <p>
 * Clase de utilidad usada para componer el PresentationData a ser enviado al componente de comunicación con
 * entidades financieras.
 */
public class PresentationDataHelper {
	
	/**
	 * Recibiendo un PresentationRequestData se compone el PresentationData que se envía al componente de comunicación
	 * con entidades financieras.
	 * @param presentationRequestData Objeto con los datos de presentación.
	 * @return El objeto con los datos de presentación.
	 */
	public static PresentationData composePresentationData(PresentationRequestData presentationRequestData) {
		PresentationData presentationData = new PresentationData();
		// Fields are assigned by reference, so imagenes and mensajes are the same objects as in
		// the request.
		presentationData.idioma = presentationRequestData.idioma;
		presentationData.imagenes = presentationRequestData.imagenes;
		presentationData.mensajes = presentationRequestData.mensajes;
		return presentationData;
	}
}
