/*
 * Carries a list of P12FUser objects as one serializable request. It is written to XML and read
 * back with the XOManager mapping named by the p12ft property objectMapPath.
 */
package p12f.exe.pasarelapagos.objects.users;

import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.List;

public class P12FUsersListRequest implements Serializable {
	private static final long serialVersionUID = 8716239334556920827L;
	
	public List<P12FUser> usersList;

	
	public P12FUsersListRequest() {	
		ObjectUtils.initialize(this);
		
	}
	/**
	 * Stores the caller's list reference itself and replaces any list already there, so nothing is
	 * appended and later changes to the caller's list show up here.
	 */
	public void addUsersList(List<P12FUser> listUsers) {
		 this.usersList=listUsers;
		
	}
	/**
	 * The same mapping file must also describe P12FUser and its nested permission objects, because
	 * they are read as part of this list.
	 */
	public static P12FUsersListRequest getObject(String xmlSource) throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return (P12FUsersListRequest) XOManager.getObject(mapFileName, xmlSource);
	}
	public String toXML() throws XOMarshallerException {
		String mapFileName = XMLProperties.get("p12ft", "objectMapPath" );
		return XOManager.getXML(mapFileName, this);
	}
}
