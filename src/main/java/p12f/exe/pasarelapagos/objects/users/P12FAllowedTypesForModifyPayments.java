/*
 * Wraps one list of payment type codes whose data the user may modify. The object is converted to
 * and from XML through XOManager, with the mapping file path read from the p12ft property
 * objectMapPath.
 */
package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.google.gwt.core.shared.GwtIncompatible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P12FAllowedTypesForModifyPayments implements Serializable {
	private static final long serialVersionUID = 8147532375271575158L;
	public List<String> allowedTypesForModifyPayments;

	/**
	 * The list starts empty rather than null, so callers can check it on a new instance.
	 */
	public P12FAllowedTypesForModifyPayments() {
		this.allowedTypesForModifyPayments = new ArrayList<String>();
	}
	@GwtIncompatible
	public static P12FAllowedTypesForModifyPayments getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FAllowedTypesForModifyPayments) XOManager.getObject(mapFileName, xmlSource);
	}
	/**
	 * GwtIncompatible keeps this server-side XML writer out of GWT client builds.
	 */
	@GwtIncompatible
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
