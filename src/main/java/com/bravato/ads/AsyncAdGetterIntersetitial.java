/*
 * Fetches interstitial ad data in the background and reports it to a listener on the UI thread.
 * doInBackground calls GetAd.getData, fills an InterstitialAd from the first entry's adID and
 * adImageUrl, and writes that entry's serverTime into the shared Constant.time used for request
 * tokens. A null or empty array, or a JSON error in the first entry, returns null and becomes a
 * dataDownloadFailed call. The listener must be set before execute, because onPostExecute calls it
 * unchecked.
 */
package com.bravato.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncAdGetterIntersetitial extends AsyncTask<Object, Void, Object> {
	String appKey, adType, screenOrient, OS, OSversion;
	InterstitialAd mAdObject = new InterstitialAd();
	Activity activity;
	DataDownloadListener dataDownloadListener;

	public interface DataDownloadListener {
		void dataDownloadedSuccessfully(InterstitialAd data);

		void dataDownloadFailed();
	}

	public AsyncAdGetterIntersetitial(Activity activity, String appKey,
			String adType, String screenOrient, String OS, String OSversion) {
		this.adType = adType;
		this.appKey = appKey;
		this.screenOrient = screenOrient;
		this.OS = OS;
		this.OSversion = OSversion;
		this.activity = activity;
	}

	public void setDataDownloadListener(
			DataDownloadListener dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONArray mJarray = GetAd.getData(activity, appKey, adType,
				screenOrient, OS, OSversion);
		if (mJarray != null) {
			// Only the first ad of the response is used
			for (int i = 0; i < mJarray.length(); i++) {
				try {
					JSONObject json_data = mJarray.getJSONObject(i);
					mAdObject.setAdId(json_data.getString("adID"));
					mAdObject.setAdImageUrl(json_data.getString("adImageUrl"));
					Constant.time = json_data.getString("serverTime");
					return mAdObject;
				} catch (JSONException e) {
					e.printStackTrace();
					// The task stops at the first entry's JSON error instead of moving on to the
					// next entry.
					return null;
				}
			}
			// Only an empty array gets here.
			return null;
		} else {
			Log.i("BravaTo",
					"Sorry, There isn't any ad to display. Try again later.");
			return null;
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {
			dataDownloadListener
					.dataDownloadedSuccessfully((InterstitialAd) result);
		} else {
			dataDownloadListener.dataDownloadFailed();
		}
	}
}
