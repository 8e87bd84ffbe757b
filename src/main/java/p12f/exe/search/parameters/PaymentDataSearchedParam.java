package p12f.exe.search.parameters;

import java.io.Serializable;

/**
 * Datos del pago buscado; con formato solo se busca en ese formato (507, 502, 521, 522, 523).
 */
public class PaymentDataSearchedParam implements Serializable {
	private static final long serialVersionUID = 5507312859902245838L;

	public String oidPago;
	public String admin;
	public String typo;
	public String format;
	public String reference;
	public String identification;
	public String importe;
}
