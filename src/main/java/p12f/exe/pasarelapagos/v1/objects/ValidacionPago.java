/*
 * Pairs a Pago with a URL stored as urlResultadoValidacion, and converts the pair to and from XML
 * with the p12ft object map path. The constructors chain: the two-argument one calls the
 * one-argument one, which calls super() and sets pago. As a result, pago is assigned in one place
 * only.
 */
package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

public class ValidacionPago 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////
	public Pago   pago;
	/**
	 * Stays null unless the two-argument constructor is used.
	 */
	public String urlResultadoValidacion;
	
	////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
	public ValidacionPago() {
		super();
	}
	public ValidacionPago(final Pago newPago) {
		super();
		pago = newPago;
	}
	public ValidacionPago(final Pago newPago,
						  final String newURL) {
		this(newPago);
		urlResultadoValidacion = newURL;
	}
	
	/**
	 * Obtiene el XML que representa el Objeto
	 * @throws XOMarshallerException
	 */
	public String toXML()
		   throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPathV1"),
								this);
	}
	
	/**
	 * Obtiene el Objeto a partir de su representación XML
	 * @param inXMLObject
	 * @throws XOMarshallerException
	 */
	public static ValidacionPago getObject(final String inXMLObject) 
		   throws XOMarshallerException {
		// Throws a ClassCastException if the mapping yields a different type.
		return (ValidacionPago)XOManager.getObject(XMLProperties.get("p12ft","objectMapPathV1"),inXMLObject);
	}
}
