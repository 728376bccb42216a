/*
 * JUnit test that logs in to the localhost crowd server, fetches every answer for category
 * "extended_question" and prints the question id and content of each. Nothing is asserted, so it
 * passes unless the query throws.
 */
package org.calretec.crowdservice.crowdclienttest;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.calretec.crowdservice.crowdclient.CrowdClient;
import org.calretec.crowdservice.crowdclient.CrowdClientException;

import qa.qcri.crowdservice.crowdcommon.dao.Answer;

public class CrowdClientFetchAnswerTest
{
  private CrowdClient client = new CrowdClient(
      "http://localhost:8080/crowd_server/");

  @Before
  public void setup()
  {
    // A failed login is printed only, and the query below still runs.
    try
    {
      client.authenticate("admin", "admin");
    } catch (CrowdClientException e)
    {
      e.printStackTrace();
    }
  }

  @Test
  public void testFetchAnswers() throws CrowdClientException
  {
    // new Date(0) is the epoch start, so the window runs from 1970 up to now and takes in every
    // answer so far.
    List<Answer> answers = client.queryAnswersByLastUpdateDate(new Date(0),
        new Date(), "extended_question");
    for (Answer answer : answers)
    {
      System.out.println("question id:" + answer.getQuestionID()
          + " answer content:" + answer.getContent());
    }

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
