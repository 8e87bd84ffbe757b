package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Url Configuracion
 * 
 *  
 */
public class UrlConfig implements Serializable,Initializable  {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = -8349889156646356923L;
	public String id;
	/**
	 * When true, url holds the static path; otherwise the urls map holds the dynamic entries.
	 */
	public boolean staticUrl;
	/**
	 * Urls dinamicas puede haber varias
	 */
	public Map<String,String> urls;
	/**
	 * Ruta cuando sea una url estatica
	 */
	public String url;
	
	/**
	 * Constructor de la clase
	 */
	public UrlConfig () {
		// initialize runs before the XML mapping fills urls or url.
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
	 * @return UrlConfig
	 * @throws XOMarshallerException
	 */

	public static UrlConfig getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML's root maps to a different class.
		return (UrlConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
