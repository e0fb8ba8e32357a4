/*
 * Stand-in for the AdMob SDK's AdListener, which no package registry serves. Only the callbacks
 * that the app implements.
 */
package com.admob.android.ads;

public interface AdListener {
	void onFailedToReceiveAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);

	void onReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);
}
