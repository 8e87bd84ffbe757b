package p12f.exe.pasarelapagos.security.app;

import java.util.HashMap;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;

/**
 * Generador de contextos de seguridad a partir de sus parametros (SecurityContextParam por id).
 */
public interface SecurityContextGeneratorInterface {
	public SecurityContext generateSecurityContext(final HashMap inputdataList) throws SecurityException;
}
