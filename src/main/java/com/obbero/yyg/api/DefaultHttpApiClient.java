/*
 * Sends HttpApiRequest objects to the JSON API over HTTP and turns each reply into the request's
 * response type with Gson. Each of the four methods builds the URL the same way, as apiHost() plus
 * the request's path, and passes it with the request's parameter map to WebUtils. execute and
 * executeNew use doGet with UTF-8, while executePost and executePostNew use doPost or doPostNew
 * with the shared timeouts. An empty body yields null, and an IOException from the transport is
 * rethrown as an HttpApiException carrying the path and parameters.
 */
package com.obbero.yyg.api;

import com.google.gson.Gson;
import com.obbero.yyg.utils.Logger;
import com.obbero.yyg.utils.WebUtils;

import java.io.IOException;

public class DefaultHttpApiClient implements HttpApiClient {

	private static final String HTTP_API_HOST = "http://203.0.113.10:9030/";

	private final String TAG = "DefaultHttpApiClient";

	/**
	 * Created once when the class loads, so every caller of getDefaulHttpApiClient shares this
	 * instance; no method here writes any instance field.
	 */
	private static HttpApiClient mHttpApiClient = new DefaultHttpApiClient();

	public static HttpApiClient getDefaulHttpApiClient() {
		return mHttpApiClient;
	}

	/** The API address: the system property yyg.api.host when set, else HTTP_API_HOST. */
	private static String apiHost() {
		return System.getProperty("yyg.api.host", HTTP_API_HOST);
	}

	@Override
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request)
			throws HttpApiException {
		T response = null;
		// Host and path are joined with no separator, so the slash between them has to come from
		// one side; the default host ends with one.
		String url = apiHost() + request.GetApiPath();
		Logger.v("tag", "url:" + url);
		try {
			String jsonText = WebUtils.doGet(url, request.GetParameters(),
					"UTF-8");
			// An empty body skips parsing and the method returns null, so callers get null rather
			// than a response object.
			if (jsonText.length() > 0) {
				Gson gson = new Gson();
				Logger.v("tag", "response:" + jsonText);
				// A malformed body makes Gson throw its unchecked JsonSyntaxException, which the
				// IOException handler below does not catch.
				response = gson.fromJson(jsonText, request.getResponseClass());
			}
		} catch (IOException e) {
			e.printStackTrace();
			HttpApiException ex = new HttpApiException(HTTP_API_HOST,
					request.GetApiPath(), request.GetParameters().toString(),
					e.getMessage());
			Logger.v("tag",
					String.valueOf(request.getClass()) + "->" + ex.toString());
			throw new HttpApiException(HTTP_API_HOST, request.GetApiPath(),
					request.GetParameters().toString(), e.getMessage());
		}
		return response;
	}

	/**
	 * Timeouts in milliseconds (10000 is 10 seconds), passed only by the two POST methods.
	 */
	private int mConnectTimeout = 10000;
	private int mReadTimeout = 10000;

	@Override
	public <T extends HttpApiResponse> T executePost(HttpApiRequest<T> request)
			throws HttpApiException {
		T response = null;
		String url = apiHost() + request.GetApiPath();
		Logger.v("tag", url);
		try {
			String jsonText = WebUtils.doPost(url, request.GetParameters(),
					mConnectTimeout, mReadTimeout);
			if (jsonText.length() > 0) {
				Gson gson = new Gson();
				Logger.v("tag", "response:" + jsonText);
				response = gson.fromJson(jsonText, request.getResponseClass());
			}
		} catch (IOException e) {
			throw new HttpApiException(HTTP_API_HOST, request.GetApiPath(),
					request.GetParameters().toString(), e.getMessage());
		}
		return response;
	}

	@Override
	public <T extends HttpApiResponse> T executeNew(HttpApiRequest<T> request)
			throws HttpApiException {
		T response = null;
		String url = apiHost() + request.GetApiPath();
		Logger.v("tag", url);
		try {
			String jsonText = WebUtils.doGet(url, request.GetParameters(),
					"UTF-8");
			if (jsonText.length() > 0) {
				Gson gson = new Gson();
				Logger.v("tag", "response" + jsonText);
				response = gson.fromJson(jsonText, request.getResponseClass());
			}
		} catch (IOException e) {
			e.printStackTrace();
			HttpApiException ex = new HttpApiException(HTTP_API_HOST,
					request.GetApiPath(), request.GetParameters().toString(),
					e.getMessage());
			Logger.v("tag",
					String.valueOf(request.getClass()) + "->" + ex.toString());
			throw new HttpApiException(HTTP_API_HOST, request.GetApiPath(),
					request.GetParameters().toString(), e.getMessage());
		}
		return response;
	}

	@Override
	public <T extends HttpApiResponse> T executePostNew(
			HttpApiRequest<T> request) throws HttpApiException {
		T response = null;
		String url = apiHost() + request.GetApiPath();
		Logger.v("tag", url);
		try {
			// Unlike executePost, this calls doPostNew and does not log the response body.
			String jsonText = WebUtils.doPostNew(url, request.GetParameters(),
					mConnectTimeout,mReadTimeout);
			if (jsonText.length() > 0) {
				Gson gson = new Gson();
				response = gson.fromJson(jsonText, request.getResponseClass());
			}
		} catch (IOException e) {
			throw new HttpApiException(HTTP_API_HOST, request.GetApiPath(),
					request.GetParameters().toString(), e.getMessage());
		}
		return response;
	}
}
