/*
 * Builds the interstitial's view tree around an ad image button and a close button supplied by the
 * caller. getView calls initialize, which may shrink the requested size to fit the screen, places
 * the image in a grey-bordered frame, puts the close button at the frame's right edge and starts
 * an async download of the close icon. Width and height are dp values, and every size passes
 * through dpToPx. Each getView call builds new layouts and moves the same two buttons into them.
 */
package com.bravato.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class IntersitialView {
	private ImageButton imgAd;
	private Button clsButton;
	private Activity activity;
	private View intersitialView;
	private int width, height;

	public IntersitialView(ImageButton imgAd, Button clsButton,
			Activity activity, int width, int height) {
		this.clsButton = clsButton;
		this.imgAd = imgAd;
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	private void initialize() {
		this.checkImageSizeForCurrentPhone();
		RelativeLayout rlbr = new RelativeLayout(activity);
		imgAd.setId(123456);
		rlbr.setId(123457);
		clsButton.setId(1234569);
		RelativeLayout.LayoutParams rlpbr = new RelativeLayout.LayoutParams(
				dpToPx(width + 4), dpToPx(height + 4));
		rlpbr.setMargins(dpToPx(0), dpToPx(10), 0, 0);
		rlpbr.addRule(RelativeLayout.CENTER_IN_PARENT);

		rlbr.setLayoutParams(rlpbr);

		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(
				dpToPx(width), dpToPx(height));
		imgParams.setMargins(dpToPx(2), dpToPx(2), 0, 0);

		// This clears the image's background; Ads sets the ad bitmap only after getView returns.
		imgAd.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout.LayoutParams clsParams = new RelativeLayout.LayoutParams(dpToPx(20),
				dpToPx(20));
		clsParams.addRule(RelativeLayout.RIGHT_OF, rlbr.getId());
		// The -12 dp margin pulls the 20 dp button back over the frame, so 12 dp of it overlap the
		// frame's right edge.
		clsParams.setMargins(dpToPx(-12), 0, 0, 0);
		clsButton.setLayoutParams(clsParams);

		imgAd.setLayoutParams(imgParams);

		clsButton.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout rl = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		rl.setId(1234568);

		// Fetch the image of Close Button from Constant.CLOSE_BUTTON
		AsyncImgFetcher mImgFetcher = new AsyncImgFetcher(activity,
				Constant.CLOSE_BUTTON);
		mImgFetcher
				.setImageDownloadListener(new AsyncImgFetcher.ImageDownloadListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void imageDownloadedSuccessfully(
							BitmapDrawable data) {
						// Until this arrives, the close button stays transparent but still
						// clickable.
						clsButton.setBackgroundDrawable(data);
					}

					@Override
					public void imageDownloadFailed() {
					}
				});
		mImgFetcher.execute();

		// Adding the background rectangle behind imgAd
		RectShape rect = new RectShape();
		ShapeDrawable rectShapeDrawable = new ShapeDrawable(rect);
		// get paint
		Paint paint = rectShapeDrawable.getPaint();
		paint.setAntiAlias(true);
		// set border color, stroke and stroke width
		paint.setColor(Color.parseColor("#9FA0A1"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dpToPx(4));
		rlbr.setBackgroundDrawable(rectShapeDrawable);

		// A second call takes the image and button out of the layout that the first one built.
		if (imgAd.getParent() != null) {
			((ViewGroup) imgAd.getParent()).removeView(imgAd);
		}
		if (clsButton.getParent() != null) {
			((ViewGroup) clsButton.getParent()).removeView(clsButton);
		}
		rlbr.addView(imgAd);
		rl.addView(rlbr);
		rl.addView(clsButton);
		rl.setLayoutParams(rlp);
		intersitialView = rl;
	}

	public View getView() {
		initialize();
		return intersitialView;
	}

	private int dpToPx(int dp) {
		Resources r = activity.getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

	private void checkImageSizeForCurrentPhone() {
		String phoneResolution = Util.resolutionOfScreen(activity);
		// Expects the "WIDTHXHEIGHT" form built by Util.resolutionOfScreen.
		String[] temp = phoneResolution.split("X");
		int phoneWidth = Integer.valueOf(temp[0]);
		int phoneHeight = Integer.valueOf(temp[1]);
		// Shrinks by 10 percent when either side is within 50 dp of the screen. For example, on a
		// 360X640 screen a 320x480 image has 40 dp to spare in width and becomes 288x432, with
		// integer division dropping fractions.
		if (phoneWidth - this.width < 50 || phoneHeight - this.height < 50) {
			this.width = (this.width * 90) / 100;
			this.height = (this.height * 90) / 100;
		}
	}
}
