/*
 * Builds the SQL search string for view 999 from a PaymentQuery. It takes the seeded PaymentSQL
 * the helper returns under that id and folds every payment-data, third-party, expediente and state
 * parameter into it through the helper. It then renders the result with toString. The data and
 * expediente conditions are parenthesized once, after their loops. The rendered text loses a
 * trailing WHERE when no condition was added.
 */
package p12f.exe.search.sqlutils;

import java.util.Iterator;
import java.util.List;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

public class PaymentQuerySQLViewComposer implements PaymentQuerySQLComposerInterface{
 
	/**
	 * Each composeQuery call overwrites this field, so one instance must not run two compositions
	 * at once.
	 */
	private PaymentSQL viewPaymentSQL = null;
	
	public String viewId="999"; 
	
	private PaymentQuerySQLViewComposerHelper sqlHelper = new PaymentQuerySQLViewComposerHelper();
	
	@Override
	public String composeQuery(final PaymentQuery paymentQuery)
	{
		// Get the initial view...
		viewPaymentSQL = (PaymentSQL) sqlHelper.doInitializeQueryViewTypes(paymentQuery).get(viewId); 
		
		// The lists are iterated directly, so PaymentQuery must return non-null lists.
		List parameterCSBDataList = paymentQuery.getpaymentDataParameterList();
		
		for(Iterator it = parameterCSBDataList.iterator(); it.hasNext();)
		{
			PaymentDataSearchedParam dataSearch =(PaymentDataSearchedParam)it.next();
			viewPaymentSQL = sqlHelper.addPaymentDataBlockClause(dataSearch,viewPaymentSQL);
			
		}
		
		// Wrapping once, after all parameters, keeps the whole combined data condition as one
		// term.
		if (viewPaymentSQL.csbDATAconditionClause != null){viewPaymentSQL.csbDATAconditionClause = "("+viewPaymentSQL.csbDATAconditionClause +")";}
		
		List parameterThirdPartyList = paymentQuery.getThirdPartyList();		
		for(Iterator it = parameterThirdPartyList.iterator(); it.hasNext();)
		{
			ThirdPartySearchedParam third =(ThirdPartySearchedParam)it.next();
			viewPaymentSQL = sqlHelper.addThridPartyBlockClause(third,viewPaymentSQL);
		}
		
				
		
		List expList = paymentQuery.getExpList();
		for(Iterator it = expList.iterator(); it.hasNext();)
		{
			EXPSearchedParam exp =(EXPSearchedParam)it.next();
			viewPaymentSQL = sqlHelper.addExpBlockClause(exp,viewPaymentSQL);
		}
		if (viewPaymentSQL.expDATAconditionClause != null){viewPaymentSQL.expDATAconditionClause = "("+viewPaymentSQL.expDATAconditionClause +")";}
		
		List statusList = paymentQuery.getStateParameterList();
		for(Iterator it = statusList.iterator(); it.hasNext();)
		{
			PaymentStateSearchedParam status =(PaymentStateSearchedParam)it.next();
			viewPaymentSQL = sqlHelper.addStatusBlockClause(status,viewPaymentSQL);
		}
		
		

		// Compose search query
		String strFinalQuery = null;
		
		if(viewPaymentSQL!=null) 
		{
			// A query that got no condition drops the WHERE that ends the view template.
			strFinalQuery =  viewPaymentSQL.toString().replaceFirst("WHERE\\s*$", "");
		}
		
		return strFinalQuery;
	}
}
