package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.AditionalData;

/**
 *  Datos Template
 * 
 *   
 */
public class Template  implements Serializable,Initializable {

	/**
     * Serial id
     */
    private static final long serialVersionUID = 758905456879373838L;

    public String						id;
    public String						templateXsl;
    /**
     * la clase influye en la forma de crear el objeto y en si para poder añadir mas templates .Aunque esto sera siempre un xslt.
     */
	public String						classGenerator;
	/**
	 * Map con los datos adiicionales para la template, aqui no se incluyen los datos adicionales para el gestor
	 */
	public Map<String,AditionalData>	aditionalDataList;
	
	
	/**
	 * Constructor de la clase
	 */
	public Template () {
		// initialize runs before getObject or the XML mapping sets any field.
		ObjectUtils.initialize(this);
	}
	
	/**
	 * Get Object
	 * @param xml String
	 * @return Template
	 * @throws XOMarshallerException
	 */
	public static Template getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML's root maps to a class other than Template.
		return (Template) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}

	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		// Uses the p12ft objectMapPath mapping shared by all config classes.
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this);	
	}
}
