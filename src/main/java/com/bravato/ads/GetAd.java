/*
 * Builds a GET request to Constant.getAdUrl with the five ad parameters URL-encoded as UTF-8,
 * reads the whole body and parses it as a JSON array. A non-200 status gives null. Any exception
 * (a bad URL, an I/O error or a body that is not a JSON array) is logged and also gives null, so
 * callers need only a null check.
 */
package com.bravato.ads;

import android.app.Activity;
import android.util.Log;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the ad network for ads. Call it off the UI thread.
 */
public class GetAd {

	/**
	 * Returns the JSON array of ads (each with adID, adImageUrl and serverTime), or null when there
	 * is no usable response.
	 */
	public static JSONArray getData(Activity activity, String appKey, String adType,
			String screenOrient, String OS, String OSversion) {
		try {
			URL url = new URL(Constant.getAdUrl + "?appKey=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&adType=" + URLEncoder.encode(adType, "UTF-8")
					+ "&screenOrient=" + URLEncoder.encode(screenOrient, "UTF-8")
					+ "&OS=" + URLEncoder.encode(OS, "UTF-8")
					+ "&OSversion=" + URLEncoder.encode(OSversion, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reads 4096-byte chunks until read returns -1, so the body may be any length. The
				// text is decoded only once all bytes are in, so a multi-byte UTF-8 character
				// split across two chunks stays whole.
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
				return new JSONArray(body.toString("UTF-8"));
			} finally {
				// Runs on every way out of the inner try, including the early null for a non-200
				// status.
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.e("BRAVATO", "Failed to get ad: " + e);
			return null;
		}
	}
}
