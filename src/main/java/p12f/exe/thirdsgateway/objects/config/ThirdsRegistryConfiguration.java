package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import p12f.exe.pasarelapagos.objects.Url;
import p12f.exe.thirdsgateway.objects.StringMap;
import p12f.exe.thirdsgateway.objects.ThirdsRegistryContainerVarPair;

/**
 * Datos de configuracion del esquema de tercero
 * 
 * 
 */
public class ThirdsRegistryConfiguration implements Initializable, Serializable {
	
	/**
     * Serial id
     */
    private static final long serialVersionUID = 6662170764962739351L;
	
    /**
	 * Constante para tipificacion de tipos de variables
	 */
	public static final String FIRMA = "FIRMA";
	public static final String CONSENTIMIENTO = "CONSENTIMIENTO";
	public static final String FIRMA_CONSENTIMIENTO_REQUEST = "signConsent";
	/**
	 * The value keeps the "sing" spelling; changing it changes which stored strings match this
	 * constant.
	 */
	public static final String FIRMA_TEXT = "singText";
	public static final String FIRMA_CONSENTIMIENTO_REQUEST_CAPICOM = "signConsentCAPICOM";
	/**
	 * Same "sing" spelling as FIRMA_TEXT, with the CAPICOM suffix.
	 */
	public static final String FIRMA_TEXT_CAPICOM = "singTextCAPICOM";
	
	
	/**
	 * Constantes para definir los tipos de pasarelas
	 */
	public static final String CONF_DEFECTO = "DEFAULT";
	
	public String id;
	public boolean isEnabled;
	public boolean isSecurityContextEnabled;
	public boolean isHidden;
	public String encType;
	public String variableOidContainer;
	public String variableOid;
	public List<ThirdsRegistryContainerVarPair> variableIds;
	public List<ThirdsRegistryContainerVarPair> emails;
	public Map<String,String> description;
	public ReportGenerator reportGenerator;
	public String authorizationType;
	
	public Map<String, StringMap> requestText;
	public ServiceConfig serviceConfig;
	public EventsConfig eventsConfig;
	
	public Map<String, Url> renderers;
	public String defaultCss;
	
	public Map<String, VariableConfig> variablesConfig;
	
	public String urlCallBack;

	/**
	 * Constructor de la clase
	 */
	public ThirdsRegistryConfiguration () {
		// The defaults below are assigned after initialize, so they override whatever it sets.
		ObjectUtils.initialize(this);
		//Por defecto es activo
		this.isEnabled = true;
		this.isHidden = false;
		// "none" is the starting encType until the XML supplies another value.
		this.encType = "none";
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
	 * Devuelve el objeto
	 * @param xml Stirng
	 * @return ThirdsRegistryConfiguration
	 * @throws XOMarshallerException
	 */
	public static ThirdsRegistryConfiguration getObject (String xml) throws XOMarshallerException {
		return (ThirdsRegistryConfiguration) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
	
	/**
	 * compareTo - compara por la descripcion en castellano, o en euskera si no la hay.
	 */
	public int compareTo(Object o) {
		// This class does not implement Comparable, so sorting only uses this through a Comparator
		// that calls it; a non-ThirdsRegistryConfiguration argument throws ClassCastException.
		ThirdsRegistryConfiguration otro = (ThirdsRegistryConfiguration) o;
		// Each object gives its "es" description, or its "eu" one when it has no "es".
		String otroDesc = otro.description.containsKey("es") ? otro.description.get("es") : otro.description.get("eu");
		if (this.description.containsKey("es")) {
			return this.description.get("es").compareToIgnoreCase(otroDesc);
		} else {
			// Reached when this has no "es"; a missing "eu" on this object throws
			// NullPointerException.
			return this.description.get("eu").compareToIgnoreCase(otroDesc);
		}
		
	}
	
	/**
	 * compareTo - para poder ordenar por el idioma.
	 * @param o Object
	 * @param idioma String
	 * @return int
	 */
	public int compareTo(Object o,String idioma) {
		ThirdsRegistryConfiguration otro = (ThirdsRegistryConfiguration) o;
		// idioma must be a key in this object's description; if only the other lacks it,
		// compareToIgnoreCase receives null and throws NullPointerException.
		return this.description.get(idioma).compareToIgnoreCase(otro.description.get(idioma));
	}

}
