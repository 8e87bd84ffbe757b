/*
 * Serializable record of a third party's identity and address in public fields. Pago copies each
 * field by hand, so a field added here must be copied there too.
 */
package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;
import java.util.List;

/**
 * Tercero (persona o entidad) de un expediente.
 */
public class Tercero 
  implements Serializable {

	private static final long serialVersionUID = 7554148338169108313L;

	public String dniNif;
	public String razonSocial;
	public String primerApellido;
	public String segundoApellido;
	public String calle;
	public String municipio;
	public String territorio;
	public String codigoPostal;
	public String pais;
	public String tipoTercero;
	public String codigoPaisResidencia;
	public List /*of*/ datosAdicionales;		// DatoAdicional
}
