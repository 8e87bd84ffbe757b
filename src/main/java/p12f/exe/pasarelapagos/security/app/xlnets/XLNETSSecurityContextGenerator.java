/*
 * A stub generator for security contexts: its only method ignores the input map and fails every
 * call, so no caller ever receives a SecurityContext from it.
 */
package p12f.exe.pasarelapagos.security.app.xlnets;

import java.util.HashMap;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.security.app.SecurityContextGeneratorInterface;

/**
 * Not implemented yet: always throws a SecurityException
 */
public class XLNETSSecurityContextGenerator 
	 implements SecurityContextGeneratorInterface {
	public SecurityContext generateSecurityContext(final HashMap inputdataList) throws SecurityException {
		throw new SecurityException("[[[[[[[[[[[[[[[[[[[[NOT IMPLEMENTED YET]]]]]]]]]]]]]]]]]]]]]]]]");
	}
}
