/*
 * Validates SecurityContexts against one key and expiry held in a SecurityContextConfig given at
 * construction, rather than against per-service XMLProperties entries. hasPermission rejects
 * contexts older than the expiry, then recomputes the HMAC-MD5 of ID + session + timestamp with
 * that key. The result is compared, ignoring case, with the token decoded from the context's
 * Base64 data. The helpers duplicate DefaultSecurityManager's, so every client checked here must
 * sign with the same key.
 */
package p12f.exe.pasarelapagos.security.app.manager.custom;

import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.objects.security.SecurityContextConfig;
import p12f.exe.pasarelapagos.security.app.custom.DefaultXMLToken;
import p12f.exe.pasarelapagos.security.app.manager.SecurityManagerInterface;

public class ThirdRegistrySecurityManager
  implements SecurityManagerInterface {
/////////////////////////////////////////////////////////////////////////////////////////
//  DATA
/////////////////////////////////////////////////////////////////////////////////////////
  private SecurityContextConfig _securityContextConfig;

/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
  public ThirdRegistrySecurityManager(SecurityContextConfig securityContextConfig) {
     // The reference is kept, not copied, so later changes to the config's fields affect
     // subsequent checks.
     _securityContextConfig = securityContextConfig;
  }
/////////////////////////////////////////////////////////////////////////////////////////
//  METHODS
/////////////////////////////////////////////////////////////////////////////////////////
public boolean hasPermission(final SecurityContext ctx) throws SecurityException {
    try {
      String appClientID = ctx.getAppClientID();

      // The fields are read on each call; a null key makes key.getBytes throw, which is reported
      // as a SecurityException.
      String appClientKey = _securityContextConfig.key;
      String expirationMillis = _securityContextConfig.expirationMillis;

      // 1) Ver que el tiempo de caducidad no está expirado
      // ---------------------------------------------------------
      long howMillisLongWasThisCtx = _howMillisLongWasThisCTX(new Date(Long.parseLong(ctx.getTimestamp())));
      // A null expirationMillis disables expiry; a non-numeric value throws NumberFormatException,
      // which is wrapped below.
      if (expirationMillis != null
          &&
          howMillisLongWasThisCtx >Long.parseLong(expirationMillis)
         )
        throw new SecurityException("SecurityContext No Válido : Caducado :"+howMillisLongWasThisCtx/1000+" segundos ");

      // 2) Ver que el token es válido
      // --------------------------------------------------------
      DefaultXMLToken serverGeneratedToken = _generateTokenData(appClientID,
                                                                    appClientKey,
                                                                    ctx.getAppClientSessionID(),
                                                                    ctx.getTimestamp());
      DefaultXMLToken clientToken = DefaultXMLToken.getObjectFromBase64(ctx.getTokenData().getContent());
      // A mismatch yields false; expiry failures and decode errors throw.
      if (!serverGeneratedToken.getValue().equalsIgnoreCase(clientToken.getValue()))
        return false;
      return true;

    } catch (final Exception ex) {
      // Re-wraps everything thrown in the try, including the expiry SecurityException, keeping
      // only the message.
      throw new SecurityException(ex.getMessage());
    } catch(final Throwable ex) {
      throw new SecurityException(ex.getMessage());
    }
  }

/////////////////////////////////////////////////////////////////////////////////////////
//  HELPER METHODS
/////////////////////////////////////////////////////////////////////////////////////////
    public static DefaultXMLToken _generateTokenData(final String appClientID, final String appClientKey,
                                          final String appClientSessionID, final String timestamp) throws Exception {

        // The concatenation order must match DefaultSecurityContextGenerator._generateTokenData
        // for tokens to verify.
        String token_data = appClientID + appClientSessionID + timestamp ;
        String hmac = _HMAC_MD5_encode(appClientKey, token_data);

        DefaultXMLToken defaultToken = new DefaultXMLToken();
        defaultToken.setValue(hmac);

        return defaultToken;

    }

    /**
     * Security Encoder. Based on HMAC_MD5 algorithm.
     * @param key the passphrase used to code the data
     * @param message the data to code
     * @return Digest from data crypted using HMAC_MD5 algorithm
     * @throws Exception generic exception
     */
    public static String _HMAC_MD5_encode(final String key, final String message) throws Exception {

      // Default-charset bytes of key and message, as on the generating side.
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(),"HmacMD5");
      Mac mac = Mac.getInstance("HmacMD5");
      mac.init(keySpec);

      byte[] rawHmac = mac.doFinal(message.getBytes());

      return new String(Hex.encodeHex(rawHmac));

    }

  /**
   * Negative results (future timestamps) always pass the expiry comparison in hasPermission.
   */
  public static long _howMillisLongWasThisCTX(final Date eventDate) {
        long today = System.currentTimeMillis();

    return today - eventDate.getTime();
  }
}
