/*
 * Starts CrowdServer on the fixed port 8080 with admin/admin for the whole class, so that port
 * must be free. Before each test the crowdcommon tables are reset to two known questions. The
 * tests then run the example test classes through JUnitCore and check what reached the server and
 * the database.
 */
package org.calretec.crowdservice.crowdclienttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import qa.qcri.crowdservice.crowdcommon.dao.CrowdCommonDB;
import qa.qcri.crowdservice.crowdcommon.dao.CrowdStatusDAOImpl;
import crowdserver.CrowdServer;

/*
 * the example runs, as the README starts them: against the crowd server's
 * stand-in on port 8080
 */
public class CrowdClientExampleRunsTest
{
  private static CrowdServer server;

  @BeforeClass
  public static void startServer() throws Exception
  {
    server = new CrowdServer(8080, "admin", "admin");
  }

  @AfterClass
  public static void stopServer()
  {
    server.stop();
  }

  @Before
  public void seedDatabase() throws SQLException
  {
    try (Connection connection = CrowdCommonDB.getConnection())
    {
      // Only question 1 is READY_FOR_POST; question 2 is already POSTED. The DELETE statements
      // also clear answers and session dates left by an earlier test.
      connection.createStatement().execute(
          "DELETE FROM question; DELETE FROM answer; DELETE FROM crowd_status;"
          + " INSERT INTO question VALUES (1, NOW(), 'READY_FOR_POST', 'YES_NO', '{\"questionContent\":\"Is Messi a forward?\"}'),"
          + " (2, NOW(), 'POSTED', 'YES_NO', '{\"questionContent\":\"Is Zidane a goalkeeper?\"}')");
    }
  }

  @Test
  public void testPostQuestionsReadyForPost() throws Exception
  {
    run(CrowdClientPostQuestionTest.class);
    // Expects one internal post holding only question 1, the READY_FOR_POST row seeded above.
    assertEquals(Arrays.asList("internal"),
        server.postedTo("soccer_similarity_question"));
    assertEquals(1, server.questions("soccer_similarity_question").size());
    assertEquals(1, server.questions("soccer_similarity_question").get(0)
        .getQuestionId());
  }

  @Test
  public void testPollSavesEachAnswerOnce() throws Exception
  {
    run(CrowdClientPostQuestionTest.class);
    // Two answers from different workers to the same question, both given after the post, so the
    // poll must pick up both.
    server.answer("soccer_similarity_question", 1, "first", "yes");
    server.answer("soccer_similarity_question", 1, "second", "no");
    run(CrowdClientPollAnswerTest.class);
    try (Connection connection = CrowdCommonDB.getConnection())
    {
      ResultSet count = connection.createStatement().executeQuery(
          "SELECT COUNT(*) FROM answer");
      count.next();
      // Exactly two rows: each answer is saved once and none twice.
      assertEquals(2, count.getInt(1));
    }
    // The poll also records a last-update date, with the category name as the session id.
    assertNotNull(CrowdStatusDAOImpl.getInstance().getDateBySessionId(
        "soccer_similarity_question"));
  }

  @Test
  public void testExampleRuns() throws Exception
  {
    run(CrowdClientExtensibleQuestionTest.class,
        CrowdClientExternalQuestionsTest.class,
        CrowdClientFetchAnswerTest.class,
        CrowdClientFetchCategoryNamesTest.class);
    // Expects posts to extended_question in the order internal, then sandbox.
    assertEquals(Arrays.asList("internal", "sandbox"),
        server.postedTo("extended_question"));
  }

  /**
   * Fails with the list of failures when any example fails. The run count must equal the number of
   * classes, which holds only when each class runs exactly one test.
   */
  private static void run(Class<?>... classes)
  {
    Result result = JUnitCore.runClasses(classes);
    assertTrue(result.getFailures().toString(), result.wasSuccessful());
    assertEquals(classes.length, result.getRunCount());
  }
}
