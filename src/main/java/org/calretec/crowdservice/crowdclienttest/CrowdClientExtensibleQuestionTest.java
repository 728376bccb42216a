/*
 * JUnit test that posts one custom question to a crowd server running on localhost. Before each
 * test the client logs in, then the test builds a question with id 1001 and a content map holding
 * the text under "questionContent", and posts it to category "extended_question" in INTERNAL mode;
 * afterwards the client is closed.
 */
package org.calretec.crowdservice.crowdclienttest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.calretec.crowdservice.crowdclient.CrowdClient;
import org.calretec.crowdservice.crowdclient.CrowdClientException;
import org.calretec.crowdservice.crowdclient.PostMode;

import qa.qcri.crowdservice.crowdcommon.dao.Question;

public class CrowdClientExtensibleQuestionTest
{
  private CrowdClient client = new CrowdClient(
      "http://localhost:8080/crowd_server/");

  @Before
  public void setup()
  {
    // A failed login is only printed, so the test body still runs and the failure shows up later,
    // if at all.
    try
    {
      client.authenticate("admin", "admin");
    } catch (CrowdClientException e)
    {
      e.printStackTrace();
    }
  }

  @Test
  public void testPostExtensibleQuestions() throws CrowdClientException
  {
    // The content travels as a string map, so extra fields can be added as further keys.
    Question extendedQuestion = new Question();
    extendedQuestion.setQuestionId(1001);
    extendedQuestion.setPostTime(new Date());
    extendedQuestion.setStatus("READY_FOR_POST");
    extendedQuestion.setType("EXTENDED_QUESTION");
    Map<String, String> content = new HashMap<String, String>();
    content.put("questionContent",
        "this is the extended question, please leave your feedback here");
    extendedQuestion.setContent(content);
    List<Question> questions = new ArrayList<Question>();
    questions.add(extendedQuestion);
    // No assertion follows: the test fails only if postQuestions throws.
    client.postQuestions(questions, "extended_question", PostMode.INTERNAL);
  }

  @After
  public void tearDown()
  {
    try
    {
      // close declares Exception, so all failures here are caught and printed instead of failing
      // the run.
      client.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }

  }

}
