package p12f.exe.pasarelapagos.transformer;

import p12f.exe.pasarelapagos.paymentrequest.PaymentGatewayData;
import p12f.exe.pasarelapagos.v1.objects.PeticionPago;

/**
 * <b>Facade</b> para transformar un PeticionPago de la versión pasada en un PaymentGatewayData
 * y viceversa
 */
public interface ObjectTransformerAPI {
	/**
	 * Transform un PeticionPago en formato v1 (paquete p12f.exe.pasarelapagos.v1.objects) a un objeto
	 * de la versión actual
	 * @param oldPeticionPago
	 * @throws ObjectTransformerException
	 */
	public PaymentGatewayData transformToNewPaymentData(final PeticionPago oldPeticionPago) throws ObjectTransformerException;
	/**
	 * Transform un PaymentGatewayData en un objeto en formato v1  (paquete p12f.exe.pasarelapagos.v1.objects)
	 * @param paymentGatewayData
	 * @throws ObjectTransformerException
	 */
	public PeticionPago transformToOldPaymentData(final PaymentGatewayData paymentGatewayData) throws ObjectTransformerException;	
	/**
	 * Devuelve el oid en el nuevo formato a partir del old
	 * @param oldOid
	 * @throws ObjectTransformerException
	 */
	public String getNewOIDFormat(final String oldOid) throws ObjectTransformerException;
	/**
	 * Devuelve el oid en el formato viejo a partir del nuevo
	 * @param newOid
	 * @throws ObjectTransformerException
	 */
	public String getOldOIDFormat(final String newOid) throws ObjectTransformerException;
}
