package p12f.exe.pasarelapagos.utils.exceptions;

/********************************************************************
 * Constantes para la comunicación de mensajes de excepcion
 */
public class ExceptionConstants {
	
	/********************************************* Tratamiento de idiomas *****************************************/
	// Identificadores de las excepciones con idioma concreto definido
	public static String PAYMENTPAID = "999";

	/********************************************** Mensajes para Alertas  ******************************************/
	public static String getPaymentPaidMessage() { return "Error: El pago solicitado ya ha sido pagado anteriormente."; }
	
}
