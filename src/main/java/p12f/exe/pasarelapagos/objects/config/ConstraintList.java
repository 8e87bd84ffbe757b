/*
 * Serializable wrapper around a list of constraint items; the list stays null until something sets
 * it.
 */
package p12f.exe.pasarelapagos.objects.config;

import java.io.Serializable;
import java.util.List;

/**
 * Lista de restricciones.
 */
public class ConstraintList implements Serializable {
	private static final long serialVersionUID = -2670466735411425553L;

	public List<ConstraintItem> constraintList;
}
