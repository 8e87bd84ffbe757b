package p12f.exe.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Datos de una búsqueda de pagos: una lista por cada tipo de parámetro buscado. Las listas se
 * crean vacías y nunca son null; se rellenan a través de sus getters.
 */
public class PaymentQuery implements Serializable {
	private static final long serialVersionUID = 3418627790512846021L;

	private List paymentDataParameterList = new ArrayList();		// PaymentDataSearchedParam
	private List thirdPartyList = new ArrayList();					// ThirdPartySearchedParam
	private List expList = new ArrayList();							// EXPSearchedParam
	private List stateParameterList = new ArrayList();				// PaymentStateSearchedParam
	private List paymentModeParameterList = new ArrayList();		// PaymentModeSearchedParam
	private List finantialOrgParameterList = new ArrayList();		// FinantialOrgSearchedParam

	public List getpaymentDataParameterList() {
		return this.paymentDataParameterList;
	}
	public List getThirdPartyList() {
		return this.thirdPartyList;
	}
	public List getExpList() {
		return this.expList;
	}
	public List getStateParameterList() {
		return this.stateParameterList;
	}
	public List getPaymentModeParameterList() {
		return this.paymentModeParameterList;
	}
	public List getFinantialOrgParameterList() {
		return this.finantialOrgParameterList;
	}
}
