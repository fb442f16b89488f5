package com.cydelix.jetpark;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls the booking service and parses its JSON reply. "GET" sends the parameters URL-encoded in
 * the query string, "POST" (for credentials) the same text as a form body, so that they stay out
 * of the URL; a failed request or an unreadable reply gives null.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			return new JSONObject(request(url, method, params));
		} catch (Exception e) {
			// Logs the bare URL, never the parameters.
			Log.e("JSONParser", "..." + url + " " + e);
			return null;
		}
	}

	public JSONArray makeHttpRequestJsonArray(String url, String method, List<NameValuePair> params) {
		try {
			return new JSONArray(request(url, method, params));
		} catch (Exception e) {
			Log.e("JSONParser", "..." + url + " " + e);
			return null;
		}
	}

	private String request(String url, String method, List<NameValuePair> params) throws Exception {
		StringBuilder query = new StringBuilder();
		for (NameValuePair pair : params) {
			// The first pair starts with "?", the rest with "&": [a=1, b="x y"] gives
			// "?a=1&b=x+y".
			query.append(query.length() == 0 ? "?" : "&");
			query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=");
			// A null value is sent as an empty one, "name=".
			query.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
		}
		boolean post = method.equals("POST");
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + query).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream body = connection.getOutputStream();
				// Drops the leading "?"; Math.min keeps an empty query at "" instead of failing
				// substring(1), so no parameters gives an empty body.
				body.write(query.substring(Math.min(1, query.length())).getBytes("UTF-8"));
				body.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			// Runs on failure too, such as an HTTP error status, which makes getInputStream throw.
			connection.disconnect();
		}
	}
}
