package p12f.exe.thirdsgateway.objects;

import java.io.Serializable;

/**
 * Par contenedor/variable del esquema de tercero.
 */
public class ThirdsRegistryContainerVarPair implements Serializable {
	private static final long serialVersionUID = -7731596128960183104L;
}
