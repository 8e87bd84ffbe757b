package p12f.exe.search.sqlutils;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;

import org.junit.jupiter.api.Test;

import p12f.exe.search.PaymentQuery;
import p12f.exe.search.parameters.FinantialOrgSearchedParam;
import p12f.exe.search.parameters.PaymentModeSearchedParam;
import p12f.exe.search.parameters.PaymentStateSearchedParam;

class PaymentQuerySQLFinantialOrgStatsComposerTest {

	@Test
	void countsStartedPaidAndFailedPaymentsByFinantialOrg() throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		PaymentQuery query = new PaymentQuery();
		PaymentStateSearchedParam march = new PaymentStateSearchedParam();
		march.dateFrom = f.parse("2024-03-01");
		march.dateTo = f.parse("2024-03-31");
		query.getStateParameterList().add(march);
		PaymentModeSearchedParam mode = new PaymentModeSearchedParam();
		mode.paymentMode = "01";
		query.getPaymentModeParameterList().add(mode);
		FinantialOrgSearchedParam org = new FinantialOrgSearchedParam();
		org.finantialOrg = "0049";
		query.getFinantialOrgParameterList().add(org);
		String sql = new PaymentQuerySQLFinantialOrgStatsComposer().composeQuery(query);
		// 0049 in March by mode 01: started P4, paid P1 (P5 is mode 02, P6 April), failed P3
		assertEquals(asList("0049|Banco A|1|1|1"),
					 SearchTables.rows(sql, "CD_ENTIDAD", "NOMBRE", "INICIADOS", "COMPLETADOS", "ERRONEOS"));
	}

	@Test
	void countsEveryFinantialOrgWithNoFilter() throws Exception {
		String sql = new PaymentQuerySQLFinantialOrgStatsComposer().composeQuery(new PaymentQuery());
		// 0049: started P4, paid P1, P5 and P6, failed P3 (the other organisations lack a count, and H2 joins inner)
		assertEquals(asList("0049|Banco A|1|3|1"), SearchTables.rows(sql, "CD_ENTIDAD", "NOMBRE", "INICIADOS", "COMPLETADOS", "ERRONEOS"));
	}
}
