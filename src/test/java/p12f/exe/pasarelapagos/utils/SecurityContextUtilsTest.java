/*
 * Checks how SecurityContextUtils issues security contexts and how they are then verified, both by
 * its own check methods and by the managers from SecurityManagertFactory and
 * ThirdRegistrySecurityManager. The first test rebuilds the token by hand to confirm its exact
 * layout. The second test starts from a context that passes every check, then breaks one part at a
 * time: session id, key, timestamp, application and service. For each broken context it expects
 * false or a SecurityException whose message names the cause.
 */
package p12f.exe.pasarelapagos.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.objects.security.SecurityContextConfig;
import p12f.exe.pasarelapagos.security.app.manager.SecurityManagertFactory;
import p12f.exe.pasarelapagos.security.app.manager.custom.ThirdRegistrySecurityManager;

class SecurityContextUtilsTest {

	private static final String APP = "p12ft";
	/**
	 * Must equal the client key configured for APP, or the HMAC recomputed below will not match
	 * the issued token.
	 */
	private static final String KEY = "SAMPLE-appClientKey-change-me";

	@Test
	void contextsAreIssuedWithTheClientKey() throws Exception {
		// Read before issuing so the context timestamp can be bounded on both sides.
		long before = System.currentTimeMillis();
		SecurityContext ctx = SecurityContextUtils.generateSecurityContext(APP, SecurityContextUtils.SERVICE_FILE, "aplicacion1");
		assertEquals("aplicacion1", ctx.getAppClientID());
		assertEquals("fileService", ctx.serviceName);
		assertEquals("custom", ctx.type);
		// The session id must be exactly 32 lowercase hex characters.
		assertTrue(ctx.getAppClientSessionID().matches("[0-9a-f]{32}"), ctx.getAppClientSessionID());
		long ts = Long.parseLong(ctx.getTimestamp());
		assertTrue(ts >= before && ts <= System.currentTimeMillis());
		// Recomputes the token: HmacMD5 keyed with KEY over client id, then session id, then
		// timestamp, concatenated with no separator, written as lowercase hex.
		Mac mac = Mac.getInstance("HmacMD5");
		mac.init(new SecretKeySpec(KEY.getBytes(), "HmacMD5"));
		String hmac = Hex.encodeHexString(mac.doFinal(("aplicacion1" + ctx.getAppClientSessionID() + ctx.getTimestamp()).getBytes()));
		// The token content is Base64 of a small XML document whose only value is that hex digest,
		// laid out with newlines and two-space indentation.
		String xml = new String(Base64.getDecoder().decode(ctx.getTokenData().getContent()), StandardCharsets.UTF_8);
		assertEquals("<defaultXMLToken>\n  <value>" + hmac + "</value>\n</defaultXMLToken>", xml);

		// With only the application name, the context is for configService under the same client
		// id, and each call draws a new session id.
		SecurityContext conf = SecurityContextUtils.getSecurityContext(APP);
		assertEquals("aplicacion1", conf.getAppClientID());
		assertEquals("configService", conf.getServiceName());
		assertNotEquals(ctx.getAppClientSessionID(), conf.getAppClientSessionID());
		assertEquals("mailService", SecurityContextUtils.getSecurityContext(APP, SecurityContextUtils.SERVICE_MAIL).serviceName);
		// In the three-argument form the second argument is the signing key, so "otra" signs with
		// a key other than KEY.
		assertEquals("aplicacion2", SecurityContextUtils.getSecurityContext("aplicacion2", "otra", "dataService").getAppClientID());
		// A service name that matches none of the service constants is refused.
		assertThrows(SecurityException.class, () -> SecurityContextUtils.getSecurityContext(APP, "otroService"));
	}

	@Test
	void contextsAreVerified() {
		// Gives the third-party manager the same key and a 60000 ms limit, matching the
		// four-argument check below.
		SecurityContextConfig third = new SecurityContextConfig();
		third.key = KEY;
		third.expirationMillis = "60000";
		SecurityContext ctx = SecurityContextUtils.getSecurityContext(APP, SecurityContextUtils.SERVICE_SMS);
		assertTrue(SecurityContextUtils.checkSecurityContext(APP, ctx));
		assertTrue(SecurityContextUtils.checkSecurityContext(APP, ctx, KEY, 60000));
		assertTrue(SecurityManagertFactory.getInstance(APP, "custom").hasPermission(ctx));
		assertTrue(new ThirdRegistrySecurityManager(third).hasPermission(ctx));

		// token changed: another session id under the same token
		ctx.setAppClientSessionID(SecurityContextUtils.getSecurityContext(APP).getAppClientSessionID());
		// The session id now differs from the one the token was computed over, so the HMAC no
		// longer matches; the message names both the application and the service.
		_refused("Security Context No Valido : p12ft : smsService", () -> SecurityContextUtils.checkSecurityContext(APP, ctx));
		assertFalse(SecurityManagertFactory.getInstance(APP, "custom").hasPermission(ctx));
		assertFalse(new ThirdRegistrySecurityManager(third).hasPermission(ctx));

		// Client id and service are valid but the token was signed with another key, so every
		// check refuses it.
		SecurityContext otherKey = SecurityContextUtils.getSecurityContext("aplicacion1", "otra", SecurityContextUtils.SERVICE_SMS);
		_refused("Security Context No Valido", () -> SecurityContextUtils.checkSecurityContext(APP, otherKey));
		_refused("Security Context No Valido", () -> SecurityContextUtils.checkSecurityContext(APP, otherKey, KEY, 60000));
		assertFalse(new ThirdRegistrySecurityManager(third).hasPermission(otherKey));

		SecurityContext old = SecurityContextUtils.getSecurityContext(APP, SecurityContextUtils.SERVICE_SMS);
		// Two minutes old against a 60000 ms limit, so each check reports it as expired
		// ("Caducado").
		old.setTimestamp(Long.toString(System.currentTimeMillis() - 120000));
		_refused("Caducado", () -> SecurityContextUtils.checkSecurityContext(APP, old));
		_refused("Caducado", () -> SecurityContextUtils.checkSecurityContext(APP, old, KEY, 60000));
		_refused("Caducado", () -> new ThirdRegistrySecurityManager(third).hasPermission(old));

		// Signed with KEY, but client "aplicacion9" is not defined, which gives "No está definido"
		// rather than a token error.
		SecurityContext otherApp = SecurityContextUtils.getSecurityContext("aplicacion9", KEY, SecurityContextUtils.SERVICE_SMS);
		_refused("No está definido", () -> SecurityContextUtils.checkSecurityContext(APP, otherApp));
		otherApp.setServiceName("otroService");
		_refused("No está definido", () -> SecurityManagertFactory.getInstance(APP, "custom").hasPermission(otherApp));
		// Asking the factory for the "xlnets" type throws as soon as the manager is requested.
		_refused("NOT IMPLEMENTED", () -> SecurityManagertFactory.getInstance(APP, "xlnets"));
	}

	/**
	 * Asserts that the call throws SecurityException and that its message contains the given text,
	 * showing the full message on failure.
	 */
	private static void _refused(final String message, final Executable call) {
		SecurityException ex = assertThrows(SecurityException.class, call);
		assertTrue(ex.getMessage().contains(message), ex.getMessage());
	}
}
