package p12f.exe.pasarelapagos.paymentrequest;

import java.util.Map;

import p12f.exe.pasarelapagos.objects.Concepto;

/**
 * Concepto de una peticion de pago. Los importes van en centimos.
 */
public class ConceptoPeticion 
     extends Concepto {

	private static final long serialVersionUID = 3002044707857730460L;

	public int numeroLinea;
	public Map /*of*/ descripcion;		// descripcion por idioma
	public long importe;
	public long baseImponible;
	public Map /*of*/ backendDataMap;		// BackendData por nombre de campo
}
