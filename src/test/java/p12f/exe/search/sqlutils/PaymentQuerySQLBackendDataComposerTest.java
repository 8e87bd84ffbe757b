/*
 * composeRetrieveBackendIndexDataQuery splits payment ids into batches and returns one SQL
 * statement per batch. The batch size comes from settings, or from an explicit second argument.
 * The statements are run through SearchTables.rows, and together they must find the index data of
 * every matching payment.
 */
package p12f.exe.search.sqlutils;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class PaymentQuerySQLBackendDataComposerTest {

	@Test
	void looksUpBackendIndexDataInBatches() throws Exception {
		PaymentQuerySQLBackendDataComposer composer = new PaymentQuerySQLBackendDataComposer();
		List<String> ids = new ArrayList<String>();
		for (int i = 1; i <= 150; i++) ids.add("P" + i);
		// A quote inside an id must be escaped in the SQL literal, or the statement would break;
		// its row comes back as "IDXQ".
		ids.add("P'Q");
		List<String> sqls = composer.composeRetrieveBackendIndexDataQuery(ids);		// 100 a batch (settings)
		// 151 ids at 100 per batch give 2 statements.
		assertEquals(2, sqls.size());
		List<String> found = new ArrayList<String>();
		for (String sql : sqls) found.addAll(SearchTables.rows(sql, "DATOS_INDICE"));
		Collections.sort(found);
		assertEquals(asList("IDX1", "IDX12", "IDX99", "IDXQ"), found);

		List<Integer> sizes = new ArrayList<Integer>();
		for (String sql : composer.composeRetrieveBackendIndexDataQuery(ids.subList(0, 25), 10)) {
			SearchTables.rows(sql, "ID_PAGO");
			// Counts the quoted literals that start with 'P: 25 ids in batches of 10 give 10, 10
			// and 5.
			sizes.add(sql.split("'P").length - 1);
		}
		assertEquals(asList(10, 10, 5), sizes);
		// An empty id list gives null, not an empty list.
		assertNull(composer.composeRetrieveBackendIndexDataQuery(new ArrayList<String>()));
	}
}
