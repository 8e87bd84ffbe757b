/*
 * Settings for sending mail: recipient lists for to, CC and CCO, a subject, a template and that
 * template's parameters. Instances are read from and written to XML through XOManager, using the
 * mapping path from the p12ft property objectMapPath for both directions.
 */
package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.AditionalData;

/**
 * Configuracion del servicio de Correo
 * 
 *  
 */
public class EmailServiceConfig  implements Initializable,Serializable {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = 6821255459988486970L;
	public List<String> emailsTo;
    public List<String> emailsToCC;
    public List<String> emailsToCCO;
    public String emailSubject;
    public String emailTemplate;
    /**
     * Values handed to emailTemplate, looked up by string key.
     */
    public Map<String,AditionalData> emailTemplateParams;
    
	/**
	 * Constructor de la clase
	 */
	public EmailServiceConfig () {
		ObjectUtils.initialize(this);
	}
	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this);	
	}
	/**
	 * Get Object
	 * @param xml String
	 * @return EmailServiceConfig
	 * @throws XOMarshallerException
	 */
	public static EmailServiceConfig getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML maps to a type other than EmailServiceConfig.
		return (EmailServiceConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
