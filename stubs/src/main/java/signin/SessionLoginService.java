package signin;

import java.util.UUID;

/**
 * Stand-in for the sign-in session service, which can't be had here: issues the session token
 * document of an application, &lt;sessionToken&gt; with its appId and a new tokenId.
 */
public class SessionLoginService {

	private SessionLoginService() {}

	/**
	 * The session token document (XML) of the application; refused without an application id.
	 */
	public static String getSessionToken(final String appId) {
		if (appId == null || appId.trim().length() == 0) throw new IllegalArgumentException("Refused: no application id");
		return "<sessionToken><appId>" + appId.replace("&","&amp;").replace("<","&lt;") + "</appId>"
			 + "<tokenId>" + UUID.randomUUID() + "</tokenId></sessionToken>";
	}
}
