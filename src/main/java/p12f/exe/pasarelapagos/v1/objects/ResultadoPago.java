package p12f.exe.pasarelapagos.v1.objects;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.util.List;

/**
 * Objeto de dominio que se transfiere mediante el API de Pagos
 */
public class ResultadoPago 
     extends AbstractPagoObj {
////////////////////////////////////////////////////////////////////////////////
//	ATRIBUTOS
////////////////////////////////////////////////////////////////////////////////
	public boolean resultado;
	public Estado estadoPago;
	public Estado estadoSIPCA;
	public DatosOperacion datosOperacion;
	public List  /*of*/ mensajes;
	public Protocolo    protocolo;
	public List  /*of*/ datosAuxiliares;
	
	////////////////////////////////////////////////////////////////////////////////
    //	CONSTRUCTORES
    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Constructor
     */
	public ResultadoPago() {
		// Constructor vacio
	}
	/**
	 * Only resultado is set. The estados, datosOperacion, protocolo and both lists stay null.
	 */
	public ResultadoPago(final boolean inResultado) {
		resultado = inResultado;
	}
	/**
	 * The estado goes into estadoPago only, and estadoSIPCA is left null. inMensajes is kept as
	 * given, not copied, so the caller's later changes show here.
	 */
	public ResultadoPago(final boolean inResultado, 
						 final Estado inEstado,
						 final List inMensajes) {
		resultado = inResultado;
		estadoPago = inEstado;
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
		// Uses the same p12ft objectMapPathV1 mapping as the other objects here.
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPathV1"),
								this);
	}
	
	/**
	 * Obtiene el Objeto a partir de su representación XML
	 * @param inXMLObject
	 * @throws XOMarshallerException
	 */
	public static ResultadoPago getObject(final String inXMLObject) 
		   throws XOMarshallerException {
		return (ResultadoPago)XOManager.getObject(XMLProperties.get("p12ft","objectMapPathV1"),inXMLObject);
	}
}
