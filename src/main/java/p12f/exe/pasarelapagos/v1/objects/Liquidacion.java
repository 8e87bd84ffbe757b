package p12f.exe.pasarelapagos.v1.objects;

import java.util.Map;

/**
 * Datos del justificante (liquidacion) de un pago.
 */
public class Liquidacion 
     extends AbstractPagoObj {

	public Map /*of*/ plantillasLiquidacion;		// InetAddr por tipo (pdf...)
	public Map /*of*/ imagenes;		// Imagen por id
}
