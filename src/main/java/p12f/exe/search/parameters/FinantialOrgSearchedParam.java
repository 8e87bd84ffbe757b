/*
 * Serializable search criterion holding a single financial organization value for a payment query.
 */
package p12f.exe.search.parameters;

import java.io.Serializable;

/**
 * Entidad financiera buscada.
 */
public class FinantialOrgSearchedParam implements Serializable {
	private static final long serialVersionUID = 2284913907425536187L;

	public String finantialOrg;
}
