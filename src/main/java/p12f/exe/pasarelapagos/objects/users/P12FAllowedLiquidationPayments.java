/*
 * Wraps a single list of allowed liquidation payment codes as strings. It converts the object to
 * and from XML through XOManager, using the mapping file whose path is read from the p12ft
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

public class P12FAllowedLiquidationPayments implements Serializable {
	private static final long serialVersionUID = 8147532375271575158L;
	public List<String> allowedLiquidationPayments;

	/**
	 * The list starts empty instead of null, so contains or add calls are possible before any XML
	 * has been read.
	 */
	public P12FAllowedLiquidationPayments() {
		this.allowedLiquidationPayments = new ArrayList<String>();
	}
	/**
	 * GwtIncompatible keeps this server-side XML reading out of GWT client builds.
	 */
	@GwtIncompatible
	public static P12FAllowedLiquidationPayments getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FAllowedLiquidationPayments) XOManager.getObject(mapFileName, xmlSource);
	}
	@GwtIncompatible
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
