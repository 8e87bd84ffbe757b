package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Configuracion del seervicio de pagos.
 * 
 *  
 */
public class ServiceConfig  implements Initializable,Serializable {
	/**
     * Serial id
     */
    private static final long serialVersionUID = -6998140174231805911L;
	/**
	 * Service type codes; tipoServicio is a plain String, so nothing here restricts it to these
	 * values.
	 */
	public static final String RPC_SERVICE = "rpc";
	public static final String WEB_SERVICE = "ws";
    public static final String EMAIL_SERVICE = "email";
    
	public boolean internal;
	public String tipoServicio;
    public EmailServiceConfig emailServiceConfig;
    public String clase;
    
    public Map<String, UrlsMap> urls;

	/**
	 * Constructor de la clase
	 */
	public ServiceConfig () {
		// internal is assigned after initialize, so false holds whatever initialize leaves in it.
		ObjectUtils.initialize(this);
		//Por defecto no es interno
		this.internal = false;
	}
	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this);	
	}
	/**
	 * Devuelve el objeto
	 * @param xml String
	 * @return ServiceConfig
	 * @throws XOMarshallerException
	 */
	public static ServiceConfig getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML maps to another class in the shared mapping.
		return (ServiceConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
