/*
 * Implements the crowd client in memory with no network calls: posted questions are kept per
 * category in a static map, login and close do nothing, and category listing is always empty.
 * Subclasses supply queryAnswersByLastUpdateDate, reading and removing the questions stored here.
 */
package org.calretec.crowdservice.crowdclient.mockup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calretec.crowdservice.crowdclient.CrowdClientException;
import org.calretec.crowdservice.crowdclient.ICrowdClient;
import org.calretec.crowdservice.crowdclient.PostMode;

import qa.qcri.crowdservice.crowdcommon.dao.Question;

public abstract class MockupCrowdClient implements ICrowdClient {

	/**
	 * Static, so every mockup instance of every subclass reads and writes the same map.
	 */
	protected static Map<String, List<Question>> savedQuestion = new HashMap<>();

	@Override
	public void close() throws Exception {

	}

	@Override
	public void authenticate(String userName, String password)
			throws CrowdClientException {

	}

	@Override
	public String postQuestions(List<Question> questions, String category,
			PostMode postMode) throws CrowdClientException {
		// Stores the caller's list under the category, replacing any earlier list for it; postMode
		// is ignored.
		savedQuestion.put(category, questions);

		return category;
	}

	@Override
	public List<String> listCategorynames() throws CrowdClientException {

		return new ArrayList<>();
	}

	@Override
	public int clearQuestionsByCategory(String category)
			throws CrowdClientException {
		savedQuestion.remove(category);

		// Reports zero even when questions were removed.
		return 0;
	}
}
