/*
 * Converts payment requests between the v1 PeticionPago model and the current PaymentGatewayData,
 * with ObjectTransformerHelpper doing the field mapping and OID conversion. The forward direction
 * builds the payment, protocol and presentation parts from one old request. The reverse direction
 * converts a single payment request, combined with the protocol and presentation data. The XML
 * overload unmarshals the three parts first and then takes the reverse path.
 */
package p12f.exe.pasarelapagos.transformer;

import com.ejie.r01f.xml.marshalling.XOMarshallerException;

import p12f.exe.pasarelapagos.objects.ProtocolData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.paymentrequest.PaymentRequestData;
import p12f.exe.pasarelapagos.paymentrequest.PresentationRequestData;
import p12f.exe.pasarelapagos.v1.objects.PeticionPago;

public class ObjectTransformer 
     implements ObjectTransformerAPI {
    
    /**
     * Each of the three parts is built independently from the same old request. Helper failures
     * propagate as ObjectTransformerException.
     */
    public PaymentGatewayData transformToNewPaymentData(PeticionPago oldPeticionPago) throws ObjectTransformerException {
        PaymentGatewayData paymentGatewayData = new PaymentGatewayData();
        paymentGatewayData.paymentRequestData = ObjectTransformerHelpper.getNewPaymentRequestData(oldPeticionPago);
        paymentGatewayData.protocolData = ObjectTransformerHelpper.getNewProtocolData(oldPeticionPago);
        paymentGatewayData.presentationData = ObjectTransformerHelpper.getNewPresentationRequestData(oldPeticionPago);
        return paymentGatewayData;
    }
    
    public PeticionPago transformToOldPaymentData(PaymentGatewayData paymentGatewayData) throws ObjectTransformerException {
        // Only the first entry returned by the collection's iterator is converted. An empty
        // collection makes next() throw an unchecked NoSuchElementException.
        p12f.exe.pasarelapagos.paymentrequest.PeticionPago newPeticionPago = paymentGatewayData.paymentRequestData.peticionesPago.values().iterator().next();
        return ObjectTransformerHelpper.getOldPeticionPago(newPeticionPago, paymentGatewayData.protocolData, paymentGatewayData.presentationData);
    }
    
    public PeticionPago transformToOldPaymentData(final String paymentRequestDataXML,final String presentationRequestDataXML, final String protocolDataXML) throws ObjectTransformerException {
        PeticionPago oldPeticionPago = null;
        try {
            // A marshalling failure in any of the three XML parts is rethrown as
            // ObjectTransformerException.
            PresentationRequestData prd = PresentationRequestData.getObject(presentationRequestDataXML);
            
            PaymentGatewayData paymentGatewayData = new PaymentGatewayData();
            paymentGatewayData.paymentRequestData = PaymentRequestData.getObject(paymentRequestDataXML);
            paymentGatewayData.protocolData = ProtocolData.getObject(protocolDataXML);
            paymentGatewayData.presentationData = prd;
            
            oldPeticionPago = transformToOldPaymentData(paymentGatewayData);
            
        } catch (XOMarshallerException e) {
            throw new ObjectTransformerException(e);
        }
        return oldPeticionPago;
    }

	/**
	 * Both OID conversions delegate directly to the helper.
	 */
	public String getNewOIDFormat(final String oldOid) throws ObjectTransformerException {
		return ObjectTransformerHelpper.getNewOIDFormat(oldOid);
	}

	public String getOldOIDFormat(final String newOid) throws ObjectTransformerException {
		return ObjectTransformerHelpper.getOldOIDFormat(newOid);
	}


}
