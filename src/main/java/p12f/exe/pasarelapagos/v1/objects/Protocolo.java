package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

/**
 * Payment identifiers and return URLs. Pago takes the request's instance by reference, so one
 * Protocolo may be shared by several objects, and a change through one is seen by all.
 */
public class Protocolo 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////////////////////////
	public String pagoID;
	public String numeroOperacion;
	public String timeStamp;
	public String token;
	public String sessionID;
	public String urlVuelta;		// Url de retorno tras la ejecución del pago
	public String urlValidacion;	// Url para validar la operacion
	public String urlResultado;		// Url del resultado del pago
	
	////////////////////////////////////////////////////////////////////////////////
    //	METODOS
    ////////////////////////////////////////////////////////////////////////////////
	/**
	 * Obtiene el XML que representa el Objeto
	 * @throws XOMarshallerException
	 */
	public String toXML()
		   throws XOMarshallerException {
		// Marshalled with the same p12ft objectMapPathV1 mapping as the other objects here.
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPathV1"),
								this);
	}
	
	/**
	 * Obtiene el Objeto a partir de su representación XML
	 * @param inXMLObject
	 * @throws XOMarshallerException
	 */
	public static Protocolo getObject(final String inXMLObject) 
		   throws XOMarshallerException {
		return (Protocolo)XOManager.getObject(XMLProperties.get("p12ft","objectMapPathV1"),inXMLObject);
	}
}
