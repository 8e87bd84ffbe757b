/*
 * Holds the display settings of a payment request: instance, idioma, a conformidad flag, lists of
 * payment means and financial entities, and an image map; Pago copies only idioma from it.
 */
package p12f.exe.pasarelapagos.v1.objects;

import java.util.List;
import java.util.Map;

public class Presentacion 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////////////////////////
	public String instance;
	public String idioma;
	public boolean conformidad;
	public List  /*of*/ mediosPago;                   // MedioPago (0..n)
	public List  /*of*/	entidadesFinancieras;		// EntidadFinanciera (0..n)
	public Map   /*of*/	imagenes;					// Url hacia imagenes/bánners
}
