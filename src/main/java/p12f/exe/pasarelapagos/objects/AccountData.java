package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;

/**
 * Datos de la cuenta de cargo: el numero de cuenta, en claro o cifrado, en encData.
 */
public class AccountData implements Serializable {
	private static final long serialVersionUID = 2957711874033652281L;

	public EncData encData;

	public AccountData() {
		this.encData = new EncData();
	}
	public static AccountData getObject(final String xml) throws XOMarshallerException {
		return (AccountData)XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"),xml);
	}
	public String toXML() throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"),this);
	}
}
