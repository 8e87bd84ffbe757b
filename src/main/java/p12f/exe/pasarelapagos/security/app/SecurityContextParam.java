package p12f.exe.pasarelapagos.security.app;

/**
 * Parametro de entrada de un generador de contextos de seguridad: identificador y valor.
 */
public class SecurityContextParam {
	private final String _id;
	private final Object _value;

	public SecurityContextParam(final String id,final Object value) {
		_id = id;
		_value = value;
	}
	public String getID() {
		return _id;
	}
	public Object getValue() {
		return _value;
	}
}
