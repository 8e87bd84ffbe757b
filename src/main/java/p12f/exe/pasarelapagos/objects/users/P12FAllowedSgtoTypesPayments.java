/*
 * Wraps a single list of allowed sgto payment type codes as strings. It converts the object to and
 * from XML through XOManager, using the mapping file named by the p12ft property objectMapPath.
 */
package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.google.gwt.core.shared.GwtIncompatible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P12FAllowedSgtoTypesPayments implements Serializable {
	private static final long serialVersionUID = 8147532375271575158L;
	public List<String> allowedSgtoTypesPayments;

	/**
	 * The list starts empty rather than null, so code can read or add entries on a new instance.
	 */
	public P12FAllowedSgtoTypesPayments() {
		this.allowedSgtoTypesPayments = new ArrayList<String>();
	}
	@GwtIncompatible
	public static P12FAllowedSgtoTypesPayments getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FAllowedSgtoTypesPayments) XOManager.getObject(mapFileName, xmlSource);
	}
	/**
	 * GwtIncompatible keeps this XML writer out of GWT client compilation.
	 */
	@GwtIncompatible
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
