/*
 * Checked exception thrown by the crowd clients, carrying only a text message.
 */
package org.calretec.crowdservice.crowdclient;

public class CrowdClientException extends Exception {

	private static final long serialVersionUID = -2319082712526701068L;

	public CrowdClientException(String message) {
		super(message);
	}
}
