/*
 * Reports whether a payment validated, together with the Pago involved and an optional list of
 * messages, and converts itself to and from XML with the p12ft object map path. The constructors
 * differ in how messages arrive: none at all, a single castellano and euskera pair wrapped into
 * one Mensaje, or a ready-made list.
 */
package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.ArrayList;
import java.util.List;

public class ResultadoValidacionPago 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////
	public boolean resultado;
	public Pago pago;
	public List /*of*/ mensajes;

	////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor
     */
	public ResultadoValidacionPago() {
		// Constructor vacio
	}
	public ResultadoValidacionPago(final boolean inResultado, 
							 	   final Pago inPago) {
		resultado = inResultado;
		pago = inPago;
	}

	public ResultadoValidacionPago(final boolean inResultado, 
							 	   final Pago inPago,
							 	   final String msgCastellano,
							 	   final String msgEuskera) {
		resultado = inResultado;
		pago = inPago;		
		// When both texts are null, no message is built and mensajes stays null.
		if (msgCastellano != null || msgEuskera != null) {
			Mensaje msg = new Mensaje(msgCastellano,
									  msgEuskera);
			// The field has no initializer, so inside this constructor the list is always created
			// here and ends up holding exactly one message.
			if (mensajes == null) mensajes = new ArrayList();
			mensajes.add(msg);
		}
		
	}
	
	public ResultadoValidacionPago(final boolean inResultado, 
							 	   final Pago inPago,
							 	   final List inMensajes) {
		resultado = inResultado;
		pago = inPago;
		// The caller's list is stored as is, so later changes to it show up in this result.
		mensajes = inMensajes;		
	}
	
	////////////////////////////////////////////////////////////////////////////////
    //	METODOS
    ////////////////////////////////////////////////////////////////////////////////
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
	public static ResultadoValidacionPago getObject(final String inXMLObject) 
		   throws XOMarshallerException {
		// Throws a ClassCastException if the XML maps to a different type.
		return (ResultadoValidacionPago)XOManager.getObject(XMLProperties.get("p12ft","objectMapPathV1"),inXMLObject);
	}
}
