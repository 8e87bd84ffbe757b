package p12f.exe.pasarelapagos.objects;

import java.io.Serializable;

/**
 * Dato cifrado: tipo de codificacion del cifrado ("hex" o Base64 en otro caso) y valor.
 */
public class EncData implements Serializable {
	private static final long serialVersionUID = -8720693151937301654L;

	public String encType;
	public String value;
}
