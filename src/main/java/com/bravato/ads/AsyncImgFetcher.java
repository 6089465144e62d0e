/*
 * Turns one URL into a BitmapDrawable on an AsyncTask. doInBackground gives back either the
 * drawable or null, and every failure (network error, bad URL, data that does not decode) ends up
 * as that same null. onPostExecute branches only on null to choose which listener callback runs.
 */
package com.bravato.ads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an image off the UI thread and hands it to the listener on the UI thread.
 */
public class AsyncImgFetcher extends AsyncTask<Object, Void, Object> {
	String url;
	/**
	 * Used only for getResources(), so the drawable is built with the activity's display metrics.
	 */
	Activity activity;
	ImageDownloadListener imageDownloadListener;

	public interface ImageDownloadListener {
		void imageDownloadedSuccessfully(BitmapDrawable data);

		void imageDownloadFailed();
	}

	public AsyncImgFetcher(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	/**
	 * Set this before execute(), since onPostExecute calls the listener unconditionally.
	 */
	public void setImageDownloadListener(ImageDownloadListener imageDownloadListener) {
		this.imageDownloadListener = imageDownloadListener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			InputStream in = new URL(url).openStream();
			// null when the data is not an image
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap != null) {
				return new BitmapDrawable(activity.getResources(), bitmap);
			}
		} catch (Exception e) {
			Log.i("BravaTo", "Failed to download the image " + url + ": " + e);
		}
		// Reached both when decoding gave null and after any caught exception, so onPostExecute
		// cannot tell the two failures apart.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast holds because doInBackground returns only a BitmapDrawable or null.
		if (result != null) {  imageDownloadListener.imageDownloadedSuccessfully((BitmapDrawable) result);  }
		else { imageDownloadListener.imageDownloadFailed();  }
	}
}
