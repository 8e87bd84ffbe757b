package p12f.exe.thirdsgateway.objects.config;

import com.ejie.r01f.util.Initializable;
import com.ejie.r01f.util.ObjectUtils;
import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.Map;

/**
 * Datos de configuracion de la variabes.
 * 
 * 
 */
public class VariableConfig implements Initializable,Serializable,Comparable<VariableConfig>  {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = -5958363879902388491L;
	public String id;
	/**
	 *  Implementacion de la variable
	 */
	public String implementation;
	public String implementationHTML;
	public String implementationJS;
	public String implementationCSS;
	public boolean isGenericVar;
	public Map<String,String> description;
	public int order;
	/**
	 * Validations
	 */
	public Map<String,ValidatorConfig> validatorsConfig;
	
	/**
	 * Constructor de la clase
	 */
	public VariableConfig () {
		// isGenericVar is assigned after initialize, so it starts false.
		ObjectUtils.initialize(this);
		this.isGenericVar = false;
	}
	
	/**
	 * Devuelve XML
	 * @return String
	 * @throws XOMarshallerException
	 */
	public String toXML () throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"), this );	
	}
	
	/**
	 * GetObject
	 * @param xml String
	 * @return VariableConfig 
	 * @throws XOMarshallerException
	 */
	public static VariableConfig getObject (String xml) throws XOMarshallerException {
		return (VariableConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
	
	/**
	 * Devolveremos las variables ordenadas por el order que tengan definido. de menor a mayor.
	 */
	@Override
	public int compareTo(VariableConfig variable) {
		// Lower order sorts first; the difference must fit in an int, and equal orders compare as
		// 0.
		return this.order-variable.order;
	}
	
	/**
	 * 
	 * @return String
	 */
	public String getImplementation () {
		//Por defecto se da la implementacion o la html
		if (this.implementation!=null && !"".equals(implementation)) {
			return this.implementation;
		} else if (!this.hasDifferentImplementation() && this.implementationHTML!=null && !"".equals(this.implementationHTML)){
			return this.implementationHTML;
		} else {
			// Returns "", never null, when nothing usable is set.
			return ""; 
		}
	}
	/**
	 * 
	 * @return String
	 */
	public String getImplementationHTML () {
		//Por defecto se da la implementacion html si se da no se devuelve la defecto
		if (this.implementationHTML!=null && !"".equals(this.implementationHTML)) {
			return this.implementationHTML;
		} else {
			// Unlike getImplementation, this may return null or "" when implementation is unset.
			return this.implementation;
		}
	}
	/**
	 * 
	 * @return String
	 */
	public String getImplementationCSS () {
		//Por defecto se da la implementacion CSS si se da no se devuelve la defecto
		if (this.implementationCSS!=null && !"".equals(this.implementationCSS)) {
			return this.implementationCSS;
		} else {
			// May return null or "" when implementation is unset.
			return this.implementation;
		}
	}
	/**
	 * 
	 * @return String
	 */
	public String getImplementationJS () {
		//Por defecto se da la implementacion JS si se da no se devuelve la defecto
		if (this.implementationJS!=null && !"".equals(this.implementationJS)) {
			return this.implementationJS;
		} else {
			// May return null or "" when implementation is unset.
			return this.implementation;
		}
	}
	/**
	 * Indica si las implementaciones definidas no coinciden entre si.
	 * @return boolean
	 */
	public boolean hasDifferentImplementation () {
		boolean result = false;
		String implementacionAct = this.implementation;
		// Compares implementation, HTML, CSS and JS in that order. Unset (null) fields are skipped,
		// leading ones by carrying the next value forward.
		if (implementacionAct==null) {
			implementacionAct = this.implementationHTML;
		} else if (this.implementationHTML!=null && !implementacionAct.equals(this.implementationHTML))  {
			return true;
		}
		if (implementacionAct==null) {
			implementacionAct = this.implementationCSS;
		} else if (this.implementationCSS!=null && !implementacionAct.equals(this.implementationCSS))  {
			return true;
		}
		if (implementacionAct==null) {
			implementacionAct = this.implementationJS;
		} else if (this.implementationJS!=null && !implementacionAct.equals(this.implementationJS))  {
			return true;
		}
		// Reached only when every set field equals the first set one, or all four are null.
		return result;
	}
}
