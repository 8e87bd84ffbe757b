package p12f.exe.pasarelapagos.utils;

/**
 * Campo de una trama CSB: identificador, longitud fija en caracteres y valor por defecto
 * (null si el campo no tiene un valor fijo).
 */
public class CSBFIELD {

	public final String id;
	public final int length;
	public final String defaultValue;

	public CSBFIELD(String id, int length, String defaultValue) {
		this.id = id;
		this.length = length;
		this.defaultValue = defaultValue;
	}
}
