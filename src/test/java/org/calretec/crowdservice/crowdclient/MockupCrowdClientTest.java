/*
 * Runs each mockup client, from both the mockup and the test package, through the same script.
 * Posting two questions must return the category name. A query over a wide window must give ten
 * answers drawn from the allowed words. Querying a category after clearing it must throw
 * NullPointerException.
 */
package org.calretec.crowdservice.crowdclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.Question;

public class MockupCrowdClientTest
{
  @Test
  public void testMockupAnswers() throws Exception
  {
    // each mockup client, in crowdclient.mockup and its copy in
    // crowdclient.test, with the answers it may give
    Object[][] clients = {
        { new org.calretec.crowdservice.crowdclient.mockup.AllYesMockupCrowdClient(), "yes" },
        { new org.calretec.crowdservice.crowdclient.test.AllYesMockupCrowdClient(), "yes" },
        { new org.calretec.crowdservice.crowdclient.mockup.AllNoMockupCrowdClient(), "no" },
        { new org.calretec.crowdservice.crowdclient.test.AllNoMockupCrowdClient(), "no" },
        { new org.calretec.crowdservice.crowdclient.mockup.RandomMockupCrowdClient(), "yes no" },
        { new org.calretec.crowdservice.crowdclient.test.RandomMockupCrowdClient(), "yes no" } };
    for (Object[] row : clients)
    {
      ICrowdClient client = (ICrowdClient) row[0];
      // The second column lists the allowed contents, separated by spaces: "yes no" gives [yes,
      // no].
      List<String> allowed = Arrays.asList(((String) row[1]).split(" "));
      assertEquals("category", client.postQuestions(
          Arrays.asList(question(1), question(2)), "category", PostMode.INTERNAL));
      List<Answer> answers = client.queryAnswersByLastUpdateDate(new Date(0),
          new Date(), "category");
      // Ten answers for two questions means five per question, listed in question order.
      assertEquals(10, answers.size());
      for (int i = 0; i < answers.size(); i++)
      {
        // Integer division maps indexes 0 to 4 to question 1 and indexes 5 to 9 to question 2; for
        // example, i = 7 gives 7 / 5 + 1 = 2.
        assertEquals(i / 5 + 1, answers.get(i).getQuestionID());
        assertTrue(allowed.contains(answers.get(i).getContent()));
      }
      // A fresh category is posted and then cleared, so the check below queries a category the
      // client no longer holds.
      client.postQuestions(Arrays.asList(question(1)), "cleared", PostMode.INTERNAL);
      client.clearQuestionsByCategory("cleared");
      // a category that it does not hold has no questions to answer
      assertThrows(NullPointerException.class,
          () -> client.queryAnswersByLastUpdateDate(new Date(0), new Date(), "cleared"));
    }
  }

  /**
   * Sets only the id, which is what the answers are checked against.
   */
  private static Question question(int questionId)
  {
    Question question = new Question();
    question.setQuestionId(questionId);
    return question;
  }
}
