package p12f.exe.search.parameters;

import java.io.Serializable;

/**
 * Expediente buscado: código y familia del expediente o expediente de tramitación.
 */
public class EXPSearchedParam implements Serializable {
	private static final long serialVersionUID = 6021775468219013340L;

	public String codExp;
	public String codFamily;
	public String codExpLong;
}
