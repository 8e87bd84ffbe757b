package p12f.exe.pasarelapagos.utils;

import com.ejie.r01f.xmlproperties.XMLExternalProperties;
import com.ejie.r01f.xmlproperties.XMLProperties;

/**
 * Single shared external-properties instance whose storage pattern comes from the XML properties.
 */
public class XMLP12ExternalProperties
          extends XMLExternalProperties {

	/**
	 * the singleton instance
	 */
	private static XMLP12ExternalProperties _xmlExternalInstance = null;
	
	/**
	 * Constructor
	 *  @param pattern
	 */
	public XMLP12ExternalProperties(final String pattern) {
		super(pattern);
	}    

	/**
	 * Singleton instance
	 * @param app the application code
	 * @param xmlTag the container XML configuration node according to the XML properties used
	 * @return  the instance
	 */
	public static XMLP12ExternalProperties getInstance(String app,final String xmlTag) {
		// The first call wins. Later calls return the same instance whatever app and xmlTag they
		// pass.
		if (_xmlExternalInstance != null) return _xmlExternalInstance;

		// The storage pattern is the @storage attribute of the node named by xmlTag.
		String pattern = XMLProperties.getPropertyNode(app,xmlTag + "/@storage").getNodeValue();
		_xmlExternalInstance = new XMLP12ExternalProperties(pattern);

		return _xmlExternalInstance;
	}
}
