/*
 * Talks to a remote crowd service over HTTP, with one method per server endpoint: login, posting
 * questions, fetching answers in a time window, listing categories and deleting a category's
 * questions. Every request is built from hostName plus a path from CrowdClientConfigure and sent
 * through one shared DefaultHttpClient. Every reply is parsed as a JSON object whose boolean
 * "success" field decides whether the call throws. Because the client is shared, state kept by
 * authenticate, such as cookies, stays with it for later calls. Each request releases its
 * connection in a finally block, and close shuts down the client's connection manager.
 */
package org.calretec.crowdservice.crowdclient;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

import qa.qcri.crowdservice.common.GsonUtil;
import qa.qcri.crowdservice.config.CrowdClientConfigure;
import qa.qcri.crowdservice.crowdcommon.dao.Answer;
import qa.qcri.crowdservice.crowdcommon.dao.Question;

public class CrowdClient implements ICrowdClient {

	/**
	 * Shared by every request, so cookies and connection state carry over between calls until
	 * close.
	 */
	private DefaultHttpClient httpClient = new DefaultHttpClient();
	private static Logger log = Logger.getLogger(CrowdClient.class);

	/**
	 * Prefix that each endpoint path is appended to by plain concatenation, with no separator
	 * added.
	 */
	private String hostName;

	public CrowdClient(String hostName) {

		this.hostName = hostName;
	}

	/**
	 * Logs in with the given credentials; the http connection is always
	 * released afterwards.
	 * 
	 * @throws CrowdClientException
	 */
	@Override
	public void authenticate(String userName, String password)
			throws CrowdClientException {

		HttpPost httpPost = new HttpPost(hostName
				+ CrowdClientConfigure.KataraCrowdClient.LOGIN_URL);

		log.debug("authenticate url: " + httpPost.getURI());
		try {

			// Credentials go in a URL-encoded form body, not in the URL.
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("username", userName));
			nvps.add(new BasicNameValuePair("password", password));

			httpPost.setEntity(new UrlEncodedFormEntity(nvps));

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			String responseStr = EntityUtils.toString(entity);

			JsonParser parser = new JsonParser();

			JsonObject o = null;
			// A reply that is not valid JSON is reported as an unauthenticated session, with the
			// parser message appended directly after that text.
			try {
				o = (JsonObject) parser.parse(responseStr);
			} catch (JsonSyntaxException e) {
				throw new CrowdClientException("unauthenticated session"
						+ e.getMessage());
			}

			Boolean isSuccess = o.get("success").getAsBoolean();

			// A false success flag becomes an exception; returning normally is the only sign the
			// login was accepted.
			if (!isSuccess) {
				throw new CrowdClientException("unauthenticated session");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new CrowdClientException(e.getMessage());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new CrowdClientException(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new CrowdClientException(e.getMessage());
		} finally {
			// Runs after success and after every caught failure, so the shared client's connection
			// is freed for the next request.
			httpPost.releaseConnection();
		}

	}

	@Override
	public String postQuestions(List<Question> questions, String category,
			PostMode postMode) throws CrowdClientException {

		// Nothing is sent for a null or empty list, and the caller's category, possibly null,
		// comes back unchanged.
		if (questions == null || questions.size() == 0)
			return category;

		HttpPost httpPost = new HttpPost(hostName
				+ CrowdClientConfigure.KataraCrowdClient.POSTQUESTIONS_URL);

		log.debug("post questions url: " + httpPost.getURI());
		String retValue = null;

		try {
			// The mode becomes two flags: SANDBOX sends issandbox=true and isinternal=false,
			// INTERNAL the reverse, and MTURK or a null mode sends both false.
			boolean isSandbox = postMode == PostMode.SANDBOX;
			boolean isInternal = postMode == PostMode.INTERNAL;

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			Gson gson = GsonUtil.getGson();

			// The whole list is sent as one JSON array string built with the shared GsonUtil
			// settings.
			nvps.add(new BasicNameValuePair("questions", gson.toJson(questions)));
			nvps.add(new BasicNameValuePair("issandbox", isSandbox + ""));
			nvps.add(new BasicNameValuePair("isinternal", isInternal + ""));
			// Category is left out when null; either way the method returns the category name from
			// the server's reply.
			if (category != null) {
				nvps.add(new BasicNameValuePair("category", category));
			}

			httpPost.setEntity(new UrlEncodedFormEntity(nvps));

			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			String responseStr = EntityUtils.toString(entity);

			JsonParser parser = new JsonParser();
			log.debug(responseStr);
			JsonElement element = parser.parse(responseStr);
			JsonObject o = null;

			// A reply that parses to an array, primitive or JSON null is rejected with the raw
			// text in the message.
			if (!(element instanceof JsonObject)) {
				throw new CrowdClientException(
						"the response from server is not parsable"
								+ responseStr);
			}

			o = (JsonObject) element;

			Boolean isSuccess = o.get("success").getAsBoolean();

			if (!isSuccess) {
				throw new CrowdClientException("post question failed"
						+ responseStr);
			}

			retValue = o.get("category").getAsString();
		} catch (Exception exc) {
			exc.printStackTrace();
			throw new CrowdClientException(exc.getMessage());
		} finally {
			httpPost.releaseConnection();
		}

		return retValue;

	}

	@Override
	public void close() throws Exception {

		// Shuts down the connection manager owned by the shared client, closing its connections.
		httpClient.getConnectionManager().shutdown();

	}

	@Override
	public List<Answer> queryAnswersByLastUpdateDate(Date lastUpdateDate,
			Date currentDate, String category) throws CrowdClientException {

		HttpGet httpGet = null;

		List<Answer> retValue = new ArrayList<Answer>();

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("category", category));
			// Both bounds are sent as epoch milliseconds, e.g. a Date whose getTime() is 1000
			// becomes starttime=1000.
			params.add(new BasicNameValuePair("starttime", lastUpdateDate
					.getTime() + ""));
			params.add(new BasicNameValuePair("endtime", currentDate.getTime()
					+ ""));

			// Form-encodes the pairs as UTF-8, e.g. category "a b" gives
			// category=a+b&starttime=...&endtime=..., appended after a '?'.
			String paramString = URLEncodedUtils.format(params, "utf-8");

			String url = hostName
					+ CrowdClientConfigure.KataraCrowdClient.REQUESTANSWER_URL
					+ "?" + paramString;

			httpGet = new HttpGet(url);

			log.debug("query answers by lastupdatedate: " + httpGet.getURI());
			HttpResponse response = httpClient.execute(httpGet);

			HttpEntity entity = response.getEntity();

			String responseStr = EntityUtils.toString(entity);

			JsonParser parser = new JsonParser();

			// The reply must be a JSON object holding success and an answers array.
			JsonObject o = (JsonObject) parser.parse(responseStr);

			Boolean isSuccess = o.get("success").getAsBoolean();

			if (!isSuccess)
				throw new CrowdClientException("query answers failed");

			JsonArray answers = o.get("answers").getAsJsonArray();

			Gson gson = GsonUtil.getGson();

			// Each array element is mapped to an Answer with the shared Gson settings; an empty
			// array yields an empty list.
			for (int i = 0; i < answers.size(); ++i) {
				JsonElement element = answers.get(i);
				Answer answer = gson.fromJson(element, Answer.class);

				retValue.add(answer);

			}
		} catch (Exception exc) {
			exc.printStackTrace();

			throw new CrowdClientException(exc.getMessage());
		} finally {
			// Frees the connection whether the request and parsing succeeded or threw.
			httpGet.releaseConnection();
		}

		return retValue;
	}

	@Override
	public List<String> listCategorynames() throws CrowdClientException {

		List<String> retValue = new ArrayList<String>();

		HttpGet httpGet = null;

		try {
			// No parameters are added, so paramString is empty and the URL ends with a bare '?'.
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			String paramString = URLEncodedUtils.format(params, "utf-8");

			String url = hostName
					+ CrowdClientConfigure.KataraCrowdClient.REQUESTCATEGORYNAMES_URL
					+ "?" + paramString;

			httpGet = new HttpGet(url);

			log.debug("list category names url: " + httpGet.getURI());
			HttpResponse response = httpClient.execute(httpGet);

			HttpEntity entity = response.getEntity();

			String responseStr = EntityUtils.toString(entity);

			JsonParser parser = new JsonParser();

			JsonObject o = (JsonObject) parser.parse(responseStr);

			Boolean isSuccess = o.get("success").getAsBoolean();

			if (!isSuccess)
				throw new CrowdClientException("query categories failed");

			JsonArray categories = o.get("categories").getAsJsonArray();

			for (int i = 0; i < categories.size(); ++i) {
				JsonElement element = categories.get(i);

				// Each element must be a JSON primitive; its string form is collected in the
				// server's order.
				retValue.add(element.getAsString());
			}

		} catch (Exception exc) {
			exc.printStackTrace();

			throw new CrowdClientException(exc.getMessage());

		} finally {
			httpGet.releaseConnection();
		}

		return retValue;
	}

	@Override
	public int clearQuestionsByCategory(String category)
			throws CrowdClientException {

		HttpDelete httpDelete = null;

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("category", category));

			String paramString = URLEncodedUtils.format(params, "utf-8");

			String url = hostName
					+ CrowdClientConfigure.KataraCrowdClient.CLEARQUESTION_URL
					+ "?" + paramString;

			httpDelete = new HttpDelete(url);

			log.debug("clear questions by category url: "
					+ httpDelete.getURI());
			HttpResponse response = httpClient.execute(httpDelete);

			HttpEntity entity = response.getEntity();

			String responseStr = EntityUtils.toString(entity);

			JsonParser parser = new JsonParser();

			JsonObject o = (JsonObject) parser.parse(responseStr);

			Boolean isSuccess = o.get("success").getAsBoolean();

			if (!isSuccess)
				throw new CrowdClientException(
						"clear question by category failed");

			// The reply's number field is returned as the count of questions the server reports
			// clearing.
			int numberOfQuestions = o.get("number").getAsInt();

			// Returning from inside try still runs finally, so the connection is released before
			// the caller gets the count.
			return numberOfQuestions;

		} catch (Exception exc) {
			exc.printStackTrace();
			throw new CrowdClientException(exc.getMessage());

		} finally {
			httpDelete.releaseConnection();
		}
	}

}
