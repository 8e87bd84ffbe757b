package p12f.exe.pasarelapagos.v1.objects;

/**
 * Concepto de un pago. El importe va en centimos, como texto.
 */
public class ConceptoPago 
     extends AbstractPagoObj {

	public String euskera;
	public String castellano;
	public String importe;
}
