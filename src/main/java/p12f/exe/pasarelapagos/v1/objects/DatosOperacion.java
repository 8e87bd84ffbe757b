package p12f.exe.pasarelapagos.v1.objects;

/**
 * Datos de la operacion de pago realizada en la entidad financiera.
 */
public class DatosOperacion 
     extends AbstractPagoObj {

	public String fecha;
	public String hora;
	public String importe;
	public String numeroOperacion;
	public String codigoEmisor;
	public String referencia;
	public String identificacion;
	public EntidadFinanciera entidadFinanciera;
}
