/*
 * Carries the outcome of an operation as a success flag, a numeric code and a detail text, and
 * converts it to and from XML with the p12ft object map path. Each constructor sets a larger
 * subset of the three fields. Whatever is not passed stays at its Java default, so codigoResultado
 * is 0 and detalle is null.
 */
package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

public class ResultadoOperacion 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////
	public boolean resultado;
	public int codigoResultado;
	public String detalle;

	////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
	public ResultadoOperacion() {
		// void constructor
	}
	
	public ResultadoOperacion(boolean newResultado) {
		resultado = newResultado;
	}
	
	public ResultadoOperacion(boolean newResultado,
							  int newCodigoResultado,
							  String newDetalle) {
		resultado = newResultado;
		codigoResultado = newCodigoResultado;
		detalle = newDetalle;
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
		// The map path is looked up on each call rather than held in a field.
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPathV1"),
								this);
	}
	
	/**
	 * Obtiene el Objeto a partir de su representación XML
	 * @param inXMLObject
	 * @throws XOMarshallerException
	 */
	public static ResultadoOperacion getObject(final String inXMLObject) 
		   throws XOMarshallerException {
		// Throws a ClassCastException rather than an XOMarshallerException when the mapping yields
		// a different type.
		return (ResultadoOperacion)XOManager.getObject(XMLProperties.get("p12ft","objectMapPathV1"),inXMLObject);
	}
}
