/*
 * Contract for a crowd-service client, implemented over HTTP by CrowdClient and in memory by the
 * mockups; extending AutoCloseable lets callers release it with try-with-resources.
 */
package org.calretec.crowdservice.crowdclient;

import java.util.Date;
import java.util.List;

import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.Question;

public interface ICrowdClient extends AutoCloseable
{
	void authenticate(String userName, String password) throws CrowdClientException;
	
	
	/*
	 * return the category name of the posting question
	 */
	String postQuestions(List<Question> questions, String category, PostMode postMode) throws CrowdClientException;
	
	/**
	 * CrowdClient sends both dates to the server as bounds; the mockups ignore them.
	 */
	List<Answer> queryAnswersByLastUpdateDate(Date lastUpdateDate, Date currentDate, String category) throws CrowdClientException;
	
	List<String> listCategorynames() throws CrowdClientException;
	
	int clearQuestionsByCategory(String category) throws CrowdClientException;
	
	
}
