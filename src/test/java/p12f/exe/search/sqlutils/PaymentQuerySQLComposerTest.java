/*
 * Checks the SQL from PaymentQuerySQLComposer by running it through SearchTables.rows and
 * comparing the payment ids found. composeQuery joins one SELECT per format table with UNION, in
 * the order 507, 502, 521, 522 and 523, and each filled parameter list of PaymentQuery narrows the
 * rows. The history queries return state codes ordered by timestamp, ascending or descending.
 */
package p12f.exe.search.sqlutils;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.parameters.EXPSearchedParam;
import p12f.exe.search.parameters.FinantialOrgSearchedParam;
import p12f.exe.search.parameters.PaymentDataSearchedParam;
import p12f.exe.search.parameters.PaymentModeSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;
import p12f.exe.search.parameters.ThirdPartySearchedParam;

class PaymentQuerySQLComposerTest {

	private final PaymentQuerySQLComposer _composer = new PaymentQuerySQLComposer();

	/**
	 * Sorted so the order in which the union parts return rows does not matter.
	 */
	private List<String> _ids(final PaymentQuery query) throws SQLException {
		List<String> ids = SearchTables.rows(_composer.composeQuery(query), "pagoIdField");
		Collections.sort(ids);
		return ids;
	}
	/**
	 * Puts the parameter in the list for its type; other parameter types are not added.
	 */
	private static PaymentQuery _query(final Object param) {
		PaymentQuery query = new PaymentQuery();
		if (param instanceof PaymentStateSearchedParam) query.getStateParameterList().add(param);
		if (param instanceof PaymentModeSearchedParam) query.getPaymentModeParameterList().add(param);
		if (param instanceof FinantialOrgSearchedParam) query.getFinantialOrgParameterList().add(param);
		return query;
	}
	private static PaymentStateSearchedParam _state(final String code) {
		PaymentStateSearchedParam state = new PaymentStateSearchedParam();
		state.stateCode = code;
		return state;
	}

	@Test
	void searchesEveryFormatTableWithEachFilter() throws Exception {
		String all = _composer.composeQuery(new PaymentQuery());
		// Five parts, so four " UNION " separators, one SELECT per format table.
		assertEquals(5, all.split(" UNION ").length);
		int p507 = all.indexOf("FROM P12_PAGOS_507"), p502 = all.indexOf("FROM P12_PAGOS_502"),
			p521 = all.indexOf("FROM P12_PAGOS_521"), p522 = all.indexOf("FROM P12_PAGOS_522");
		assertTrue(p507 >= 0 && p507 < p502 && p502 < p521 && p521 < p522 && p522 < all.indexOf("FROM P12_PAGOS_523"), all);
		assertEquals(asList("P1", "P2", "P3", "P4", "P5"), _ids(new PaymentQuery()));

		PaymentQuery query = new PaymentQuery();
		PaymentDataSearchedParam data = new PaymentDataSearchedParam();
		data.admin = "E01";
		data.importe = "10.00";
		query.getpaymentDataParameterList().add(data);
		ThirdPartySearchedParam third = new ThirdPartySearchedParam();
		third.dniNIF = "11111111h";
		third.razonSocial = "etxeberria";
		query.getThirdPartyList().add(third);
		EXPSearchedParam exp = new EXPSearchedParam();
		exp.codExp = "EXP1";
		exp.codFamily = "F1";
		query.getExpList().add(exp);
		PaymentStateSearchedParam state = _state("04");
		state.nrc = "N1";
		query.getStateParameterList().add(state);
		PaymentModeSearchedParam mode = new PaymentModeSearchedParam();
		mode.paymentMode = "01";
		query.getPaymentModeParameterList().add(mode);
		FinantialOrgSearchedParam org = new FinantialOrgSearchedParam();
		org.finantialOrg = "0049";
		query.getFinantialOrgParameterList().add(org);
		// Data, third party, file, state, mode and financial entity filters combine; only P1 meets
		// all of them.
		assertEquals(asList("P1"), _ids(query));
	}

	@Test
	void onlyTheNamedFormatsAreSearched() throws Exception {
		PaymentQuery query = new PaymentQuery();
		PaymentDataSearchedParam in502 = new PaymentDataSearchedParam();
		in502.format = "502";
		PaymentDataSearchedParam in521 = new PaymentDataSearchedParam();
		in521.format = "521";
		in521.reference = "R9";
		query.getpaymentDataParameterList().addAll(asList(in502, in521));
		String sql = _composer.composeQuery(query);
		// Naming formats limits the union to those two tables, and only P3 matches.
		assertEquals(2, sql.split(" UNION ").length);
		assertFalse(sql.contains("P12_PAGOS_507") || sql.contains("P12_PAGOS_522") || sql.contains("P12_PAGOS_523"), sql);
		assertEquals(asList("P3"), _ids(query));
	}

	@Test
	void specialStateCodesGroupStates() throws Exception {
		assertEquals(asList("P2", "P3", "P4", "P5"), _ids(_query(_state("99"))));	// all but paid
		assertEquals(asList("P2", "P4"), _ids(_query(_state("98"))));				// pending, not returned
		assertEquals(asList("P2"), _ids(_query(_state("97"))));						// and still chargeable today
		assertEquals(asList("P3"), _ids(_query(_state("01"))));
		PaymentStateSearchedParam returned = _state("02");
		returned.backendStatus = "-1";
		// State "02" with backend status "-1" matches P2 only.
		assertEquals(asList("P2"), _ids(_query(returned)));						// not P5, in state 06
	}

	@Test
	void datesByDayOrByTimestamp() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		PaymentStateSearchedParam byDay = new PaymentStateSearchedParam();
		byDay.dateFrom = f.parse("2024-03-10 15:00");
		byDay.dateTo = f.parse("2024-03-11 08:00");
		// dateFrom and dateTo go by day: the window from mid-afternoon one day to the next morning
		// takes in P1 and P2.
		assertEquals(asList("P1", "P2"), _ids(_query(byDay)));
		PaymentStateSearchedParam byTime = new PaymentStateSearchedParam();
		byTime.dateTimeFrom = f.parse("2024-03-10 10:00");
		byTime.dateTimeTo = f.parse("2024-03-12 08:00");
		// dateTimeFrom and dateTimeTo compare exact times, which gives P2 and P3 instead.
		assertEquals(asList("P2", "P3"), _ids(_query(byTime)));
		PaymentStateSearchedParam byTimestamp = new PaymentStateSearchedParam();
		// With this flag the Date values are compared as timestamps; here 1500 to 4000 ms since
		// the epoch.
		byTimestamp.searchUsingTimestampDate = true;
		byTimestamp.dateFrom = new Date(1500);
		byTimestamp.dateTo = new Date(4000);
		assertEquals(asList("P2", "P3", "P4"), _ids(_query(byTimestamp)));
	}

	@Test
	void paymentModeOrFinantialOrgAloneStillJoins() throws Exception {
		PaymentModeSearchedParam mode = new PaymentModeSearchedParam();
		mode.paymentMode = "02";
		// A payment mode alone still brings in the table that holds the mode and filters P2 and
		// P5.
		assertEquals(asList("P2", "P5"), _ids(_query(mode)));
		FinantialOrgSearchedParam org = new FinantialOrgSearchedParam();
		org.finantialOrg = "2095";
		assertEquals(asList("P2", "P4"), _ids(_query(org)));
	}

	@Test
	void historyIsOrderedByTimestamp() throws Exception {
		// Ascending order gives 01, 02, 04, and the descending query gives the exact reverse.
		assertEquals(asList("01", "02", "04"), SearchTables.rows(_composer.composeHistoricQuery("P1"), "stateCode"));
		assertEquals(asList("04", "02", "01"), SearchTables.rows(_composer.composeHistoricQueryOrderByDesc("P1"), "stateCode"));
	}
}
