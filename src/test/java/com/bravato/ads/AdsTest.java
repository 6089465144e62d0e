/*
 * Robolectric tests of the ad classes against the local ad server that TestAdServer starts and
 * routes HTTP through. Each test builds a bare Activity, then uses TestAdServer.await while the
 * main looper delivers AsyncTask results. The banner must add one sized ImageButton whose click
 * opens the click URL only while a network is active. The interstitial must show only after it has
 * loaded and must close on click or close(). A request with an empty app key must fail without
 * adding a view, and the interstitial layout must survive being built twice.
 */
package com.bravato.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	Activity activity;

	@Before
	public void setUp() throws Exception {
		TestAdServer.start();
		// setup() drives the activity through create, start and resume, so views can be attached
		// to it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Checks every query parameter of the URL that a click opens: adID must be non-empty and time
	 * must equal Constant.time.
	 */
	void assertClickUrl(Intent opened, String adType) {
		Uri uri = opened.getData();
		assertTrue(uri.toString().startsWith(Constant.directUrl));
		assertEquals("YOUR_APP_KEY", uri.getQueryParameter("appKey"));
		assertEquals(adType, uri.getQueryParameter("adType"));
		assertFalse(uri.getQueryParameter("adID").isEmpty());
		assertEquals("android", uri.getQueryParameter("OS"));
		assertEquals("35", uri.getQueryParameter("OSversion"));
		assertFalse(uri.getQueryParameter("time").isEmpty());
		assertEquals(Constant.time, uri.getQueryParameter("time"));
		assertEquals(Constant.appToken(), uri.getQueryParameter("token"));
	}

	@Test
	public void bannerShowsTheDownloadedImageAndOpensTheAdWhenOnline() throws Exception {
		BannerView banner = new BannerView(activity);
		activity.setContentView(banner);
		// The ImageButton appears only after both the ad request and the image download have
		// finished.
		TestAdServer.await(() -> banner.getChildCount() == 1);

		ImageButton button = (ImageButton) banner.getChildAt(0);
		float density = activity.getResources().getDisplayMetrics().density;
		// The expected size is 320 by 50 dp, converted with the display density and truncated;
		// density 1.5, for example, gives 480 by 75 pixels.
		assertEquals((int) (320 * density), button.getLayoutParams().width);
		assertEquals((int) (50 * density), button.getLayoutParams().height);

		button.performClick();
		assertClickUrl(shadowOf(activity).getNextStartedActivity(), "1");

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same click must open nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		button.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void interstitialShowsOnlyOnceLoadedAndOpensOrCloses() throws Exception {
		Ads ads = new Ads(activity);
		ads.loadAd();
		// Called before the ad has loaded, show() must not create a dialog.
		ads.show();
		assertNull(ShadowDialog.getLatestDialog());

		TestAdServer.await(() -> ads.showingAds);
		ads.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageButton image = dialog.findViewById(123456);
		// The ad image, id 123456, must carry the 300-pixel-wide interstitial image that the
		// server sends.
		assertEquals(300, ((BitmapDrawable) image.getBackground()).getBitmap().getWidth());
		// The view 1234569 gets its bitmap from a separate download, so it needs its own wait.
		TestAdServer.await(() -> dialog.findViewById(1234569).getBackground() instanceof BitmapDrawable);

		image.performClick();
		assertClickUrl(shadowOf(activity).getNextStartedActivity(), "2");
		// Clicking the ad also dismisses the dialog, and a later show() reopens that same dialog
		// object.
		assertFalse(dialog.isShowing());

		ads.show();
		assertTrue(dialog.isShowing());
		ads.close();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anAnswerWithNoAdFailsAndAddsNoView() throws Exception {
		// Blanks the app key in the manifest metadata, so the server answers with an empty array.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("bravato_app_key", "");
		BannerView banner = new BannerView(activity);
		boolean[] failed = new boolean[1];
		AsyncAdGetterBanner getter = new AsyncAdGetterBanner(activity, Constant.appKey(activity), "1", "12", "android", "35");
		getter.setDataDownloadListener(new AsyncAdGetterBanner.DataDownloadListener() {
			public void dataDownloadedSuccessfully(BannerAd data) {
				fail("no ad was expected");
			}

			public void dataDownloadFailed() {
				failed[0] = true;
			}
		});
		// AsyncTasks run one after another, so the banner's request has been answered before this one.
		getter.execute();
		// Passes only if dataDownloadFailed runs, because dataDownloadedSuccessfully fails the
		// test at once.
		TestAdServer.await(() -> failed[0]);
		// The banner, built after the key was blanked, got an empty answer as well and so must
		// have added no view.
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void theInterstitialLayoutCanBeBuiltAgain() {
		ImageButton image = new ImageButton(activity);
		IntersitialView view = new IntersitialView(image, new Button(activity), activity, 300, 250);
		view.getView();
		// After a second build, the image must sit two parents below the view that the second call
		// returned, not in the first layout.
		assertSame(view.getView(), image.getParent().getParent());
	}
}
