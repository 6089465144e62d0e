/*
 * Shows an interstitial ad in a dimmed, untitled dialog once both its data and its image have been
 * downloaded. loadAd starts an AsyncAdGetterIntersetitial. Its success callback copies the ad into
 * mAdObject and calls initalize, which starts an AsyncImgFetcher and wires the image tap. The
 * image callback builds the layout through IntersitialView and marks the ad ready. loadAd must run
 * before show or close, since both use the dialog it creates, and if either download fails the
 * callbacks do nothing and the ad stays not ready.
 */
package com.bravato.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

@SuppressWarnings("ALL")
public class Ads {
	private InterstitialAd mAdObject = new InterstitialAd();
	private Button clsButton;
	private ImageButton imgAd;
	private Activity activity;
	private Dialog dialog;
	private String appKey, adType;
	private String screenOrient, OS, OSversion;
	/**
	 * True only after the image is downloaded and the layout built; nothing in this class resets
	 * it, so it means ready to show rather than showing.
	 */
	public boolean showingAds = false;

	public Ads(Activity activity) {
		this.activity = activity;
		appKey = Constant.appKey(activity);
		adType = "2";
		// Read once here, so rotating the device after construction does not change the
		// orientation sent with the request.
		screenOrient = Integer.toString(activity.getResources()
				.getConfiguration().orientation);
		OS = "android";
		OSversion = String.valueOf(Build.VERSION.SDK_INT);
	}

	public void loadAd() {
		dialog = new Dialog(activity);
		imgAd = new ImageButton(activity);
		clsButton = new Button(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.requestWindowFeature(Window.FEATURE_ACTION_BAR);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// Get the ad from AsyncAdGetterIntersetitial
		AsyncAdGetterIntersetitial mAdGetter = new AsyncAdGetterIntersetitial(
				activity, appKey, adType, screenOrient, OS, OSversion);
		mAdGetter
				.setDataDownloadListener(new AsyncAdGetterIntersetitial.DataDownloadListener() {
					@Override
					public void dataDownloadedSuccessfully(InterstitialAd data) {
						mAdObject.setAdId(data.getAdId());
						mAdObject.setAdImageUrl(data.getAdImageUrl());
						mAdObject.setAdLinkUrl(data.getAdLinkUrl());
						initalize(dialog);
					}

					@Override
					public void dataDownloadFailed() {
					}
				});
		mAdGetter.execute();

		// The background is fully transparent, so only the ad layout and the dim behind it are
		// visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Handle the event of hitting close button.
		clsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	} // End loadAd

	private void initalize(final Dialog dialog) {
		// The image URL comes from the ad just copied into mAdObject, so this call must follow
		// that copy.
		fetchImgFromUrl(mAdObject.getAdImageUrl());
		// Handle the event of clicking the image of ad
		imgAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline taps do nothing but the log in Util.isOnline, and the dialog stays open.
				if (new Util().isOnline(activity)) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					// time is the serverTime saved by the ad getter and token is its MD5 from
					// Constant.appToken, so the link refers to the fetched ad.
					i.setData(Uri.parse(Constant.directUrl + appKey + "&"
							+ "adType=" + adType + "&" + "adID="
							+ mAdObject.getAdId() + "&" + "OS=" + OS + "&"
							+ "OSversion=" + OSversion + "&" + "time="
							+ Constant.time + "&" + "token="
							+ Constant.appToken()));
					activity.startActivity(i);
					dialog.dismiss();
				}
			}
		});
	}

	private void loadDesign(int interWidth, int interHeight) {
		IntersitialView mView = new IntersitialView(imgAd, clsButton, activity,
				interWidth, interHeight);
		dialog.setContentView(mView.getView());
		dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	private void fetchImgFromUrl(String url) {
		// Fetch the image of ad from Url in AsyncImgFetcher
		AsyncImgFetcher mImgFetcher = new AsyncImgFetcher(activity, url);
		mImgFetcher
				.setImageDownloadListener(new AsyncImgFetcher.ImageDownloadListener() {
					@SuppressWarnings({ "deprecation" })
					@Override
					public void imageDownloadedSuccessfully(
							BitmapDrawable data) {
						// The layout is built before the drawable is set because IntersitialView
						// resets imgAd's background to transparent, and the reverse order would
						// hide the ad. The bitmap's pixel size is passed on and used as dp.
						loadDesign(data.getBitmap().getWidth(), data.getBitmap()
								.getHeight());
						imgAd.setBackgroundDrawable(data);
						showingAds = true;
					}

					@Override
					public void imageDownloadFailed() {
					}
				});
		mImgFetcher.execute();
	}

	/**
	 * Before the image callback has run this only logs, so callers must wait for loading to
	 * finish.
	 */
	public void show() {
		if (showingAds) {
			dialog.show();
		} else {
			Log.i("BravaTo",
					"Ad not loaded yet. You request to show ad before it finished to load.");
		}
	}

	public void close() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
