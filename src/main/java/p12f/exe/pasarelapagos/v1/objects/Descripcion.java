package p12f.exe.pasarelapagos.v1.objects;

/**
 * Descripcion en euskera y castellano.
 */
public class Descripcion 
     extends AbstractPagoObj {

	public String euskera;
	public String castellano;
}
