/*
 * Stand-in for the Flurry analytics SDK's FlurryAgent, which no package registry serves: logs each
 * session's start and end with android.util.Log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	/**
	 * apiKey is ignored and only a log line is written, whereas the Flurry SDK starts a session
	 * that reports to its servers under that key.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i("FlurryAgent", "session started for " + context.getPackageName());
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "session ended for " + context.getPackageName());
	}
}
