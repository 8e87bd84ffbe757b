package p12f.exe.pasarelapagos.v1.objects;

/**
 * Medio de pago.
 */
public class MedioPago 
     extends AbstractPagoObj {

	public String id;
}
