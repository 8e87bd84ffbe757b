/*
 * Holds a third party's identification and postal address as plain text fields plus a list of
 * additional data; PeticionPago carries one in its tercero field.
 */
package p12f.exe.pasarelapagos.v1.objects;

import java.util.List;

public class Tercero 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////////////////////////
	public String dniNif;
	public String razonSocial;
	public String domicilio;
	public String municipio;
	public String localidad;
	public String provincia;
	public String pais;
	public String codigoPostal;
	public List datosAdicionales;
}
