/*
 * Answers every stored question of a category with five "no" answers, each with a fresh random
 * worker ID and the current time, then drops the category from the shared store.
 */
package org.calretec.crowdservice.crowdclient.mockup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.calretec.crowdservice.crowdclient.CrowdClientException;

import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.Question;

public class AllNoMockupCrowdClient extends MockupCrowdClient {

	@Override
	public List<Answer> queryAnswersByLastUpdateDate(Date lastUpdateDate,
			Date currentDate, String category) throws CrowdClientException {
		List<Answer> answers = new ArrayList<>();
		// postQuestions must have stored this category since its last query or clear, because get
		// returns null otherwise.
		List<Question> questions = savedQuestion.get(category);

		for (Question question : questions) {
			// Five answers per question, e.g. three posted questions give fifteen answers.
			for (int i = 0; i < 5; ++i) {
				Answer answer = new Answer();

				answer.setQuestionID(question.getQuestionId());
				answer.setComment("");
				answer.setHitID("defaultID");
				answer.setWorkerID(UUID.randomUUID().toString());
				answer.setContent("no");
				answer.setAnswerTime(new Date());
				answer.setAssignmentID("defaultAssignmentId");

				answers.add(answer);
			}
		}

		// Removing the category means a repeat query needs a new postQuestions first.
		savedQuestion.remove(category);

		return answers;
	}

}
