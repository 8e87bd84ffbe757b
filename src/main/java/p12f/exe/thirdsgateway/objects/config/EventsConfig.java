package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;

import p12f.exe.pasarelapagos.objects.Url;

/**
 * Configuracion de los eventos asociados al registro
 * 
 *  
 */
public class EventsConfig  implements Serializable {
    /**
     * Serial id
     */
    private static final long serialVersionUID = 2834680114899375668L;
	public String eventBitMap;
    /**
     * No constructor here calls ObjectUtils.initialize, so internal is the only field with an
     * explicit default.
     */
    public boolean internal = false;
	public Url eventUrl;
	
	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this );	
	}
	/**
	 * Devuelve objeto
	 * @param xml String
	 * @return EventsConfig
	 * @throws XOMarshallerException
	 */
	public static EventsConfig getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML maps to another class in the shared mapping.
		return (EventsConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
