/*
 * Builds a signed SecurityContext for a client application from a map of SecurityContextParam
 * values keyed by the three constants. generateSecurityContext reads the client ID, key and
 * service name, then creates a session ID with a GUID dispenser and a millisecond timestamp.
 * _generateTokenData HMAC-MD5 signs ID + session + timestamp with the client key, and the hex
 * digest goes into a DefaultXMLToken. That token is serialized to XML, Base64-encoded and attached
 * to the context. The key itself is never stored in the context; a verifying manager must rebuild
 * the same digest from the context fields and its own copy of the key.
 */
package p12f.exe.pasarelapagos.security.app.custom;

import com.ejie.r01f.guids.GUIDDispenser;
import com.ejie.r01f.guids.GUIDDispenserDef;
import com.ejie.r01f.guids.GUIDDispenserException;
import com.ejie.r01f.guids.GUIDDispenserManager;

import java.util.HashMap;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import p12f.exe.pasarelapagos.objects.Base64Content;
import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.security.app.SecurityContextGeneratorInterface;
import p12f.exe.pasarelapagos.security.app.SecurityContextParam;

public class DefaultSecurityContextGenerator 
  implements SecurityContextGeneratorInterface {
/////////////////////////////////////////////////////////////////////////////////////////
//  DATA
/////////////////////////////////////////////////////////////////////////////////////////
	public static final String APP_CLIENT_ID = "appClientID";
	/**
	 * Map keys that generateSecurityContext expects in its input; each must map to a
	 * SecurityContextParam whose value is a String.
	 */
	public static final String APP_CLIENT_KEY = "appClientKey";
	public static final String APP_SERVICE_NAME = "serviceName";
	
/////////////////////////////////////////////////////////////////////////////////////////
//  METHODS
/////////////////////////////////////////////////////////////////////////////////////////
    public SecurityContext generateSecurityContext(final HashMap inputdataList) throws SecurityException {

      try {
        // A missing key makes get return null and this throws NullPointerException, which the
        // generic catch below turns into a SecurityException.
        String appClientID = (String)((SecurityContextParam)inputdataList.get(APP_CLIENT_ID)).getValue();
        String appClientKey = (String)((SecurityContextParam)inputdataList.get(APP_CLIENT_KEY)).getValue();
        String serviceName = (String)((SecurityContextParam)inputdataList.get(APP_SERVICE_NAME)).getValue();

        // Generar empleando un guid dispensador, garantiza
        //  la globalidad del sessionID
        String appClientSessionID = _generateSessionID(appClientID) ;

        // Timestamp
        String timestamp = Long.toString(System.currentTimeMillis());

        // Objeto de seguridad
        SecurityContext ctx = new SecurityContext();
        ctx.setAppClientID(appClientID);
        ctx.setAppClientSessionID(appClientSessionID);
        ctx.setServiceName(serviceName);
        ctx.setTimestamp(timestamp);
        // "custom" is the type SecurityManagertFactory matches (ignoring case) to pick
        // DefaultSecurityManager.
        ctx.setType ("custom"); // El tipo es custom
    
        // Token
        DefaultXMLToken token = _generateTokenData(appClientID, appClientKey, appClientSessionID, timestamp) ;

        // Datos del token en base64
        Base64Content tokenData = new Base64Content();
        // toBase64 marshals the token to XML first, so the object-map configuration must be
        // available here or the call fails and is wrapped below.
        tokenData.setContent(token.toBase64());
 
        ctx.setTokenData(tokenData);

    		return ctx;
      } catch(final SecurityException ex) {
        // Re-thrown unchanged so SecurityExceptions from the helpers keep their own message and
        // are not wrapped twice.
        throw ex;
      } catch(final Exception ex) {
      	// Any other failure keeps only its localized message; the cause and stack are not chained.
      	throw new SecurityException(ex.getLocalizedMessage());
      }
    }

/////////////////////////////////////////////////////////////////////////////////////////
//  HELPER METHODS
/////////////////////////////////////////////////////////////////////////////////////////
    public static String _generateSessionID(String appCode) {

      GUIDDispenser dispenser;

      // creacion de un dispensador
      // -------------------------------
      try {
        // A new dispenser definition and dispenser are built on every call; nothing is cached
        // between session IDs.
        Properties props = new Properties();
        props.put("length","32");

        GUIDDispenserDef def = new GUIDDispenserDef (appCode,
                                                     "default",
                                                     "cx",
                                                     "com.ejie.r01f.guids.SimpleGUIDDispenser",
                                                     props);
        dispenser = GUIDDispenserManager.createDispenser(def);

        // Dispenser failures surface as SecurityException; other runtime errors pass through
        // unchanged.
        return dispenser.getGUID();

      } catch(GUIDDispenserException giex) {
      	throw new SecurityException(giex.getLocalizedMessage());
      }
    }
    
    public static DefaultXMLToken _generateTokenData(final String appClientID, final String appClientKey,
                                          final String appClientSessionID, final String timestamp) {
        // The three parts are joined with no separator, so "ab"+"c"+"123" and "a"+"bc"+"123" both
        // give "abc123" and the same digest; the verifying managers concatenate in this same
        // order.
        String token_data = appClientID + appClientSessionID + timestamp ;
        String hmac = _HMAC_MD5_encode(appClientKey, token_data);

        DefaultXMLToken defaultToken = new DefaultXMLToken();
        defaultToken.setValue(hmac);
        
        return defaultToken;
  	
    }

    public static String _HMAC_MD5_encode(final String key, final String message) {
  		// getBytes uses the platform default charset on both key and message, so client and server
  		// must agree on it for digests to match.
  		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(),"HmacMD5");
  		
          try {
          	Mac mac = Mac.getInstance("HmacMD5");
          	mac.init(keySpec);
          	byte[] rawHmac = mac.doFinal(message.getBytes());
          	
          	// A 16-byte MD5 MAC becomes 32 lowercase hex characters; the managers compare it
          	// ignoring case.
          	return new String(Hex.encodeHex(rawHmac));
          } catch (Exception e) {
            throw new SecurityException(e.getLocalizedMessage());
          }
    }


}
