/*
 * Chooses a SecurityManagerInterface implementation from a context type string, passing the
 * application server code to the one it builds.
 */
package p12f.exe.pasarelapagos.security.app.manager;

import p12f.exe.pasarelapagos.security.app.manager.custom.DefaultSecurityManager;

public class SecurityManagertFactory {
/////////////////////////////////////////////////////////////////////////////////
// METHODS
/////////////////////////////////////////////////////////////////////////////////
public static SecurityManagerInterface getInstance(final String appServer,
												   final String ctxType) {
   SecurityManagerInterface securityManager = null;
   // Matching ignores case; a null ctxType throws NullPointerException here.
   if (ctxType.equalsIgnoreCase("custom"))
       securityManager = new DefaultSecurityManager(appServer);
   else
   if (ctxType.equalsIgnoreCase("xlnets"))
       throw new SecurityException ("XLNETSecurityManager NOT IMPLEMENTED YET");
   else
         throw new SecurityException ("No se ha indicado el SecurityContextType");
   // Reached only for "custom"; every other value, including "xlnets", has already thrown.
   return securityManager;
}
}
