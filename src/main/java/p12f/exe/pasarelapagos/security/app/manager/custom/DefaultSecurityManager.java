/*
 * Server-side check of contexts made by DefaultSecurityContextGenerator. The single-argument
 * hasPermission looks up the client key and optional expiry in XMLProperties under the application
 * server code, addressed by service and app IDs. It rejects contexts older than the expiry, then
 * recomputes the HMAC-MD5 token from the context fields. That value is compared with the token
 * decoded from the context's Base64 data. The three-argument overload runs the same steps with a
 * caller-supplied key and a mandatory expiry. The static helpers repeat the generator's token
 * recipe, so changing one side requires changing the other.
 */
package p12f.exe.pasarelapagos.security.app.manager.custom;

import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.security.app.custom.DefaultXMLToken;
import p12f.exe.pasarelapagos.security.app.manager.SecurityManagerInterface;

public class DefaultSecurityManager
  implements SecurityManagerInterface {
/////////////////////////////////////////////////////////////////////////////////////////
//  DATA
/////////////////////////////////////////////////////////////////////////////////////////
	String _appServerCode;
/////////////////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTOR
/////////////////////////////////////////////////////////////////////////////////////////
	public DefaultSecurityManager(String appCode) {
		// Component name under which XMLProperties is queried for this server's security
		// definitions.
		_appServerCode = appCode;
	}
/////////////////////////////////////////////////////////////////////////////////////////
//  METHODS
/////////////////////////////////////////////////////////////////////////////////////////
  public boolean hasPermission(final SecurityContext ctx) throws SecurityException {
    try {
      String appClientID = ctx.getAppClientID();
      String service     = ctx.getServiceName();
      // IDs are quoted with _xpathLiteral, so apostrophes or quotes in a service or app ID cannot
      // break the XPath predicate.
      String appClientKey = XMLProperties.get(_appServerCode,"defaultSecurityManagerDefinition" +
    		  														"/services" +
    		  														"/service[@id="+_xpathLiteral(service)+"]"+
    		  														"/app[@id="+_xpathLiteral(appClientID)+"]/appClientKey");
   
      // Optional: when absent the age check below is skipped and contexts never expire.
      String expirationMillis =  XMLProperties.get(_appServerCode,"defaultSecurityManagerDefinition" +
																			"/services" +
																			"/service[@id="+_xpathLiteral(service)+"]"+
																			"/app[@id="+_xpathLiteral(appClientID)+"]/expirationMillis");
      // A null key means no entry matches this service/app pair; the exception message embeds a
      // sample configuration block for that pair.
      if (appClientKey==null){
      	String message = "\n\n";
      		message=message + "[ATENCIÓN ] No está definido en la parte servidora el defaultSecurityManagerDefinition:\n";
      		message=message+ "<defaultSecurityManagerDefinition>\n";
      		message=message+ "<services>\n";
      		message=message+ "<services id='"+service+"'>"+"\n";
      		message=message+ "\t\t<app id ='"+appClientID+"'>"+"\n";
      			message=message+ "\t\t<appClientKey>????????????</appClientKey>\n";
			  	message=message+ "\t\t<expirationMillis>5000</expirationMillis>\n";
			message=message+ "\t\t</app>\n";
      	message=message+ "</defaultSecurityManagerDefinition>\n";
      	throw new SecurityException(message);
      }
      
      // 1) Ver que no está caducado en tiempo
      long howMillisLongWasThisCtx = _howMillisLongWasThisCTX(new Date(Long.parseLong(ctx.getTimestamp())));
      // Example: with expirationMillis 5000 and an age of 7300 ms the context is rejected with
      // "Caducado :7 segundos", because integer division truncates the seconds.
      if (expirationMillis != null
          &&
          howMillisLongWasThisCtx > Long.parseLong(expirationMillis)
         )
      	throw new SecurityException("SecurityContext No Válido : Caducado :"+howMillisLongWasThisCtx/1000+" segundos ");

      // 2) Ver que el token es válido
      DefaultXMLToken serverGeneratedToken = _generateTokenData(appClientID,
    		  														appClientKey,
                                                                    ctx.getAppClientSessionID(),
                                                                    ctx.getTimestamp());
      DefaultXMLToken clientToken = DefaultXMLToken.getObjectFromBase64(ctx.getTokenData().getContent());
      // A token mismatch returns false rather than throwing; expiry and configuration problems
      // throw instead.
      if (!serverGeneratedToken.getValue().equalsIgnoreCase(clientToken.getValue()))
      	return false;
      
      return true;
    } catch (final Exception ex) {
      // This also catches the SecurityExceptions thrown inside the try and re-wraps them with the
      // same message.
      throw new SecurityException(ex.getMessage());
    } catch(final Throwable ex) {
      // Extends the wrapping to Errors, so callers only ever see SecurityException from this
      // method.
      throw new SecurityException(ex.getMessage());
    }
  }

  /**
   * Lets the caller supply the key and expiry directly, with no XMLProperties lookup; the expiry
   * is a primitive, so the age check always runs.
   */
  public boolean hasPermission(final SecurityContext ctx,
  		                          final String securityKey,
  		                          final long expirationMillis) throws SecurityException {
	    try {
	      String appClientID = ctx.getAppClientID();
	     
	      // 1) Ver que no está caducado
	      long howMillisLongWasThisCtx = _howMillisLongWasThisCTX(new Date(Long.parseLong(ctx.getTimestamp())));
	      if (howMillisLongWasThisCtx > expirationMillis)
	    	  	throw new SecurityException("SecurityContext No Válido : Caducado :"+howMillisLongWasThisCtx/1000+" segundos ");

	      // 2) Ver que el token es válido
	      DefaultXMLToken serverGeneratedToken = _generateTokenData(appClientID,
	    		  														securityKey,
	                                                                    ctx.getAppClientSessionID(),
	                                                                    ctx.getTimestamp());
	      DefaultXMLToken clientToken = DefaultXMLToken.getObjectFromBase64(ctx.getTokenData().getContent());
	      if (!serverGeneratedToken.getValue().equalsIgnoreCase(clientToken.getValue()))
	      	return false;
	      
	      return true;
	    } catch (final Exception ex) {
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
        // Must match the generator's order (ID, session, timestamp) exactly or valid tokens are
        // rejected.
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

      // Unlike the generator's version, failures here propagate unchanged and are wrapped by
      // hasPermission's catch blocks.
      SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(),"HmacMD5");
      Mac mac = Mac.getInstance("HmacMD5");
      mac.init(keySpec);

      byte[] rawHmac = mac.doFinal(message.getBytes());

      return new String(Hex.encodeHex(rawHmac));

    }
    
  /**
   * Builds an XPath string literal for any value: no apostrophe gives 'x'; an apostrophe but no
   * double quote gives "O'Brien". When both occur, a'b"c becomes concat('a',"'",'b"c'). A null
   * becomes the literal 'null' via String.valueOf.
   */
  private static String _xpathLiteral(final String value) {
    String str = String.valueOf(value);
    if (str.indexOf('\'') < 0) return "'" + str + "'";
    if (str.indexOf('"') < 0) return "\"" + str + "\"";
    StringBuffer sb = new StringBuffer("concat('");
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c == '\'') {
        sb.append("',\"'\",'");
      } else {
        sb.append(c);
      }
    }
    sb.append("')");
    return sb.toString();
  }

  /**
   * Age in milliseconds relative to the current clock; it is negative when the date lies in the
   * future.
   */
  public static long _howMillisLongWasThisCTX(final Date eventDate) {
		long today = System.currentTimeMillis();
		
	return today - eventDate.getTime();
  }
}
