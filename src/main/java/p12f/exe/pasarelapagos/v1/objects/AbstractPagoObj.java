package p12f.exe.pasarelapagos.v1.objects;

import java.io.Serializable;

/**
 * Base de los objetos de pago de la version 1.
 */
public abstract class AbstractPagoObj 
  implements Serializable {

	private static final long serialVersionUID = -8544112207565578183L;
}
