/*
 * Stand-in for the Google Ads SDK's AdSize, which no package registry serves: the banner size, in dp.
 */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * Width and height have no public getters here, unlike the SDK's AdSize, which offers getWidth
	 * and getHeight.
	 */
	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
