package p12f.exe.pasarelapagos.objects.security;

import java.io.Serializable;

/**
 * Configuracion del contexto de seguridad: clave de la aplicacion cliente y caducidad en
 * milisegundos (sin caducidad si es null).
 */
public class SecurityContextConfig implements Serializable {
	private static final long serialVersionUID = -5048235217213560341L;

	public String key;
	public String expirationMillis;
}
