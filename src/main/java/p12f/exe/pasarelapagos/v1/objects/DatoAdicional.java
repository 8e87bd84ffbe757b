package p12f.exe.pasarelapagos.v1.objects;

/**
 * Dato adicional: identificador, valor y texto en euskera y castellano.
 */
public class DatoAdicional 
     extends AbstractPagoObj {

	public String id;
	public String valor;
	public String euskera;
	public String castellano;
}
