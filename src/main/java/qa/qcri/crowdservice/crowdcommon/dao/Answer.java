/*
 * Holds one worker's answer to a question as plain fields with getters and setters.
 * ClientAnswerDAOImpl.saveAnswer copies each of its seven fields into the matching column of the
 * answer table.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

import java.util.Date;

public class Answer {

	/**
	 * An int, so an answer whose id was never set keeps 0 rather than null and is stored as
	 * question 0.
	 */
	private int questionID;
	private String workerID;
	private String hitID;
	private String assignmentID;
	private String content;
	private String comment;
	/**
	 * May stay null, and saveAnswer then writes SQL NULL to answer_time instead of a timestamp.
	 */
	private Date answerTime;

	public int getQuestionID() {
		return questionID;
	}

	public void setQuestionID(int questionID) {
		this.questionID = questionID;
	}

	public String getWorkerID() {
		return workerID;
	}

	public void setWorkerID(String workerID) {
		this.workerID = workerID;
	}

	public String getHitID() {
		return hitID;
	}

	public void setHitID(String hitID) {
		this.hitID = hitID;
	}

	public String getAssignmentID() {
		return assignmentID;
	}

	public void setAssignmentID(String assignmentID) {
		this.assignmentID = assignmentID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getAnswerTime() {
		return answerTime;
	}

	public void setAnswerTime(Date answerTime) {
		this.answerTime = answerTime;
	}
}
