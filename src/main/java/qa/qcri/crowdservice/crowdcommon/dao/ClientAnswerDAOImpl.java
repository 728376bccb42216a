/*
 * Writes each Answer it gets as a new row of the answer table, through the one shared instance.
 * Every call opens its own connection from CrowdCommonDB and wraps any SQLException in
 * GenericCrowdException.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class ClientAnswerDAOImpl {

	private static final ClientAnswerDAOImpl instance = new ClientAnswerDAOImpl();

	public static ClientAnswerDAOImpl getInstance() {
		return instance;
	}

	/**
	 * The connection and statement close when the try block ends, on failure too. Nothing commits
	 * explicitly, so the row depends on the JDBC default of auto-commit.
	 */
	public void saveAnswer(Answer answer) throws GenericCrowdException {

		try (Connection connection = CrowdCommonDB.getConnection();
				PreparedStatement statement = connection
						.prepareStatement("INSERT INTO answer (question_id, worker_id, hit_id, assignment_id, content, comment, answer_time) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
			statement.setInt(1, answer.getQuestionID());
			statement.setString(2, answer.getWorkerID());
			statement.setString(3, answer.getHitID());
			statement.setString(4, answer.getAssignmentID());
			statement.setString(5, answer.getContent());
			statement.setString(6, answer.getComment());
			// Converts the Date to a Timestamp with the same milliseconds, so new Date(1000) is
			// stored as 1000 ms after the epoch. A null time is passed on as SQL NULL.
			statement.setTimestamp(7, answer.getAnswerTime() == null ? null
					: new Timestamp(answer.getAnswerTime().getTime()));
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new GenericCrowdException(e);
		}
	}
}
