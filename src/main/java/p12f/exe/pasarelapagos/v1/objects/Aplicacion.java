package p12f.exe.pasarelapagos.v1.objects;

/**
 * Aplicacion que origina la peticion de pago.
 */
public class Aplicacion 
     extends AbstractPagoObj {

	public String codigo;
	public String castellano;
	public String euskera;
	public String responsable;
	public String urlVueltaResultadoPago;		// url a la que se devuelve el resultado del pago
}
