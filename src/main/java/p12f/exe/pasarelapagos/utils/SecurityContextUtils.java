package p12f.exe.pasarelapagos.utils;

import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.HashMap;

import p12f.exe.pasarelapagos.objects.security.SecurityContext;
import p12f.exe.pasarelapagos.security.app.SecurityContextGeneratorFactory;
import p12f.exe.pasarelapagos.security.app.SecurityContextGeneratorInterface;
import p12f.exe.pasarelapagos.security.app.SecurityContextParam;
import p12f.exe.pasarelapagos.security.app.manager.custom.DefaultSecurityManager;

/**
 * util de generacion y chequeo de contextos de seguridad.
 * 
 * Se obtiene la identificacion y clave de la aplicacion cliente de p12 segun la definicion en los pom.xml: 
 * <cliente.servicio.id></cliente.servicio.id> <cliente.servicio.key' >
 * A traves del servicio se puede definir una nueva aplicacion. 
 * La verificacion de los contextos de seguridad se pueden custom por aplicacion. preparando el 
 * correspondiente fichero de config de resources/p12f/xml/defaultVerification.xml
 * 
 *  
 * <app id="APP_CLIENT_ID_PLACEHOLDER">
 *		<appClientKey encryptionType="simple" encodeType="base64">APP_CLIENT_KEY_PLACEHOLDER</appClientKey>
 *		<verificationDefinition>
 *		 	<cypherPatterns>
 *		 		<verify fromIndex="0" toIndex="11" expected="aplicacion1" cypherFieldStart="$$$" cypherFieldEnd="$$$" />
 *		 		<verify fromIndex="0" toIndex="2" expected="SE" />
 *		 	</cypherPatterns>
 *		 	<processPatterns fromIndex="400" toIndex="13011" />
 *		</verificationDefinition>
 *	</app>
 *
 */
public class SecurityContextUtils {
	
	public final static String	SERVICE_CONFIG = "configService";
	public final static String	SERVICE_SIPCA = "sipcaService";
	public final static String	SERVICE_HOLDER_CERT = "holderCertService";
	public final static String	SERVICE_FILE = "fileService";
	public final static String	SERVICE_DATA = "dataService";
	public final static String	SERVICE_OTP = "otpService";
	public final static String	SERVICE_IKUS = "ikusService";
	public final static String	SERVICE_SMS = "smsService";
	public final static String	SERVICE_STATS = "statsService";
	public final static String	SERVICE_MAIL = "mailService";
	public final static String	SERVICE_PAYMENT_RECEIPT = "paymentReceiptService";

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private SecurityContextUtils() { }

	/**
	 * Genera el contexto de seguridad con el id de la aplicacion cliente; la clave de la aplicacion
	 * cliente se obtiene del fichero de xml de properties (definido por el codAplic)
	 * @param codAplic
	 * @param serviceName
	 * @param pClientID
	 */
	public static SecurityContext generateSecurityContext(
			final String codAplic,final String serviceName,final String pClientID) 
	throws SecurityException {
		// The client id comes from the caller. Only the key is read from the XML properties of
		// codAplic.
		String aplicID = pClientID;
		String aplicKey;
		SecurityContextParam appClientID=null;
		SecurityContextParam appClientKey=null;
		try {
			// The path follows
			// defaultSecurityClientDefinition/services/service[@id]/app[@id]/appClientKey, with
			// both ids inserted verbatim.
			String sID = "defaultSecurityClientDefinition/services/service[@id='"+serviceName+"']/app[@id='"+aplicID+"']/appClientKey";
			aplicKey = XMLProperties.get(codAplic,sID);
			// Generamos el Security context
			appClientID = new SecurityContextParam("appClientID",aplicID);
			appClientKey = new SecurityContextParam("appClientKey",aplicKey);
		} catch(Exception ex) {
			// Any failure while reading the key is rethrown as SecurityException. The original
			// exception survives only as text appended to the message.
			throw new SecurityException("No se ha podido obtener el par DefaultSecurityContextGenerator.APP_CLIENT_ID / APP_CLIENT_KEY en el cliente del servicio: "+ex);
		}
		SecurityContextParam serviceNameCtxParam = new SecurityContextParam("serviceName",serviceName);
				
		// The generator always receives exactly three entries, keyed by each parameter's getID():
		// client id, client key and service name.
		HashMap<String,SecurityContextParam> inputdataList = new HashMap<String,SecurityContextParam>();
		inputdataList.put(appClientID.getID(),appClientID);
		inputdataList.put(appClientKey.getID(),appClientKey);
		inputdataList.put(serviceNameCtxParam.getID(),serviceNameCtxParam);
		
		// All overloads use the "custom" generator, so the context format depends on that
		// implementation alone.
		SecurityContextGeneratorInterface scxGenerator = SecurityContextGeneratorFactory.getInstance("custom");
		return scxGenerator.generateSecurityContext(inputdataList);
	}
	
	/**
	 * Obtiene el security context para los servicios de p12f. Sustituida la obtencion por custom
	 * a traves de la identificacion y clave de la aplicacion obtenida a traves de los pom.xml
	 * <properties>
	 * 	<!--  definicion de propiedades para seguridad de los servicios -->
	 *		<cliente.servicio.id>aplicacion1</cliente.servicio.id>
	 *		<cliente.servicio.key>APP_CLIENT_KEY_PLACEHOLDER</cliente.servicio.key>
	 * </properties>
	 * @param codAplic 
	 * @return
	 * @throws SecurityException
	 */
	public static SecurityContext getSecurityContext(final String codAplic,final String serviceName) 
	throws SecurityException {
		SecurityContextParam appClientID=null;
		SecurityContextParam appClientKey=null;
		
		try {
			// The client id is read from the @id attribute of the app node under the service. The
			// key is then looked up for that same id, so both come from one app entry.
			String id = XMLProperties.getPropertyNode(codAplic,"defaultSecurityClientDefinition/services/service[@id='"+serviceName+"']/app/@id").getNodeValue();
			String oKey = "defaultSecurityClientDefinition/services/service[@id='"+serviceName+"']/app[@id='"+id+"']/appClientKey";
			String key = XMLProperties.get(codAplic,oKey);
	
			// Generamos el Security context
			appClientID = new SecurityContextParam("appClientID",id);
			appClientKey = new SecurityContextParam("appClientKey",key);
		} catch(Exception ex) {
			// A service missing from the configuration, or a missing key, ends here as a
			// SecurityException rather than a null context.
			throw new SecurityException("No se ha podido obtener el par DefaultSecurityContextGenerator.APP_CLIENT_ID / APP_CLIENT_KEY en el cliente del servicio: "+ex);
		}
		SecurityContextParam serviceNameCtxParam = new SecurityContextParam("serviceName",serviceName);
		
		HashMap<String,SecurityContextParam> inputdataList = new HashMap<String,SecurityContextParam>();
		inputdataList.put(appClientID.getID(),appClientID);
		inputdataList.put(appClientKey.getID(),appClientKey);
		inputdataList.put(serviceNameCtxParam.getID(),serviceNameCtxParam);
		
		SecurityContextGeneratorInterface scxGenerator = SecurityContextGeneratorFactory.getInstance("custom");
		return scxGenerator.generateSecurityContext(inputdataList);
	}

	/**
	 * Obtiene el security context para el servicio de configuracion de p12f. Sustituida la obtencion por custom
	 * a traves de la identificacion y clave de la aplicacion obtenida a traves de los pom.xml
	 * <properties>
	 * 	<!--  definicion de propiedades para seguridad de los servicios -->
	 *		<cliente.servicio.id>aplicacion1</cliente.servicio.id>
	 *		<cliente.servicio.key>APP_CLIENT_KEY_PLACEHOLDER</cliente.servicio.key>
	 * </properties>
	 * @param codAplic idCliente de la aplicacion cliente 
	 * @return
	 * @throws SecurityException si se copromete la seguridad
	 */
	public static SecurityContext getSecurityContext(final String codAplic) 
	throws SecurityException {
		// With no service name given, the context is built for the configuration service.
		return getSecurityContext(codAplic,SERVICE_CONFIG);
	}
	/**
	 * Obtiene los parametros para generar el security context para los servicios de 
	 *  p12f. Sustituida la obtencion por custom a traves de la identificacion y clave 
	 *  de la aplicacion obtenida a traves de <b>parametros</b> de entrada  
	 * @param id identificacion de la aplicacion cliente
	 * @param key clave de la aplicacion cliente para la encriptacion de los contextos
	 * @param serviceName nombre del servicio para el cual se quiere establecer el contexto
	 * @return
	 * @throws SecurityException
	 */
	public static SecurityContext getSecurityContext(final String id, final String key, String serviceName) 
	throws SecurityException {
		SecurityContextParam appClientID=null;
		SecurityContextParam appClientKey=null;
		
		// Nothing is read from configuration here. The id and key go into the context exactly as
		// passed.
		try {
			// Generamos el Security context
			appClientID = new SecurityContextParam("appClientID",id);
			appClientKey = new SecurityContextParam("appClientKey",key);
		} catch(Exception ex) {
			throw new SecurityException("No se ha podido obtener el par DefaultSecurityContextGenerator.APP_CLIENT_ID / APP_CLIENT_KEY en el cliente del servicio: "+ex);
		}
		
		SecurityContextParam serviceNameCtxParam = new SecurityContextParam("serviceName",serviceName);
		
		HashMap<String,SecurityContextParam> inputdataList = new HashMap<String,SecurityContextParam>();
		inputdataList.put(appClientID.getID(),appClientID);
		inputdataList.put(appClientKey.getID(),appClientKey);
		inputdataList.put(serviceNameCtxParam.getID(),serviceNameCtxParam);
		
		
		SecurityContextGeneratorInterface scxGenerator = SecurityContextGeneratorFactory.getInstance("custom");
		return scxGenerator.generateSecurityContext(inputdataList);
    }
	

	/**
	 * Chequea el security context para los servicios de p12f
	 * @param codAplic 
	 * @return
	 * @throws SecurityException
	 */
	public static boolean checkSecurityContext(String codAplic,SecurityContext ctx)
	throws SecurityException {
		// objeto que gestiona los security context
		DefaultSecurityManager mng =  new DefaultSecurityManager(codAplic);

		// The manager alone decides validity. This method never returns false: a rejected context
		// always throws.
		if (mng.hasPermission(ctx))
			return true;
		
		// A null context or a null serviceName puts "null" in the message, so the exception text
		// never dereferences a null context.
		if (ctx == null || ctx.serviceName == null)
			throw new SecurityException("Security Context No Valido : " + codAplic + " : null");
		else
			throw new SecurityException("Security Context No Valido : " + codAplic + " : " + ctx.serviceName);
	}
	
	
	/**
	 * Chequea el security context con una clave pasable como parametro
	 */
	public static boolean checkSecurityContext(String codAplic,SecurityContext ctx,String securityKey,long expectedTime)
	throws SecurityException {
		// objeto que gestiona los security context
		DefaultSecurityManager mng =  new DefaultSecurityManager(codAplic);

		// The caller-supplied key and expectedTime are passed unchanged to the manager instead of
		// the configured verification.
		if (mng.hasPermission(ctx,securityKey,expectedTime))
			return true;
		
		if (ctx == null || ctx.serviceName == null)
			throw new SecurityException("Security Context No Valido : " + codAplic + " : null");
		else
			throw new SecurityException("Security Context No Valido : " + codAplic + " : " + ctx.serviceName);
	}
	
	
}
