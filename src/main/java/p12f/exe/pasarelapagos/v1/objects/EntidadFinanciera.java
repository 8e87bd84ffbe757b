package p12f.exe.pasarelapagos.v1.objects;

/**
 * Entidad financiera.
 */
public class EntidadFinanciera 
     extends AbstractPagoObj {

	public String id;
	public String descripcion;
	public boolean def;		// entidad por defecto
}
