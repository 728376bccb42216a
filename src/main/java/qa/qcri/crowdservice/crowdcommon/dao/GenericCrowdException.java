/*
 * A checked exception that the DAO classes throw in place of an SQLException, which stays
 * reachable through getCause.
 */
package qa.qcri.crowdservice.crowdcommon.dao;

public class GenericCrowdException extends Exception {

	private static final long serialVersionUID = 4075923102218746233L;

	public GenericCrowdException(Throwable cause) {
		super(cause);
	}
}
