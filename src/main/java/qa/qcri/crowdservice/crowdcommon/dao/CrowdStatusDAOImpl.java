/*
 * Keeps one last-update date per session id in the crowd_status table. getDateBySessionId reads
 * that date and updateDateBySessionId writes or replaces it. Each of them uses its own connection
 * from CrowdCommonDB.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class CrowdStatusDAOImpl {

	private static final CrowdStatusDAOImpl instance = new CrowdStatusDAOImpl();

	public static CrowdStatusDAOImpl getInstance() {
		return instance;
	}

	/*
	 * return the date last stored for the session, or null when there is none
	 */
	public Date getDateBySessionId(String sessionId)
			throws GenericCrowdException {

		try (Connection connection = CrowdCommonDB.getConnection();
				PreparedStatement statement = connection
						.prepareStatement("SELECT last_update FROM crowd_status WHERE session_id = ?")) {
			statement.setString(1, sessionId);
			ResultSet resultSet = statement.executeQuery();
			// Reads only the first row. The Timestamp is copied into a plain Date, so callers
			// never hold a java.sql type.
			return resultSet.next() ? new Date(resultSet.getTimestamp(1)
					.getTime()) : null;
		} catch (SQLException e) {
			throw new GenericCrowdException(e);
		}
	}

	public void updateDateBySessionId(String sessionId, Date date)
			throws GenericCrowdException {

		try (Connection connection = CrowdCommonDB.getConnection();
				PreparedStatement statement = connection
						.prepareStatement("MERGE INTO crowd_status (session_id, last_update) KEY (session_id) VALUES (?, ?)")) {
			statement.setString(1, sessionId);
			// date must not be null, or getTime throws NullPointerException before anything is
			// written.
			statement.setTimestamp(2, new Timestamp(date.getTime()));
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new GenericCrowdException(e);
		}
	}
}
