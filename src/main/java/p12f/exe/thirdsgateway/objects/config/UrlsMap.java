package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.Url;

/**
 * Url Configuracion
 * 
 *  
 */
public class UrlsMap implements Serializable,Initializable  {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = -8201137081651373683L;
	public String id;
	/**
	 * Url values keyed by String; ServiceConfig holds these objects in its urls map.
	 */
	public Map<String,Url> urls;
	
	/**
	 * Constructor de la clase
	 */
	public UrlsMap () {
		// initialize runs before the XML mapping sets id or urls.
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
	 * @return UrlsMap
	 * @throws XOMarshallerException
	 */
	public static UrlsMap getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML maps to a class other than UrlsMap.
		return (UrlsMap) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
