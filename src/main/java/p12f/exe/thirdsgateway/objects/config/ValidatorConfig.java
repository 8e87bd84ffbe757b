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
 * Configuracion del validador
 * 
 * 
 */
public class ValidatorConfig implements Initializable,Comparable<ValidatorConfig>,Serializable  {
    
	/**
     * Serial id
     */
    private static final long serialVersionUID = 5850197411390492361L;

	/**
	 *  id definido en el esquema.
	*/
	public static final String CLASE = "class";
	/**
	 * These constants are the keys looked up in aditionalData, as listed in its comment.
	 */
	public static final String URL = "url";
	public static final String THIRDS_REGISTRY_ID = "thirdsRegistryId";
	public static final String THIRD_ID = "thirdId";
	public static final String VARIABLE_ID = "variableId";
	public static final String VALIDATION_ID = "validationId";
	public static final String TRANSACTION_ID = "transactionId";
	public static final String MULTIPLE_ID = "multipleId";
	public static final String VALIDATION_RESULT = "validationResult";
	public static final String RESULT = "result";
	public static final String VALOR = "value";
	
	/**
	 * Identificador de la implementacion 
	 */
	public String id;
	public Map<String,String> description;
	/**
	 * Indica si el validator esta activo 
	 */
	public boolean enabled;
	/**
	 * Orden con el que se debe ejcuar el validator
	 */
	public int order;
	/**
	 * Indica si el validador es interno, aplicacion del plugin, o externo
	 */
	public boolean internal;
	/**
	 * Indica si en su ejecucion genera datos.
	 */
	public boolean hasDataResult;
	/**
	 * Indica si el validador es multiple.
	 */
	public boolean isMultiple;
	/**
	 * Indica el tipo de implementacion del validator (interno, externo)
	 */
	public String type;
	/**
	 * Indica la implementacion del validator (local, ws, url) para su ejecucion
	 */
	public String typeImplement;
	/**
	 * Indica si la implemnetacion es sincrona o asincrona.
	 */
	public boolean synchronous;
	
	/**
	 * Datos aidicionales para ajustes del componente (psdo,pagina resultado en el caso web, etc) o su utilizacion o para la creacion
	 * del objeto. Las claves son constantes arriba.
	 * 	CLASE = "class"	-> Clase del impl
		URL = "url"		-> Url para ejecucion de la implementacion web.
		THIRDS_REGISTRY_ID = "thirdsRegistryId"	-> registro al que aplica el validator (puede ser * para todos)
		THIRD_ID = "thirdId"		-> Pasarela para el registro al que aplica(puede ser * para todos)
		VARIABLE_ID = "variableId"	-> Variable de pantalla (puede ser * para todos) 
		VALIDATION_ID = "validationId" --> id del proceso de validacion  (puede ser * para todos)
		TRANSACTION_ID = "transactionId"
		VALIDATION_RESULT = "validationResult"
		RESULT = "result"
		VALOR = "value"
	 */
	
	public Map<String,AditionalData> aditionalData;
	
	/**
	 * Constructor de la clase
	 * Por defecto el validator no es interno.
	 */
	public ValidatorConfig () {
		// The flags below are assigned after initialize, so false holds regardless of what it
		// sets.
		ObjectUtils.initialize(this);
		this.internal = false;
		this.enabled = false;
		this.isMultiple = false;
		this.hasDataResult = false;
		// por defecto asincrona
		this.synchronous = false;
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
	 * Devuelve el objeto
	 * @param xml String
	 * @return ValidatorConfig
	 * @throws XOMarshallerException
	 */
	public static ValidatorConfig getObject (String xml) throws XOMarshallerException {
		return (ValidatorConfig) XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"), xml);
	}
	
	/**
	 * Ordeno los validadores por order.
	 */
	@Override
	public int compareTo(ValidatorConfig validator) {
		// Lower order sorts first, e.g. orders 5 and 2 give 3. Correct only while the difference
		// fits in an int; equal orders compare as 0, so a TreeSet keeps only one of them.
		return this.order-validator.order;
	}
	
}
