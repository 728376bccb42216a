package qa.qcri.crowdservice.config;

public class CrowdClientConfigure {

	/*
	 * paths of the crowd server's endpoints, relative to its host name, which
	 * ends in /crowd_server/
	 */
	public static class KataraCrowdClient {

		/**
		 * Each name is appended to the host as it stands. A leading slash would double the slash
		 * the host ends in.
		 */
		public static final String LOGIN_URL = "login";
		public static final String POSTQUESTIONS_URL = "postquestions";
		public static final String REQUESTANSWER_URL = "requestanswer";
		public static final String REQUESTCATEGORYNAMES_URL = "requestcategorynames";
		public static final String CLEARQUESTION_URL = "clearquestion";
	}
}
