package com.torravan.converter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches a URL with a GET and parses the body as one JSON object.
 */
public class MyJsonParser {

	/**
	 * Returns null on any failure: no connection, an error status, or a body that is not JSON.
	 */
	public JSONObject getJsonFromUrl(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			// Any status other than 200, redirects included, gives null before the body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine drops the line ends, so each line gets one back.
				body.append(line).append('\n');
			}
			reader.close();
			return new JSONObject(body.toString());
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on every path, including the early null return and the catch.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
