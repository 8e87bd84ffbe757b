/*
 * Holds two string lists, one of query types and one of validate types for holder certificates.
 * The object is written to XML and read back through the XOManager mapping file named by the p12ft
 * property objectMapPath.
 */
package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.google.gwt.core.shared.GwtIncompatible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P12FAllowedHolderCertTypes implements Serializable {
	private static final long serialVersionUID = -3984044753606212357L;
	public List<String> allowedHolderCertQueryTypes;
	public List<String> allowedHolderCertValidateTypes;

	/**
	 * Both lists start empty rather than null, so callers can add entries straight away on a newly
	 * built instance.
	 */
	public P12FAllowedHolderCertTypes() {
		this.allowedHolderCertQueryTypes = new ArrayList<String>();
		this.allowedHolderCertValidateTypes = new ArrayList<String>();
	}
	/**
	 * GwtIncompatible keeps the XML methods out of GWT client code, because they rely on
	 * server-side property and marshalling libraries.
	 */
	@GwtIncompatible
	public static P12FAllowedHolderCertTypes getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FAllowedHolderCertTypes) XOManager.getObject(mapFileName, xmlSource);
	}
	@GwtIncompatible
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
