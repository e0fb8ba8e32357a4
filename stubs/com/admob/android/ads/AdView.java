/*
 * Stand-in for the AdMob SDK's AdView, which no package registry serves. Only the members that the
 * app calls. There is no ad server here: a fresh-ad request is answered with onFailedToReceiveAd.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * The failure callback runs synchronously, before requestFreshAd returns, and onReceiveAd is
	 * never called. The SDK's AdView instead answers after a network request to its ad server.
	 */
	public void requestFreshAd() {
		Log.i("AdView", "requestFreshAd: no ad server, failed to receive ad");
		if (listener != null) {
			listener.onFailedToReceiveAd(this);
		}
	}

	// Colors, keywords and refresh interval only shape the ads a server would send.
	public void setPrimaryTextColor(int color) {
	}

	public void setSecondaryTextColor(int color) {
	}

	public void setKeywords(String keywords) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void cleanup() {
		listener = null;
	}
}
