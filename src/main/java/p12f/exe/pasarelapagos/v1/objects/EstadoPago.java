package p12f.exe.pasarelapagos.v1.objects;

/**
 * Estado del pago, identificado por su codigo.
 */
public class EstadoPago 
     extends Estado {

	public String codigo;

	private EstadoPago() {
		// para crearlo desde su XML
	}
	public EstadoPago(final String codigo) {
		this.codigo = codigo;
	}
}
