package p12f.exe.pasarelapagos.v1.objects;

/**
 * Imagen: contenido o url.
 */
public class Imagen 
     extends AbstractPagoObj {

	public String id;
	public byte[] bin;		// contenido
	public String url;
}
