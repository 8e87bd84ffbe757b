package p12f.exe.search.sqlutils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * In-memory H2 database (Oracle mode) holding the tables and views that the search settings name,
 * with a few payments (searchTables.sql).
 */
final class SearchTables {

	private static Connection _connection;

	private SearchTables() {}

	/**
	 * Runs the statement and gives each row as the named columns joined with "|". H2 has no Oracle
	 * outer-join marker (+), so it is dropped first: the statement then runs as an inner join,
	 * which gives the same rows wherever the joined rows exist.
	 */
	static synchronized List<String> rows(final String sql,final String... columns) throws SQLException {
		if (_connection == null) {
			_connection = DriverManager.getConnection("jdbc:h2:mem:search;MODE=Oracle;DB_CLOSE_DELAY=-1;"
								+ "INIT=RUNSCRIPT FROM 'classpath:p12f/exe/search/sqlutils/searchTables.sql'");
		}
		List<String> rows = new ArrayList<String>();
		try (Statement st = _connection.createStatement(); ResultSet rs = st.executeQuery(sql.replace("(+)", ""))) {
			while (rs.next()) {
				List<String> row = new ArrayList<String>();
				for (String column : columns) row.add(String.valueOf(rs.getObject(column)));
				rows.add(String.join("|", row));
			}
		}
		return rows;
	}
}
