/*
 * Tests the three DAO classes directly against the crowdcommon database. Each test starts from
 * empty question, answer and crowd_status tables. It writes rows either by SQL or through a DAO,
 * and reads them back the other way.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import qa.qcri.crowdservice.common.GsonUtil;

public class CrowdCommonDAOTest
{
  @Before
  public void emptyTables() throws SQLException
  {
    try (Connection connection = CrowdCommonDB.getConnection())
    {
      // Resets all three tables before every test, so no test depends on rows left by another or
      // on test order.
      connection.createStatement().execute(
          "DELETE FROM question; DELETE FROM answer; DELETE FROM crowd_status");
    }
  }

  @Test
  public void testQuestionsByStatus() throws Exception
  {
    try (Connection connection = CrowdCommonDB.getConnection())
    {
      connection.createStatement().execute(
          "INSERT INTO question VALUES (1, NOW(), 'READY_FOR_POST', 'YES_NO', '{\"questionContent\":\"Is Messi a forward?\"}'),"
              + " (2, NOW(), 'POSTED', 'YES_NO', '{\"questionContent\":\"Is Zidane a goalkeeper?\"}')");
    }
    // Of the two rows only the READY_FOR_POST one matches, so one question with id 1 comes back.
    // toJsonTree below reads Question's private fields, and content appears there as a nested JSON
    // object.
    List<Question> questions = ClientQuestionDAOImpl.getInstance()
        .getQuestionsByStatus("READY_FOR_POST");
    assertEquals(1, questions.size());
    assertEquals(1, questions.get(0).getQuestionId());
    // the content goes on the wire as the client posts it
    assertEquals("Is Messi a forward?", GsonUtil.getGson()
        .toJsonTree(questions.get(0)).getAsJsonObject()
        .getAsJsonObject("content").get("questionContent").getAsString());
  }

  @Test
  public void testSaveAnswer() throws Exception
  {
    Answer answer = new Answer();
    answer.setQuestionID(7);
    answer.setWorkerID("worker");
    answer.setContent("yes");
    // One second after the epoch. The assertion below checks that the answer_time column keeps
    // exactly those 1000 ms.
    answer.setAnswerTime(new Date(1000));
    // hitID, assignmentID and comment stay null and are inserted as SQL NULL.
    ClientAnswerDAOImpl.getInstance().saveAnswer(answer);
    try (Connection connection = CrowdCommonDB.getConnection())
    {
      ResultSet row = connection.createStatement().executeQuery(
          "SELECT question_id, worker_id, content, answer_time FROM answer");
      row.next();
      assertEquals(7, row.getInt(1));
      assertEquals("worker", row.getString(2));
      assertEquals("yes", row.getString(3));
      assertEquals(1000, row.getTimestamp(4).getTime());
      // No second row: one save inserts exactly one row.
      assertEquals(false, row.next());
    }
  }

  @Test
  public void testLastUpdateDateReplaced() throws Exception
  {
    CrowdStatusDAOImpl crowdStatusDAO = CrowdStatusDAOImpl.getInstance();
    // An empty table gives null, not an exception.
    assertNull(crowdStatusDAO.getDateBySessionId("session"));
    crowdStatusDAO.updateDateBySessionId("session", new Date(1000));
    // The second call replaces the first instead of adding a row, so 2000, not 1000, is read back.
    crowdStatusDAO.updateDateBySessionId("session", new Date(2000));
    assertEquals(new Date(2000), crowdStatusDAO.getDateBySessionId("session"));
  }
}
