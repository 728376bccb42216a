/*
 * Carries one question row. Only the id has a getter, so postTime, status, type and content are
 * read through Gson's field reflection, as when a question is turned into JSON.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import java.util.Date;
import java.util.Map;

public class Question {

	private int questionId;
	private Date postTime;
	private String status;
	private String type;
	/**
	 * Null when the content column is SQL NULL.
	 */
	private Map<String, String> content;

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(Map<String, String> content) {
		this.content = content;
	}
}
