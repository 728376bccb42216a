/*
 * JUnit test that reads every question with status "READY_FOR_POST" from the question DAO and
 * posts them in INTERNAL mode under category "soccer_similarity_question", the category the poll
 * test later reads answers from. It logs in before the test, closes after, and asserts that the
 * post returns a category.
 */
package org.calretec.crowdservice.crowdclienttest;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.calretec.crowdservice.crowdclient.CrowdClient;
import org.calretec.crowdservice.crowdclient.CrowdClientException;
import org.calretec.crowdservice.crowdclient.PostMode;

import qa.qcri.crowdservice.crowdcommon.dao.ClientQuestionDAOImpl;
import qa.qcri.crowdservice.crowdcommon.dao.GenericCrowdException;
import qa.qcri.crowdservice.crowdcommon.dao.Question;

public class CrowdClientPostQuestionTest
{
  private CrowdClient client = new CrowdClient(
      "http://localhost:8080/crowd_server/");

  @Before
  public void setup()
  {
    // Login errors are only printed, so the post is attempted either way.
    try
    {
      client.authenticate("admin", "admin");
    } catch (CrowdClientException e)
    {
      e.printStackTrace();
    }
  }

  @Test
  public void testQuestionPost() throws CrowdClientException,
      GenericCrowdException
  {
    ClientQuestionDAOImpl questionDAO = ClientQuestionDAOImpl.getInstance();

    // May be an empty list when no questions are waiting, and that list is posted as is.
    List<Question> questions = questionDAO.getQuestionsByStatus("READY_FOR_POST");
    String category = client.postQuestions(questions, "soccer_similarity_question", PostMode.INTERNAL);
    // Checks only that a value came back, not that it equals the requested category.
    Assert.assertNotNull(category);
    
  }

  @After
  public void tearDown()
  {
    try
    {
      client.close();
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
