/*
 * JUnit test that polls the localhost crowd server 50 times for answers to
 * "soccer_similarity_question" and stores them through the answer DAO. A status DAO keeps the last
 * polled time for that session id, and each pass queries from that time to now, then advances it,
 * so no answer window is covered twice.
 */
package org.calretec.crowdservice.crowdclienttest;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.calretec.crowdservice.crowdclient.CrowdClient;
import org.calretec.crowdservice.crowdclient.CrowdClientException;

import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.ClientAnswerDAOImpl;
import qa.qcri.crowdservice.crowdcommon.dao.CrowdStatusDAOImpl;
import qa.qcri.crowdservice.crowdcommon.dao.GenericCrowdException;

public class CrowdClientPollAnswerTest
{
  private CrowdClient client = new CrowdClient(
      "http://localhost:8080/crowd_server/");

  @Before
  public void setup()
  {
    try
    {
      client.authenticate("admin", "admin");
    } catch (CrowdClientException e)
    {
      e.printStackTrace();
    }
  }

  @Test
  public void test() throws GenericCrowdException, CrowdClientException
  {
    CrowdStatusDAOImpl crowdStatusDAO = CrowdStatusDAOImpl.getInstance();
    ClientAnswerDAOImpl answerDAO = ClientAnswerDAOImpl.getInstance();
    // Back-to-back passes mostly see short windows, so later passes often fetch nothing.
    for (int i = 0; i < 50; i++)
    {
      Date lastUpdatedDate = crowdStatusDAO
          .getDateBySessionId("soccer_similarity_question");
      // With no saved time yet, the first pass starts at the epoch and fetches all answers.
      if (lastUpdatedDate == null)
      {
        lastUpdatedDate = new Date(0);
      }
      // Taken before the query, so answers arriving during the call fall into the next window
      // instead of being skipped.
      Date currentDate = new Date();
      List<Answer> answers = client.queryAnswersByLastUpdateDate(
          lastUpdatedDate, currentDate, "soccer_similarity_question");
      System.out.println("number of answers fetched:" + answers.size());
      for (Answer answer : answers)
      {
        // Answers are saved before the time moves forward, so if a save throws, the stored time is
        // unchanged and the next run fetches the same window again.
        answerDAO.saveAnswer(answer);
      }
      crowdStatusDAO.updateDateBySessionId("soccer_similarity_question", currentDate);
    }

  }

}
