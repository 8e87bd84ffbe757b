package p12f.exe.pasarelapagos.paymentrequest;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos de presentacion de las peticiones: idioma, imagenes, mensajes, entidades y modos de pago.
 */
public class PresentationRequestData 
  implements Serializable {

	private static final long serialVersionUID = 2188122253261648943L;

	public String idioma;
	public Map /*of*/ imagenes;		// Imagen por id
	public Map /*of*/ mensajes;		// Mensaje por id
	public Map /*of*/ finantialOrgs;		// FinantialOrg por oid
	public Map /*of*/ paymentModes;		// PaymentMode por oid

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
	public static PresentationRequestData getObject(final String xml) 
		   throws XOMarshallerException {
		return (PresentationRequestData)XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"),xml);
	}
}
