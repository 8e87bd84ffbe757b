package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Urls Configuracion
 * 
 *  
 */
public class UrlsConfig implements Serializable,Initializable  {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = -6105014624767636178L;
	/**
	 * Id que define el conjunto de urls por el cual se pueder definir un grupo de parametros.
	 */
	public String id;
	/**
	 * The entries are UrlConfig objects, each with its own static or dynamic choice.
	 */
	public List<UrlConfig> urls;
	
	/**
	 * Constructor de la clase
	 */
	public UrlsConfig () {
		// initialize runs before getObject or the mapping sets id and urls.
		ObjectUtils.initialize(this);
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
	 * @return UrlsConfig
	 * @throws XOMarshallerException
	 */
	public static UrlsConfig getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML maps to another class in the shared mapping.
		return (UrlsConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
