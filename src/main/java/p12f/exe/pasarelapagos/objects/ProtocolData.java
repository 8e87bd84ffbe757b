package p12f.exe.pasarelapagos.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos del protocolo entre la aplicacion y la pasarela: token, sesiones y urls.
 */
public class ProtocolData 
  implements Serializable {

	private static final long serialVersionUID = 7429680459760304783L;

	public String token;
	public String sourceSessionId;
	public String destinationSessionId;
	public String sourceOperationNumber;
	public long timeStamp;		// milisegundos
	public Map /*of*/ urls;		// Url por id
	public String responseURL;

	/**
	 * Obtiene el XML que representa el objeto (fichero de mapeo: propiedad objectMapPath de p12ft)
	 * @throws XOMarshallerException
	 */
	public String toXML() 
		   throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"),this);
	}
	/**
	 * Obtiene el objeto a partir de su XML
	 * @param xml
	 * @throws XOMarshallerException
	 */
	public static ProtocolData getObject(final String xml) 
		   throws XOMarshallerException {
		return (ProtocolData)XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"),xml);
	}
}
