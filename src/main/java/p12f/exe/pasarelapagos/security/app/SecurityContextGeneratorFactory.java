/*
 * Maps a context type name, matched without regard to case, to a new generator instance; each call
 * builds a fresh object.
 */
package p12f.exe.pasarelapagos.security.app;

import p12f.exe.pasarelapagos.security.app.custom.DefaultSecurityContextGenerator;
import p12f.exe.pasarelapagos.security.app.xlnets.XLNETSSecurityContextGenerator;

/**
 * Devuelve el generador de contextos de seguridad del tipo indicado ("custom" o "xlnets").
 */
public class SecurityContextGeneratorFactory {

	private SecurityContextGeneratorFactory() { }

	public static SecurityContextGeneratorInterface getInstance(final String ctxType) {
		if ("custom".equalsIgnoreCase(ctxType)) return new DefaultSecurityContextGenerator();
		if ("xlnets".equalsIgnoreCase(ctxType)) return new XLNETSSecurityContextGenerator();
		// A null or unknown name ends here with an unchecked SecurityException rather than a null
		// return.
		throw new SecurityException("No se ha indicado el SecurityContextType");
	}
}
