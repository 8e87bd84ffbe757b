package p12f.exe.pasarelapagos.v1.objects;

/**
 * Concepto de una peticion de pago. Los importes van en euros con decimales.
 */
public class ConceptoPeticionPago 
     extends AbstractPagoObj {

	public int numeroLinea;
	public String euskera;
	public String castellano;
	public double importe;
	public double baseImponible;
	public double tipoIVA;
	public double importeIVA;
	public boolean ivaRepercutido;
}
