/*
 * A horizontal layout that, once constructed outside the layout editor, requests a banner ad,
 * downloads its image and adds a single image button showing it. Each constructor runs the same
 * sequence: initialize sets the request parameters and button, requestForAd starts
 * AsyncAdGetterBanner, and its success callback starts AsyncImgFetcher and wires the tap that
 * opens the click-through URL. The context must be an Activity, because it is cast to one. If
 * either download fails, the view stays empty.
 */
package com.bravato.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class BannerView extends LinearLayout {

	private Activity activity;
	private final BannerAd mAdObject = new BannerAd();
	private String appKey, adType, screenOrient, OS, OSversion;
	private ImageButton mBannerButton;

	public BannerView(Context context) {
		super(context);
		// Edit mode skips the Activity cast and the network requests, so the view can render in
		// layout previews.
		if (!isInEditMode()) {
            activity = (Activity) getContext();
            initialize();
            requestForAd();
    	}
	}
	
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
            activity = (Activity) getContext();
            initialize();
            requestForAd();
    	}
	}
	
	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (!isInEditMode()) {
            activity = (Activity) getContext();
            initialize();
            requestForAd();
    	}
	}

	private void initialize() {
		this.appKey = Constant.appKey(activity);
		this.adType = "1";
		this.screenOrient = "12";
		this.OS = "android";
		this.OSversion = String.valueOf(Build.VERSION.SDK_INT);
		mBannerButton = new ImageButton(activity);
	}

	private void requestForAd() {
		// Get the ad from AsyncAdGetterBanner
		AsyncAdGetterBanner mAdGetter = new AsyncAdGetterBanner(activity,
				appKey, adType, screenOrient, OS, OSversion);
		mAdGetter.setDataDownloadListener(new AsyncAdGetterBanner.DataDownloadListener() {
		@Override
		  public void dataDownloadedSuccessfully(BannerAd data) {
			    mAdObject.setAdId(data.getAdId());
				mAdObject.setAdImageUrl(data.getAdImageUrl());
				mAdObject.setAdLinkUrl(data.getAdLinkUrl());
				// The image URL is only known once the ad data has arrived, so the image fetch
				// starts here.
				fetchImgFromUrl(mAdObject.getAdImageUrl());
				mBannerButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Taps while offline are ignored apart from the log in Util.isOnline.
						if (new Util().isOnline(activity)) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(Constant.directUrl + appKey
									+ "&" + "adType=" + adType + "&" + "adID="
									+ mAdObject.getAdId() + "&" + "OS=" + OS
									+ "&" + "OSversion=" + OSversion + "&"
									+ "time=" + Constant.time + "&" + "token="
									+ Constant.appToken()));
							activity.startActivity(i);
						}
					}

				});
			}

			@Override
			public void dataDownloadFailed() {
			}
		});
		mAdGetter.execute();
	}

	private void fetchImgFromUrl(String url) {
		// Fetch the image of ad from Url in AsyncImgFetcher
		AsyncImgFetcher mImgFetcher = new AsyncImgFetcher(activity, url);
		mImgFetcher.setImageDownloadListener(new AsyncImgFetcher.ImageDownloadListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void imageDownloadedSuccessfully(BitmapDrawable data) {
				setId(1234568);
				setGravity(Gravity.CENTER);
				mBannerButton.setBackgroundDrawable(data);
				// Bitmap pixel dimensions are treated as dp, so a 320x50 image becomes 640x100 px
				// on a screen with density 2.
				LayoutParams imgParams = new LayoutParams(dpToPx(data
						.getBitmap().getWidth()), dpToPx(data.getBitmap()
						.getHeight()));
				mBannerButton.setLayoutParams(imgParams);
				// The button is added only after the image arrives, so the banner takes no space
				// until then.
				addView(mBannerButton);
			}

			@Override
			public void imageDownloadFailed() {
			}
		});
		mImgFetcher.execute();
	}

	/**
	 * applyDimension multiplies by the display density; at 1.5, 50 dp gives 75 px, and the cast
	 * drops any fraction.
	 */
	private int dpToPx(int dp) {
		Resources r = activity.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}
}
