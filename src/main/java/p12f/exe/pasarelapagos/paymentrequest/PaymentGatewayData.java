package p12f.exe.pasarelapagos.paymentrequest;

import com.ejie.r01f.xml.marshalling.XOManager;
import com.ejie.r01f.xml.marshalling.XOMarshallerException;
import com.ejie.r01f.xmlproperties.XMLProperties;

import java.io.Serializable;

import p12f.exe.pasarelapagos.objects.ProtocolData;

/**
 * Datos que recibe la pasarela: peticiones de pago, presentacion y protocolo.
 */
public class PaymentGatewayData 
  implements Serializable {

	private static final long serialVersionUID = 1795665001723912832L;

	public PaymentRequestData paymentRequestData;
	public PresentationRequestData presentationData;
	public ProtocolData protocolData;

	/**
	 * Obtiene el XML que representa el objeto (fichero de mapeo: propiedad objectMapPath de p12ft)
	 * @throws XOMarshallerException
	 */
	public String toXML() 
		   throws XOMarshallerException {
		return XOManager.getXML(XMLProperties.get("p12ft","objectMapPath"),this);
	}
}
