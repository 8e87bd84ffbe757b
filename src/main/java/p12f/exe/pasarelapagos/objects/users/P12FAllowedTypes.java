/*
 * Groups four permission holders into one object: holder certificate types, liquidation payments,
 * payments whose data may be modified, and sgto payment types. The whole tree is written to XML or
 * read back in one call through the p12ft objectMapPath mapping.
 */
package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;
import com.google.gwt.core.shared.GwtIncompatible;

import java.io.Serializable;

public class P12FAllowedTypes implements Serializable {
	private static final long serialVersionUID = -6818238971771759613L;

	public P12FAllowedHolderCertTypes p12UAllowedHolderCertTypes;

	public P12FAllowedLiquidationPayments p12UAllowedLiquidationPayments;
	/**
	 * Pagos para los que puede modificar datos
	 */
	public P12FAllowedTypesForModifyPayments p12UAllowedTypesForModifyPayments;
	public P12FAllowedSgtoTypesPayments p12UAllowedSgtoTypesPayments;
	
	/**
	 * All four holders are created here, so a new instance never has a null branch and each inner
	 * list starts empty.
	 */
	public P12FAllowedTypes() {
		this.p12UAllowedHolderCertTypes = new P12FAllowedHolderCertTypes();
		this.p12UAllowedLiquidationPayments = new P12FAllowedLiquidationPayments();
		this.p12UAllowedSgtoTypesPayments = new P12FAllowedSgtoTypesPayments();
		this.p12UAllowedTypesForModifyPayments = new P12FAllowedTypesForModifyPayments();
	}

	/**
	 * Reads the nested holders together with this object, so the mapping file must describe all
	 * four classes.
	 */
	@GwtIncompatible
	public static P12FAllowedTypes getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FAllowedTypes) XOManager.getObject(mapFileName, xmlSource);
	}
	/**
	 * Writes the four nested holders as part of this object's XML; all of them use the same
	 * mapping file.
	 */
	@GwtIncompatible
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
