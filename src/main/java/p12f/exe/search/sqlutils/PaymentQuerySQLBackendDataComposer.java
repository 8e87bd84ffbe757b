/*
 * Splits a list of payment ids into batches and splices each batch, as quoted SQL literals, into
 * an SQL template at a placeholder. The template, the placeholder and the default batch size come
 * from XMLSearchProperties under "p12ft". The statements are returned in list order.
 */
package p12f.exe.search.sqlutils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import p12f.exe.search.XMLSearchProperties;

public class PaymentQuerySQLBackendDataComposer {

	private static final Logger log =
		LoggerFactory.getLogger(PaymentQuerySQLBackendDataComposer.class);

    private XMLSearchProperties _searchProperties =
    	XMLSearchProperties.getInstance();

    public List<String> composeRetrieveBackendIndexDataQuery(List<String> pagoIdList) {
    	return composeRetrieveBackendIndexDataQuery(pagoIdList, 0);
    }


	/**
	 * Returns null, not an empty list, for empty input. With 25 ids and a batch size of 10, the
	 * loop emits statements for ids 1-10 and 11-20, and the tail check adds one for ids 21-25.
	 */
	public List<String> composeRetrieveBackendIndexDataQuery(List<String> pagoIdList, int maxIN) {
		int nIdPago = pagoIdList.size();
		if (nIdPago == 0) {
			return null;
		}

		String SQLSEARCH = this._searchProperties.get("p12ft", "searchPaymentConfig/indexablePaymentConfig/selectInSQLTemplate/sql");
		String INSEARCHSTRING = this._searchProperties.get("p12ft", "searchPaymentConfig/indexablePaymentConfig/selectInSQLTemplate/inSearchString");

		if (SQLSEARCH == null){log.warn("[P12FT][PaymentQuerySQLComposer] >>>> SQLSEARCH IS NULL");}
		if (INSEARCHSTRING == null){log.warn("[P12FT][PaymentQuerySQLComposer] >>>> INSEARCHSTRING IS NULL");}

		int maxSearchedPaymentsInSet = 0;
		if (maxIN > 0) {
			maxSearchedPaymentsInSet = maxIN;
		}
		else {
			String s = this._searchProperties.get("p12ft", "searchPaymentConfig/indexablePaymentConfig/selectInSQLTemplate/maxSearchedPaymentsInSet");
			// A missing setting falls back to 10, and a non-numeric one makes Integer.parseInt
			// throw NumberFormatException.
			maxSearchedPaymentsInSet = (s == null?10:Integer.parseInt(s));
		}

		log.warn("[P12FT][PaymentQuerySQLComposer] >>>> maxSearchedPaymentsInSet == " + maxSearchedPaymentsInSet);

		List<String> queryStringList = new ArrayList<String>();

		Iterator<String> itPagos = null;
		String inSearchString = "";
		int nIN = 0;
		itPagos = pagoIdList.iterator();
		while (itPagos.hasNext()) {
			inSearchString = inSearchString + "," + toSqlLiteral(itPagos.next());
			nIN++;
			if (nIN % maxSearchedPaymentsInSet == 0) {
				// replaceFirst reads INSEARCHSTRING as a regex. quoteReplacement keeps '$' or '\'
				// in ids from acting as group references, and the first replaceFirst drops the
				// leading comma.
				queryStringList.add(SQLSEARCH.replaceFirst(INSEARCHSTRING, Matcher.quoteReplacement(inSearchString.replaceFirst(",", ""))));
				inSearchString = "";
			}
		}

		log.warn("[P12FT][PaymentQuerySQLComposer] >>>> IS inSearchString NULL? >> " + (inSearchString == null));

		if (!(inSearchString.replaceFirst(",", "").equalsIgnoreCase(""))) {
			queryStringList.add(SQLSEARCH.replaceFirst(INSEARCHSTRING, Matcher.quoteReplacement(inSearchString.replaceFirst(",", ""))));
		}

		return queryStringList;
	}

	/**
	 * Wraps the value in single quotes and doubles each quote inside it, so ab'c becomes 'ab''c'.
	 * A null value becomes 'null'.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

}
