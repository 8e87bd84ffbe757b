/*
 * Holds an issuing entity's code, tax id, names in Basque and Spanish, and postal address.
 */
package p12f.exe.pasarelapagos.v1.objects;

/**
 * Entidad emisora de un pago.
 */
public class Emisor 
     extends AbstractPagoObj {

	public String codigo;
	public String cif;
	public String nombreEuskera;
	public String nombreCastellano;
	public String calle;
	public String municipio;
	public String territorio;
	public String codigoPostal;
}
