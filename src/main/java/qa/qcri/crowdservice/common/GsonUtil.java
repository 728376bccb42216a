package qa.qcri.crowdservice.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

	// one fixed date format, so that a Date survives the round trip between
	// the client and the crowd server
	private static final Gson gson = new GsonBuilder().setDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();

	/**
	 * Callers share this one instance. Gson is thread-safe, so no caller needs its own copy.
	 */
	public static Gson getGson() {

		return gson;
	}
}
