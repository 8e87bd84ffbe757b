package p12f.exe.pasarelapagos.helpers;

/**
 * <p>
 * Clase de utilidad que sirve para obtener el número de operación de la entidad financiera
 * a partir del nrc.
 */
public class NRCHelper {	
	/**
	 * Obtiene el número de operación de la entidad financiera. Desde el nrc cogeremos los últimos
	 * 14 caracteres.
	 * @param nrc Número global de recibo asociado al cargo en cuenta.
	 * @return El número de operación de la entidad financiera.
	 */
	public static String getNumeroOperacionEntidadFinanciera(String nrc) {
		// nrc must have at least 14 characters. A shorter one throws
		// StringIndexOutOfBoundsException and null throws NullPointerException. For 20 characters
		// this returns characters 7 to 20.
		return nrc.substring(nrc.length()-14, nrc.length());
	}
}
