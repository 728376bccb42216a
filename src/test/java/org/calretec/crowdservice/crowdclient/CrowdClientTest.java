/*
 * Runs CrowdClient against an in-process CrowdServer that starts once for the class. Each test
 * gets a freshly logged-in client, which is closed after the test. The tests check posting in
 * every PostMode, listing categories, reading answers by time window and clearing a category. Each
 * test uses its own category name, because the server keeps questions from one test to the next.
 */
package org.calretec.crowdservice.crowdclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.Question;
import crowdserver.CrowdServer;

public class CrowdClientTest
{
  private static CrowdServer server;
  private static String host;
  private CrowdClient client;

  @BeforeClass
  public static void startServer() throws Exception
  {
    // Port 0 lets the operating system pick a free port, which getPort then reports, so the test
    // needs no fixed port.
    server = new CrowdServer(0, "admin", "secret");
    // The server answers only under /crowd_server/, and the endpoint names in CrowdClientConfigure
    // are relative to this base.
    host = "http://localhost:" + server.getPort() + "/crowd_server/";
  }

  @AfterClass
  public static void stopServer()
  {
    server.stop();
  }

  @Before
  public void login() throws CrowdClientException
  {
    client = new CrowdClient(host);
    // A refused login throws CrowdClientException, as testWrongPasswordRefused expects, so a wrong
    // setup makes every test fail here.
    client.authenticate("admin", "secret");
  }

  @After
  public void tearDown() throws Exception
  {
    client.close();
  }

  @Test
  public void testWrongPasswordRefused()
  {
    assertThrows(CrowdClientException.class,
        () -> new CrowdClient(host).authenticate("admin", "admin"));
    // nothing listens on port 1: an unreachable server is no login either
    assertThrows(CrowdClientException.class,
        () -> new CrowdClient("http://localhost:1/crowd_server/")
            .authenticate("admin", "secret"));
  }

  @Test
  public void testPostQuestions() throws Exception
  {
    // The list checked below assumes that values() yields the modes bound for internal, sandbox
    // and mturk, in that order. One question per mode leaves three questions in the category.
    for (PostMode postMode : PostMode.values())
    {
      assertEquals("posted", client.postQuestions(questions(1), "posted", postMode));
    }
    assertEquals(Arrays.asList("internal", "sandbox", "mturk"),
        server.postedTo("posted"));
    assertEquals(3, server.questions("posted").size());

    // This client never logs in, so the server holds no session for it and refuses its non-empty
    // post.
    CrowdClient stranger = new CrowdClient(host);
    // an empty list makes no call, so it needs no login
    assertEquals("posted", stranger.postQuestions(new ArrayList<Question>(),
        "posted", PostMode.INTERNAL));
    assertThrows(CrowdClientException.class,
        () -> stranger.postQuestions(questions(1), "posted", PostMode.INTERNAL));
  }

  @Test
  public void testListCategorynames() throws Exception
  {
    client.postQuestions(questions(1), "listed", PostMode.INTERNAL);
    assertTrue(client.listCategorynames().contains("listed"));
  }

  @Test
  public void testAnswersInsideWindow() throws Exception
  {
    client.postQuestions(questions(1, 2), "window", PostMode.SANDBOX);
    // The 5 ms sleeps put each answer time strictly between the dates around it. The server keeps
    // an answer only when start < time <= end, so two dates in the same millisecond could wrongly
    // include or drop an answer.
    Date start = new Date();
    Thread.sleep(5);
    server.answer("window", 1, "early", "yes");
    Thread.sleep(5);
    Date middle = new Date();
    Thread.sleep(5);
    server.answer("window", 2, "late", "no");

    // The window (start, middle] holds only the early answer, and the second query, over (middle,
    // now], only the late one.
    List<Answer> answers = client.queryAnswersByLastUpdateDate(start, middle,
        "window");
    assertEquals(1, answers.size());
    assertEquals(1, answers.get(0).getQuestionID());
    assertEquals("early", answers.get(0).getWorkerID());
    assertEquals("yes", answers.get(0).getContent());
    answers = client.queryAnswersByLastUpdateDate(middle, new Date(), "window");
    assertEquals(1, answers.size());
    assertEquals("late", answers.get(0).getWorkerID());
  }

  @Test
  public void testClearQuestionsByCategory() throws Exception
  {
    client.postQuestions(questions(1, 2), "cleared", PostMode.INTERNAL);
    // Clearing returns the number of questions the category held, two here, and removes the
    // category from the listing.
    assertEquals(2, client.clearQuestionsByCategory("cleared"));
    assertFalse(client.listCategorynames().contains("cleared"));
  }

  /**
   * Builds one question per id, with the current post time. Type, status and content stay null.
   */
  private static List<Question> questions(int... questionIds)
  {
    List<Question> questions = new ArrayList<Question>();
    for (int questionId : questionIds)
    {
      Question question = new Question();
      question.setQuestionId(questionId);
      question.setPostTime(new Date());
      questions.add(question);
    }
    return questions;
  }
}
