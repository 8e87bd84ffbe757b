package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Concepto de un pago: datos de IVA. Los importes van en centimos.
 */
public class Concepto 
  implements Serializable {

	private static final long serialVersionUID = -8544112207565578183L;

	public boolean IVARepercutido;		// el concepto es el IVA repercutido del anterior
	public boolean tieneIVARepercutido;		// el concepto siguiente es su IVA repercutido
	public long tipoIVA;		// tipo de IVA por cien (21% = 2100)
	public long importeIVA;
}
