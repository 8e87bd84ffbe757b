package p12f.exe.pasarelapagos.paymentrequest;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Peticiones de pago que recibe la pasarela y sus datos adicionales.
 */
public class PaymentRequestData 
  implements Serializable {

	private static final long serialVersionUID = 5129255760526685072L;

	/**
	 * Peticiones por id; se crea vacio en el constructor
	 */
	public Map<String,PeticionPago> peticionesPago;
	public List /*of*/ datosAdicionales;		// DatoAdicional

	public PaymentRequestData() {
		this.peticionesPago = new HashMap<String,PeticionPago>();
	}

	/**
	 * Obtiene el XML que representa el objeto (fichero de mapeo: propiedad objectMapPath de p12ft)
	 * @throws XOMarshallerException
	 */
	public String toXML() 
		   throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"),this);
	}
	/**
	 * Obtiene el objeto a partir de su XML
	 * @param xml
	 * @throws XOMarshallerException
	 */
	public static PaymentRequestData getObject(final String xml) 
		   throws XOMarshallerException {
		return (PaymentRequestData)XOManager.getObject(XMLProperties.get("p12ft","objectMapPath"),xml);
	}
}
