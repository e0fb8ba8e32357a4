/*
 * Stand-in for the Google Ads SDK's AdView, which no package registry serves. There is no ad
 * server here: the banner keeps its size as a plain grey band and stays empty.
 */
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private final AdSize size;

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		this.size = size;
		setBackgroundColor(0xff444444);
	}

	/**
	 * Only logs and discards the request, unlike the real AdView, which fetches and shows an ad.
	 */
	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd: no ad server, the banner stays empty");
	}

	// Without an ad server the stand-in holds nothing to release.
	public void destroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
				resolveSize((int) (size.height * density), heightMeasureSpec));
	}
}
