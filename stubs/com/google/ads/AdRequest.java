/*
 * Stand-in for the Google Ads SDK's AdRequest, which no package registry serves: holds the extras
 * that the app sets.
 */
package com.google.ads;

import java.util.Map;

public class AdRequest {
	private Map<String, Object> extras;

	/**
	 * The extras are only stored here; nothing reads them back or sends them with a request.
	 */
	public void setExtras(Map<String, Object> extras) {
		this.extras = extras;
	}
}
