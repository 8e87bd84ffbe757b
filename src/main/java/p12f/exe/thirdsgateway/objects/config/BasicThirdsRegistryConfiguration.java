/*
 * Configuration object for a basic registry: an oid, a map of keys, a map of additional data and a
 * security context setting. getObject builds an instance from XML and toXML writes one back. Both
 * go through XOManager with the mapping file path read from the p12ft property objectMapPath, so
 * they stay in step only while that property keeps one value.
 */
package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.Map;

import p12f.exe.pasarelapagos.objects.DatoAdicional;
import p12f.exe.pasarelapagos.objects.security.SecurityContextConfig;

/**
 * Datos Configuración Registro Basico
 * 
 * 
 */
public class BasicThirdsRegistryConfiguration extends BaseThirdsConfigObject  {
    /**
     * Serial id
     */
    private static final long serialVersionUID = 6541865420213401585L;
	public String					oid;
	public Map<String, String>		claves;
	public Map<String, DatoAdicional>	datosAdicionales;
	public SecurityContextConfig	securityContextConfig;
	
	/**
	 * Constructor de la clase
	 */
	public BasicThirdsRegistryConfiguration () {
		ObjectUtils.initialize(this);
	}
	
	/**
	 * Get Object
	 * @param xml String
	 * @return BasicThirdsRegistryConfiguration
	 * @throws XOMarshallerException
	 */
	public static BasicThirdsRegistryConfiguration getObject (String xml) throws XOMarshallerException {
		// The cast throws ClassCastException when the XML maps to any other type.
		return (BasicThirdsRegistryConfiguration) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this);	
	}

}
