package p12f.exe.pasarelapagos.v1.objects;

/**
 * Direccion (url) por idioma.
 */
public class InetAddr 
     extends AbstractPagoObj {

	public String urlCastellano;
}
