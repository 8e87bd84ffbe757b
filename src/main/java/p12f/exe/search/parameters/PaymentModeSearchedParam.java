/*
 * Serializable search criterion holding a single payment mode value for a payment query.
 */
package p12f.exe.search.parameters;

import java.io.Serializable;

/**
 * Modo de pago buscado.
 */
public class PaymentModeSearchedParam implements Serializable {
	private static final long serialVersionUID = 8839126540035529164L;

	public String paymentMode;
}
