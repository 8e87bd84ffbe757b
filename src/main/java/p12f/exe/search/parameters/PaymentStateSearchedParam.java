package p12f.exe.search.parameters;

import java.io.Serializable;
import java.util.Date;

/**
 * Estado del pago buscado: código de estado (99, 98 y 97 agrupan estados), NRC, entidad, modo y
 * estado ante devolución, y fechas de inicio desde/hasta, por día o con hora; con
 * searchUsingTimestampDate las fechas se comparan con el timestamp.
 */
public class PaymentStateSearchedParam implements Serializable {
	private static final long serialVersionUID = 7730518264109937245L;

	public String stateCode;
	public String nrc;
	public String finantialOrg;
	public String paymentMode;
	public String backendStatus;
	public Date dateFrom;
	public Date dateTo;
	public boolean searchUsingTimestampDate;
	public Date dateTimeFrom;
	public Date dateTimeTo;
}
