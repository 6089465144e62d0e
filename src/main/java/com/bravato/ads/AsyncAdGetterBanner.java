/*
 * Fetches banner ad data off the main thread and hands it to a listener on the UI thread.
 * doInBackground calls GetAd.getData, builds a BannerAd from the first entry's adID and
 * adImageUrl, and stores its serverTime in the shared Constant.time, which Constant.appToken later
 * reads. A null, empty or malformed response yields null, which onPostExecute reports as
 * dataDownloadFailed. setDataDownloadListener must be called before execute, since onPostExecute
 * calls the listener without a null check.
 */
package com.bravato.ads;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncAdGetterBanner extends AsyncTask<Object, Void, Object> {
	String appKey, adType, screenOrient, OS, OSversion;
	BannerAd mAdObject = new BannerAd();
	Activity activity;
	DataDownloadListener dataDownloadListener;

	public interface DataDownloadListener {
		void dataDownloadedSuccessfully(BannerAd data);

		void dataDownloadFailed();
	}

	public AsyncAdGetterBanner(Activity activity, String appKey, String adType, String screenOrient, String OS, String OSversion) {
		this.adType = adType;
		this.appKey = appKey;
		this.screenOrient = screenOrient;
		this.OS = OS;
		this.OSversion = OSversion;
		this.activity = activity;
		
	}

	public void setDataDownloadListener(DataDownloadListener dataDownloadListener) {
		this.dataDownloadListener = dataDownloadListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		JSONArray mJarray = GetAd.getData(activity, appKey, adType, screenOrient, OS, OSversion);
		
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
			        // A missing key in the first entry ends the task without trying later entries.
			        return null;
				}
			}
			// Reached only when the array is empty.
			return null;
		}
		else {
			Log.i("BravaTo", "Sorry, There isn't any ad to display. Try again later.");
			return null;
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		if (result != null) {  dataDownloadListener.dataDownloadedSuccessfully((BannerAd) result);  }
		else { dataDownloadListener.dataDownloadFailed();  }
	}

}
