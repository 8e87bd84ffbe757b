/*
 * Holds one object code and one action code as public fields, and turns that pair into XML and
 * back using the XOManager mapping file whose path is read from the p12ft property objectMapPath
 * on every call.
 */
package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

public class P12FAllowedAction {
	public String codObjet;
	public String codAction;
	
	public P12FAllowedAction() {	
		
	}
	public static P12FAllowedAction getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FAllowedAction) XOManager.getObject(mapFileName, xmlSource);
	}
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
