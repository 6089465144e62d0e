/*
 * Network and screen helpers: isOnline reports whether an active network is connected and logs
 * when it is not, and resolutionOfScreen gives the display size in dp as width, "X", height.
 */
package com.bravato.ads;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

public class Util {
	
	@SuppressWarnings("deprecation")
	public boolean isOnline(Activity activity) {
		boolean state = true;
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// A null active network counts as offline.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			state = true;
		} else {
			state = false;
			Log.i("BravaTo", "There is no internet connection");
		}
		return state;
	}

	public static String resolutionOfScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    float widthDpi = metrics.densityDpi;
	    float heightDpi = metrics.densityDpi;
	    float widthPixels = metrics.widthPixels;
	    float heightPixels = metrics.heightPixels;
	    
	    // densityDpi / DENSITY_DEFAULT is the dp scale factor, and it is the same for both axes.
	    float widthDp = widthPixels / (widthDpi / DisplayMetrics.DENSITY_DEFAULT);
	    // For example, 1080x1920 px at 480 dpi gives a factor of 3 and returns "360X640"; the int
	    // casts truncate.
	    float heightDp = heightPixels / (heightDpi / DisplayMetrics.DENSITY_DEFAULT);
	    
	    return String.valueOf((int) widthDp) + "X" + String.valueOf((int) heightDp);
	}
}
