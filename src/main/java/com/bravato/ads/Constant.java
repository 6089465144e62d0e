/*
 * Holds the ad network endpoints and constants, plus helpers for the app key and the request
 * token. time is written by the ad getters from each response's serverTime and read by appToken
 * and the click-through URLs, so a token reflects the most recently fetched ad.
 */
package com.bravato.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Constant {
	public static final String adNetwork = "YOUR_TOKEN_SALT";
	public static final String directUrl = "http://adnetwork.example/api/directUrl.php?appKey=";
	public static final String getAdUrl = "http://adnetwork.example/api/getAd.php";
	public static final String CLOSE_BUTTON = "http://adnetwork.example/img/clsimg.png";
	public static String time = ""; 

	/**
	 * Reads "bravato_app_key" from the application's manifest meta-data. Returns "" if there is no
	 * meta-data block, and null if the block lacks the key.
	 */
	public static String appKey(Activity activity) {
		String myApiKey = "";
		try {
			ApplicationInfo ai = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			myApiKey = aBundle.getString("bravato_app_key");
		} catch (PackageManager.NameNotFoundException e) {
			// if application info is not retrievable
			Log.e("BRAVATO", "Failed to load meta-data, NameNotFound: "
					+ e.getMessage());
		} catch (NullPointerException e) {
			// if bundle is not retrievable
			Log.e("BRAVATO", "Failed to load meta-data, NullPointer: "
					+ e.getMessage());
		}
		return myApiKey;
	}

	public static String appToken() {
		// The token is the MD5 of time followed by adNetwork, so it changes with each fetched
		// server time.
		String mMessage = time + Constant.adNetwork;
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(mMessage.getBytes());
			byte[] messageDigest = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking turns the signed byte into 0..255, and values below 16 get a leading
				// zero, so -1 becomes ff and 10 becomes 0a. The 16 digest bytes therefore always
				// give 32 lowercase hex characters.
				int unsigned = messageDigest[i] & 0xff;
				if (unsigned < 16) {
					hexString.append("0");
				}
				hexString.append(Integer.toHexString(unsigned));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// An empty token is returned when MD5 is unavailable.
		return "";
	}

}
