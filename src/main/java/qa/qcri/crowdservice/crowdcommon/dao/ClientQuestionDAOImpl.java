/*
 * Reads the question rows that have a given status and turns each into a Question. The content
 * column is parsed from a JSON object into a map of strings with the shared Gson. Each call opens
 * its own connection from CrowdCommonDB and reports SQL failures as GenericCrowdException.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import qa.qcri.crowdservice.common.GsonUtil;

import com.google.gson.reflect.TypeToken;

public class ClientQuestionDAOImpl {

	private static final ClientQuestionDAOImpl instance = new ClientQuestionDAOImpl();
	/**
	 * Built once and reused. It gives Gson the full Map<String, String> type, which a plain
	 * Map.class would not carry.
	 */
	private static final Type contentType = new TypeToken<Map<String, String>>() {
	}.getType();

	public static ClientQuestionDAOImpl getInstance() {
		return instance;
	}

	public List<Question> getQuestionsByStatus(String status)
			throws GenericCrowdException {

		// Stays empty, and is returned as an empty list rather than null, when no row has the
		// status.
		List<Question> questions = new ArrayList<Question>();

		try (Connection connection = CrowdCommonDB.getConnection();
				PreparedStatement statement = connection
						.prepareStatement("SELECT question_id, post_time, type, content FROM question WHERE status = ?")) {
			statement.setString(1, status);
			// The result set is not in the try list, so it closes along with its statement.
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				Question question = new Question();
				question.setQuestionId(resultSet.getInt("question_id"));
				question.setPostTime(resultSet.getTimestamp("post_time"));
				// Taken from the argument rather than read back, since the WHERE clause makes the
				// two equal.
				question.setStatus(status);
				question.setType(resultSet.getString("type"));
				// A content of {"questionContent":"Is Messi a forward?"} becomes a one-entry map.
				// A SQL NULL content gives a null map, because Gson returns null for null input.
				question.setContent(GsonUtil.getGson().<Map<String, String>> fromJson(
						resultSet.getString("content"), contentType));
				questions.add(question);
			}
		} catch (SQLException e) {
			throw new GenericCrowdException(e);
		}

		return questions;
	}
}
