package p12f.exe.search.parameters;

import java.io.Serializable;

/**
 * Tercero buscado: NIF y razón social (parte de ella).
 */
public class ThirdPartySearchedParam implements Serializable {
	private static final long serialVersionUID = 1946502371780355826L;

	public String dniNIF;
	public String razonSocial;
}
