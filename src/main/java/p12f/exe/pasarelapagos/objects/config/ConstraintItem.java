package p12f.exe.pasarelapagos.objects.config;

import java.io.Serializable;

/**
 * Restriccion identificada por su id.
 */
public class ConstraintItem implements Serializable {
	private static final long serialVersionUID = 4311858393327035386L;

	public String id;
}
