/*
 * STAND-IN for the crowd server, which is not part of this project and cannot
 * be had here. A small in-memory replacement, written from what CrowdClient
 * sends and reads, for the tests and the crowdclienttest example runs: it
 * keeps the questions and answers of each category until it stops, and hands
 * no question to real workers; the answer endpoint plays the workers' side.
 *
 * Start it on port 8080 (user and password admin unless given):
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=crowdserver.CrowdServer [-Dexec.args="user password"]
 */
package crowdserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import qa.qcri.crowdservice.common.GsonUtil;
import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.Question;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CrowdServer {

	private static final String SESSION_COOKIE = "CROWDSESSION";

	private final Gson gson = GsonUtil.getGson();
	private final HttpServer server;
	private final String userName;
	private final String password;
	private final Set<String> sessions = new HashSet<>();
	private final Map<String, List<Question>> questions = new LinkedHashMap<>();
	private final Map<String, List<Answer>> answers = new HashMap<>();
	// where each post to a category went: internal, sandbox or mturk
	private final Map<String, List<String>> postedTo = new HashMap<>();

	public CrowdServer(int port, String userName, String password)
			throws IOException {
		this.userName = userName;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/crowd_server/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		boolean given = args.length > 1;
		new CrowdServer(8080, given ? args[0] : "admin", given ? args[1]
				: "admin");
		System.out.println("crowd server stand-in at http://localhost:8080/crowd_server/");
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized List<String> postedTo(String category) {
		return postedTo.get(category);
	}

	public synchronized List<Question> questions(String category) {
		return questions.get(category);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {

		String endpoint = exchange.getRequestURI().getPath()
				.substring("/crowd_server/".length());
		Map<String, String> params = parse(exchange.getRequestURI()
				.getRawQuery(), UTF_8);
		// CrowdClient's form bodies declare their charset (ISO-8859-1)
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Charset charset = type != null && type.contains("charset=") ? Charset
				.forName(type.substring(type.indexOf("charset=") + 8)) : UTF_8;
		params.putAll(parse(new String(exchange.getRequestBody()
				.readAllBytes(), charset), charset));

		JsonObject reply = new JsonObject();
		reply.addProperty("success", true);
		String category = params.get("category");

		if (endpoint.equals("login")) {
			boolean success = userName.equals(params.get("username"))
					&& password.equals(params.get("password"));
			if (success) {
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				exchange.getResponseHeaders().add("Set-Cookie",
						SESSION_COOKIE + "=" + session + "; Path=/crowd_server/");
			}
			reply.addProperty("success", success);
		} else if (endpoint.equals("answer")) {
			reply.addProperty("success", answer(category,
					Integer.parseInt(params.get("questionid")),
					params.get("workerid"), params.get("content")));
		} else if (!loggedIn(exchange)) {
			reply.addProperty("success", false);
		} else if (endpoint.equals("postquestions")) {
			if (category == null) {
				category = "category_" + UUID.randomUUID();
			}
			Question[] posted = gson.fromJson(params.get("questions"),
					Question[].class);
			questions.computeIfAbsent(category, k -> new ArrayList<>()).addAll(
					Arrays.asList(posted));
			postedTo.computeIfAbsent(category, k -> new ArrayList<>()).add(
					Boolean.parseBoolean(params.get("isinternal")) ? "internal"
							: Boolean.parseBoolean(params.get("issandbox")) ? "sandbox"
									: "mturk");
			reply.addProperty("category", category);
		} else if (endpoint.equals("requestanswer")) {
			long start = Long.parseLong(params.get("starttime"));
			long end = Long.parseLong(params.get("endtime"));
			JsonArray found = new JsonArray();
			for (Answer answer : answers.getOrDefault(category, List.of())) {
				long time = answer.getAnswerTime().getTime();
				if (time > start && time <= end) {
					found.add(gson.toJsonTree(answer));
				}
			}
			reply.add("answers", found);
		} else if (endpoint.equals("requestcategorynames")) {
			reply.add("categories", gson.toJsonTree(questions.keySet()));
		} else if (endpoint.equals("clearquestion")) {
			List<Question> cleared = questions.remove(category);
			answers.remove(category);
			postedTo.remove(category);
			reply.addProperty("number", cleared == null ? 0 : cleared.size());
		} else {
			reply.addProperty("success", false);
		}

		byte[] body = reply.toString().getBytes(UTF_8);
		exchange.getResponseHeaders().set("Content-Type",
				"application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/*
	 * a worker's answer to a question that the category holds
	 */
	public synchronized boolean answer(String category, int questionId,
			String workerId, String content) {

		if (questions.getOrDefault(category, List.of()).stream()
				.noneMatch(q -> q.getQuestionId() == questionId)) {
			return false;
		}
		Answer answer = new Answer();
		answer.setQuestionID(questionId);
		answer.setWorkerID(workerId);
		answer.setContent(content);
		answer.setHitID("hit_" + category + "_" + questionId);
		answer.setAssignmentID(UUID.randomUUID().toString());
		answer.setAnswerTime(new Date());
		answers.computeIfAbsent(category, k -> new ArrayList<>()).add(answer);
		return true;
	}

	private boolean loggedIn(HttpExchange exchange) {

		for (String cookies : exchange.getRequestHeaders().getOrDefault(
				"Cookie", List.of())) {
			for (String cookie : cookies.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair[0].equals(SESSION_COOKIE) && pair.length == 2
						&& sessions.contains(pair[1])) {
					return true;
				}
			}
		}
		return false;
	}

	private static Map<String, String> parse(String form, Charset charset) {

		Map<String, String> params = new HashMap<>();
		for (NameValuePair pair : URLEncodedUtils.parse(form, charset)) {
			params.put(pair.getName(), pair.getValue());
		}
		return params;
	}
}
