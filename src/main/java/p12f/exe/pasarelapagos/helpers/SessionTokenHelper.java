package p12f.exe.pasarelapagos.helpers;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import signin.SessionLoginService;

/**
 * Obtiene el token de sesión (documento XML &lt;sessionToken&gt;) con el que se llama a PIF:
 * simulado, compuesto aquí, o pedido al servicio de inicio de sesión.
 */
public class SessionTokenHelper {
	private static final Logger log = LoggerFactory.getLogger(SessionTokenHelper.class);

	private String _sessionToken = null;

	/**
	 * Obtiene el token de sesión de la aplicación
	 * @param appId aplicación
	 * @param simulateXLNets true para componer un token simulado en lugar de pedirlo
	 * @return true si se ha obtenido el token
	 */
	public boolean setSessionToken(String appId, boolean simulateXLNets) {
		try {
			_sessionToken = simulateXLNets ? _simulatedSessionToken(appId) : SessionLoginService.getSessionToken(appId);
		} catch (Exception e) {
			log.debug("[P12F][SessionTokenHelper] No se ha obtenido token de sesión para " + appId + ": " + e.getMessage());
			_sessionToken = null;
		}
		return _sessionToken != null;
	}
	public String getSessionToken() {
		return _sessionToken;
	}

	private static String _simulatedSessionToken(String appId) {
		return "<sessionToken simulated=\"true\"><appId>" + appId.replace("&","&amp;").replace("<","&lt;") + "</appId>"
			 + "<tokenId>" + UUID.randomUUID() + "</tokenId></sessionToken>";
	}
}
