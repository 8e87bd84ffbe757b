package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Dato adicional de configuracion; las claves de los mapas que lo contienen lo identifican.
 */
public class AditionalData implements Serializable {
	private static final long serialVersionUID = -3417952006713418934L;
}
