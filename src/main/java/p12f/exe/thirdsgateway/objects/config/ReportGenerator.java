package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos Generador Informes
 * 
 *  
 */
public class ReportGenerator  implements Serializable,Initializable {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = 8721382909044758751L;

    /**
     * The constructor never assigns this to validityPeriod, so code reading validityPeriod has to
     * fall back to it itself.
     */
    public static final Integer DEFAULT_VALIDITY_PERIOD = new Integer (14);

    /**
     * Map de nombres de Template con la clase de generacion
     */
    public Map<String, Template>			templates;
	public Map<String, String>				instructions;
	/**
	 * Whatever initialize or the XML leaves here is used as is; this class applies no default.
	 */
	public Integer 							validityPeriod;

	
	/**
	 * Constructor de la clase
	 */
	public ReportGenerator () {
		ObjectUtils.initialize(this);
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
	/**
	 * Devuelve Objeto
	 * @param xml String
	 * @return ReportGenerator
	 * @throws XOMarshallerException
	 */
	public static ReportGenerator getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML's root maps to a different class.
		return (ReportGenerator) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
}
