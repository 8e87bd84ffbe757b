/*
 * Contract for checking whether a SecurityContext may access its service.
 */
package p12f.exe.pasarelapagos.security.app.manager;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;

public interface SecurityManagerInterface {
	public boolean hasPermission(final SecurityContext ctx) throws SecurityException;
}
