/*
 * Runs the wallpaper's drawing loop. Each frame clears an offscreen bitmap, draws the words
 * background if enabled and the Watson figure into it, copies it to the surface, and reposts
 * itself on the service handler about frameDelay ms later while visible. A surface size change
 * rebuilds the bitmap and background, and becoming visible reloads shared preferences into Watson
 * and the background before the first frame. In preview it also keeps an ad view in a separate
 * overlay window at the top, shown half-transparent once an ad arrives and removed when hidden.
 * Outside preview it opens an analytics session in onCreate and closes it in onDestroy.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;
import com.flurry.android.FlurryAgent;

//-----------------------------------------------------------------------------
class WatsonEngine extends WallpaperService.Engine implements AdListener {
	final WatsonWallpaperService wallpaperService;	
	
	/**
	 * drawFrame reposts itself only while this is true.
	 */
	private boolean visible;
	/**
	 * Target milliseconds between frame starts; 40 ms is about 25 frames per second.
	 */
	private int frameDelay = 40;

	/**
	 * Last surface size; both start at 0, so the first onSurfaceChanged with a real size always
	 * builds the buffer.
	 */
	private int width;
	private int height;	
	/**
	 * Null until onSurfaceChanged creates it; reused for every frame.
	 */
	private Bitmap buffer = null;
	private Canvas bufferCanvas = new Canvas();
	private Paint paint = new Paint();

	private Watson watson = new Watson();
	/**
	 * Recreated on each size change, so settings applied to the old instance are lost.
	 */
	private WordsBackground background = null;
	private boolean showBackground;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams adLayoutParams = null;
	private AdView adView = null;
	
	/**
	 * A single instance, so removeCallbacks can cancel a pending frame before another is posted.
	 */
	private final Runnable drawRunnable = new RedrawTask(this);


	// ------------------------------------------------------------------------
	WatsonEngine(WatsonWallpaperService wallpaperService) {
		wallpaperService.super();
		this.wallpaperService = wallpaperService;
	}

	
	// ------------------------------------------------------------------------
	private void loadPreferences() {
		final String PREFERENCES_NAME = "com.syvozo.livewallpaper.watsonlite_preferences";
		
		// Every path below calls into background, so onSurfaceChanged must have created it first.
		SharedPreferences settings = wallpaperService.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);		
		
		showBackground = settings.getBoolean("show_background", true);
		if (showBackground) {
			boolean scrollBackground = settings.getBoolean("background_animation", 
															false);
			background.setShouldScrollBackgroud(scrollBackground);
		}
		
		final boolean shouldPersonalize = settings.getBoolean("personalization", 
															  false);
		if (shouldPersonalize) {
			watson.setShouldShowPersonalState(shouldPersonalize);
						
			int wordsColor = settings.getInt("words_color", 
							 				 65280);
			// OR-ing in 0xff000000 forces full opacity and keeps the RGB bits; a stored 0x123456
			// becomes 0xFF123456.
			background.setWordsTextColor(wordsColor | 0xff000000);
			
			PersonalizeState personalizeState = watson.getPersonalizeState();
			
			int watsonColor = settings.getInt("watson_color", 
											  4180004); 
			personalizeState.setBodyColor(watsonColor | 0xff000000);
			
			int color1 = settings.getInt("lines_color1", 12575003);
			// The second argument is the line color slot; this method fills slots 0 to 3.
			personalizeState.setLinesColor(color1, 0);
			
			int color2 = settings.getInt("lines_color2", 6929466);
			personalizeState.setLinesColor(color2, 1);
			
			int color3 = settings.getInt("lines_color3", 9489962);
			personalizeState.setLinesColor(color3, 2);
			
			int color4 = settings.getInt("lines_color4", 281171);
			personalizeState.setLinesColor(color4, 3);
		} else {
			// Without personalization, Watson's own state goes to the background instead of custom
			// colors.
			watson.setShouldShowPersonalState(false);
			background.setWatsonState(watson.getState());
		}		
	}

	
	// ------------------------------------------------------------------------
	final void drawFrame() {
		final SurfaceHolder holder = getSurfaceHolder();
		// Taken before locking, so the measured time covers the whole frame.
		final long startTime = System.currentTimeMillis();
		Canvas c = null;
		try {
			c = holder.lockCanvas();
			if (c != null) {
				paint.setColor(Color.BLACK);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				// The bitmap is reused, so filling it black clears the previous frame.
				bufferCanvas.drawRect(0, 0, width, height, paint);
				
				if (showBackground) {
					background.draw(bufferCanvas);
				}
				watson.draw(bufferCanvas);
				
				c.drawBitmap(buffer, 0, 0, paint);
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null) {
				holder.unlockCanvasAndPost(c);
			}
		}

		// Removing first leaves at most one pending frame, even when onVisibilityChanged also
		// calls drawFrame directly.
		wallpaperService.handler.removeCallbacks(drawRunnable);
		long endTime = System.currentTimeMillis();
		long elapsed = endTime - startTime;
		if (visible) {
			// A 15 ms draw waits 25 ms more, so frames start about 40 ms apart; a 50 ms draw posts
			// at once.
			if (elapsed < frameDelay) {
				wallpaperService.handler.postDelayed(drawRunnable, 
						frameDelay - elapsed);
			} else {
				wallpaperService.handler.post(drawRunnable);
			}
		}
	}


	// ------------------------------------------------------------------------
	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);

		setTouchEventsEnabled(false);

		if (isPreview()) {
			windowManager = (WindowManager) wallpaperService
					.getSystemService(Context.WINDOW_SERVICE);

			adLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			// Alpha 0 keeps the overlay invisible until an ad callback raises it to 0.5.
			adLayoutParams.alpha = 0.0f;
			
			// Not focusable, so key input keeps going to other windows.
			adLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			adLayoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			adLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

			// A system alert window is not bound to an activity, which fits the null token set
			// below.
			adLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			adLayoutParams.height = 72;
			adLayoutParams.gravity = Gravity.TOP;
			adLayoutParams.format = PixelFormat.OPAQUE;

			adLayoutParams.token = null;
			adLayoutParams.x = 0;
			adLayoutParams.y = 0;

			adView = new AdView(wallpaperService, null);
			adView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			adView.setBackgroundColor(Color.BLACK);
			adView.setPrimaryTextColor(Color.WHITE);
			adView.setSecondaryTextColor(Color.LTGRAY);
			
			adView.setKeywords("android app game wallpaper");
			
			// Refresh the ad periodically while the preview is shown
			adView.setRequestInterval(20);
		} else {
			// Tie in Flurry analytics
			FlurryAgent.onStartSession(wallpaperService, "YOUR_FLURRY_API_KEY");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		wallpaperService.handler.removeCallbacks(drawRunnable);

		// Release the ad object
		if (adView != null) {
			// Stopping refresh and unhooking the listener first keeps ad callbacks from adding the
			// view back after teardown.
			adView.setRequestInterval(0);
			adView.setAdListener(null);
			adView.cleanup();

			if (windowManager != null) {
				try {
					// Throws if the overlay is not attached, as after the wallpaper was hidden;
					// that is only logged.
					windowManager.removeView(adView);
					windowManager = null;
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			adView = null;
		}

		// Tie out Flurry analytics
		if (!isPreview()) {
			FlurryAgent.onEndSession(wallpaperService);
		}
	}

	@Override
	public void onFailedToReceiveAd(AdView adView) {
	}

	@Override
	public void onFailedToReceiveRefreshedAd(AdView adView) {
	}

	@Override
	public void onReceiveAd(AdView view) {
		// Removing and re-adding the view applies the new alpha. If removal throws, the finally
		// block still adds the view before the catch's return completes.
		if (isPreview()) {
			if (adLayoutParams != null) {
				adLayoutParams.alpha = 0.5f;
			}

			if (windowManager != null) {
				if (adView != null) {
					try {
						windowManager.removeView(adView);
					} catch (Exception exception) {
						return;
					} finally {
						windowManager.addView(adView, adLayoutParams);
					}
				}
			}
		}
	}

	@Override
	public void onReceiveRefreshedAd(AdView view) {
		// Same re-show as onReceiveAd, run for each refreshed ad.
		if (isPreview()) {
			if (adLayoutParams != null) {
				adLayoutParams.alpha = 0.5f;
			}

			if (windowManager != null) {
				if (adView != null) {
					try {
						windowManager.removeView(adView);
					} catch (Exception exception) {
						return;
					} finally {
						windowManager.addView(adView, adLayoutParams);
					}
				}
			}
		}
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format,
								 int width, int height) {
		super.onSurfaceChanged(surfaceHolder, format, width, height);

		// A format change alone keeps the current buffer and background.
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;

			buffer = Bitmap.createBitmap(this.width, this.height,
					Bitmap.Config.ARGB_8888);
			bufferCanvas.setBitmap(buffer);

			watson.setScreenSize(this.width, this.height);
			
			// The new background is handed to Watson so both work from the same instance.
			background = new WordsBackground(this.width, this.height);
			watson.setBackground(background);
			// While shown, nothing else reloads the settings into the new states and background.
			if (visible) {
				loadPreferences();
			}
		}
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		// Any later drawFrame skips rescheduling, and the pending frame is dropped.
		visible = false;
		wallpaperService.handler.removeCallbacks(drawRunnable);
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		super.onVisibilityChanged(visible);
		this.visible = visible;
		
		if (visible) {
			if (isPreview()) {
				if (windowManager != null) {
					if (adView != null) {
						// The listener is attached only while visible, so no ad callbacks arrive
						// while hidden.
						adView.setAdListener(this);
						adView.requestFreshAd();

						try {
							// Removing first keeps the overlay from being added twice; if it was
							// not attached, the error is logged and the finally block adds it
							// anyway.
							windowManager.removeView(adView);
						} catch (Exception exception) {
							exception.printStackTrace();
						} finally {
							windowManager.addView(adView, adLayoutParams);
						}
					}
				}
			}
			
			// Settings are reloaded each time the wallpaper appears; drawFrame then starts the
			// self-rescheduling loop.
			loadPreferences();
			drawFrame();
		} else {
			// Cancelling the pending frame stops the loop, since visible is now false and nothing
			// reposts it.
			wallpaperService.handler.removeCallbacks(drawRunnable);			
			if (isPreview()) {
				if (windowManager != null) {
					if (adView != null) {
						try {
							adView.setAdListener(null);
							windowManager.removeView(adView);
						} catch (Exception exception) {
							exception.printStackTrace();							
						}
					}
				}
			}
		}
	}
}
