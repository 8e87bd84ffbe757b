/*
 * Builds a payment query with filters of four kinds, composes its SQL with
 * PaymentQuerySQLViewComposer and runs it against the in-memory payments through
 * SearchTables.rows, which returns the ID_PAGO column of each row. The trailing comments name the
 * payments that each filter admits.
 */
package p12f.exe.search.sqlutils;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

class PaymentQuerySQLViewComposerTest {

	@Test
	void searchesTheViewWithEachFilter() throws Exception {
		PaymentQuery query = new PaymentQuery();
		PaymentDataSearchedParam data = new PaymentDataSearchedParam();
		data.admin = "E01";
		data.format = "507";
		PaymentDataSearchedParam other = new PaymentDataSearchedParam();
		other.reference = "R3";
		// Two entries in one list widen the search, since a payment may match either of them; the
		// separate lists then narrow one another, so only P1 and P2 pass every list.
		query.getpaymentDataParameterList().addAll(asList(data, other));		// P1, P2 or P3
		ThirdPartySearchedParam third = new ThirdPartySearchedParam();
		third.razonSocial = "etxe";
		query.getThirdPartyList().add(third);									// P1, P2, P5, P6
		EXPSearchedParam exp = new EXPSearchedParam();
		exp.codExp = "EXP1";
		query.getExpList().add(exp);											// P1, P2
		PaymentStateSearchedParam paid = new PaymentStateSearchedParam();
		paid.stateCode = "04";
		PaymentStateSearchedParam started = new PaymentStateSearchedParam();
		started.stateCode = "02";
		started.nrc = "N2";
		query.getStateParameterList().addAll(asList(paid, started));
		List<String> ids = SearchTables.rows(new PaymentQuerySQLViewComposer().composeQuery(query), "ID_PAGO");
		// The composed SQL sets no row order, so the ids are sorted before they are compared.
		Collections.sort(ids);
		assertEquals(asList("P1", "P2"), ids);
	}

	@Test
	void searchWithNoFilterGivesTheWholeView() throws Exception {
		// An empty query adds no condition, so all six payments of the view come back.
		List<String> ids = SearchTables.rows(new PaymentQuerySQLViewComposer().composeQuery(new PaymentQuery()), "ID_PAGO");
		Collections.sort(ids);
		assertEquals(asList("P1", "P2", "P3", "P4", "P5", "P6"), ids);
	}
}
