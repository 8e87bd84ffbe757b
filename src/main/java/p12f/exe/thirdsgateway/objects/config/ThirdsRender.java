package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

/**
 * Datos Renderer
 * 
 * 
 */
public class ThirdsRender extends BaseThirdsConfigObject  {

    /**
     * Serial id
     */
    private static final long serialVersionUID = -7214333375216870692L;

    public static final String REGISTRO_DEFECTO = "DEFECTO";

    /**
     * Class and type codes share the values "01" to "03", so a value alone can't tell which field
     * it came from.
     */
    public static final String CLASS_FORM = "01";
    public static final String CLASS_CONFIRM = "02";
    public static final String CLASS_VALIDATION = "03";

    /**
     * Kept apart from the CLASS_ codes only because they go in renderType, not renderClass.
     */
    public static final String TYPE_HTML = "01";
    public static final String TYPE_CSS = "02";
    public static final String TYPE_JS = "03";

	public String oid;
	/**
	 * El registro puede ser un identificador de servicio o un id de modulo
	 */
	public String registro;
	public String variable;
	public String renderClass;
	public String renderType;
	public String render;
	
	
	/**
	 * Constructor de la clase
	 */
	public ThirdsRender () {
		// Repeats the initialize already done by BaseThirdsConfigObject.
		ObjectUtils.initialize(this);
	}
	
	/**
	 * GetObject
	 * @param xml String
	 * @return ThirdsRender
	 * @throws XOMarshallerException
	 */
	public static ThirdsRender getObject (String xml) throws XOMarshallerException {
		// Throws ClassCastException if the XML maps to a class other than ThirdsRender.
		return (ThirdsRender) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
	
	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this);	
	}
}
