/*
 * Loads the connection settings once, when the class is first used. It then hands out a new JDBC
 * connection on each call, which the caller must close.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/*
 * opens connections to the crowdcommon database, as crowdcommon.properties on
 * the class path sets it
 */
public class CrowdCommonDB {

	/**
	 * Read only by getConnection, under the keys url, user and password. A key that is absent
	 * gives null.
	 */
	private static final Properties settings = new Properties();

	static {
		try (InputStream in = CrowdCommonDB.class
				.getResourceAsStream("/crowdcommon.properties")) {
			settings.load(in);
		} catch (IOException e) {
			// A failed read stops the class from initializing, so every later use of it fails too.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static Connection getConnection() throws SQLException {

		return DriverManager.getConnection(settings.getProperty("url"),
				settings.getProperty("user"), settings.getProperty("password"));
	}
}
