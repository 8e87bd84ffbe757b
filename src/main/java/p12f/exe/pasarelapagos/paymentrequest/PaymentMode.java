/*
 * Serializable holder of one oid, the key that payment-mode maps use for each entry.
 */
package p12f.exe.pasarelapagos.paymentrequest;

import java.io.Serializable;

/**
 * Modo de pago ofrecido.
 */
public class PaymentMode 
  implements Serializable {

	private static final long serialVersionUID = 408420812681300609L;

	public String oid;
}
