/*
 * Takes the system's place for the wallpaper in tests. It binds the real WatsonWallpaperService,
 * attaches one engine through the service's binder with a recording connection, then replaces the
 * engine's surface with one that draws into frame and counts posts. All work runs on Robolectric's
 * main looper, which idle drains and frames advances in virtual time, so the engine acts only when
 * a test idles. The static get and set reach private fields anywhere in a class's superclass
 * chain.
 */
package com.syvozo.livewallpaper.watsonlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.Surface;
import android.view.WindowManager;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

/**
 * Plays the system's part for the wallpaper: binds the real service, attaches an engine through its
 * binder, backs the engine's surface with a bitmap and drives the main looper.
 */
final class WallpaperHost {
	final WatsonWallpaperService service;
	/**
	 * This is the binder-side engine; visibility changes and destroy go through it, as the
	 * system's calls would.
	 */
	final IWallpaperEngine wrapper;
	/**
	 * The service's own engine, taken from the wrapper's private mEngine field.
	 */
	final WatsonEngine engine;
	final Bitmap frame;
	/**
	 * Counts unlockCanvasAndPost calls; tests compare it before and after frames to see whether
	 * drawing has stopped.
	 */
	int posts;

	WallpaperHost(boolean preview) throws Exception {
		turnDisplayOn();
		service = Robolectric.setupService(WatsonWallpaperService.class);
		IWallpaperEngine[] attached = new IWallpaperEngine[1];
		// Only attachEngine matters: it records the engine handed back. The other callbacks do
		// nothing, and setWallpaper returns null.
		IWallpaperConnection connection = new IWallpaperConnection.Stub() {
			@Override
			public void attachEngine(IWallpaperEngine engine, int displayId) {
				attached[0] = engine;
			}

			@Override
			public void engineShown(IWallpaperEngine engine) {
			}

			@Override
			public ParcelFileDescriptor setWallpaper(String name) {
				return null;
			}

			@Override
			public void onWallpaperColorsChanged(android.app.WallpaperColors colors, int displayId) {
			}

			@Override
			public void onLocalWallpaperColorsChanged(RectF area, android.app.WallpaperColors colors,
					int displayId) {
			}
		};
		DisplayInfo display = displayInfo();
		// The attach goes through the service's binder stub as the system would call it. It passes
		// a fresh Binder as window token, the default display's size, an empty padding rect and
		// FLAG_SYSTEM. The engine is created by a posted message, so idle must run before
		// attached[0] is read.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview,
						display.logicalWidth, display.logicalHeight, new Rect(), Display.DEFAULT_DISPLAY,
						WallpaperManager.FLAG_SYSTEM, null);
		idle();
		wrapper = attached[0];
		// If attachEngine was never called, attached[0] is null and this read throws.
		engine = get(wrapper, "mEngine");

		// Every lockCanvas returns a new Canvas over this one display-sized bitmap, so the last
		// drawn frame stays in it for tests to read.
		frame = Bitmap.createBitmap(display.logicalWidth, display.logicalHeight, Bitmap.Config.ARGB_8888);
		((BaseSurfaceHolder) engine.getSurfaceHolder()).mSurface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}

			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				posts++;
			}
		};
	}

	private static DisplayInfo displayInfo() {
		return DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY);
	}

	/** Robolectric leaves the display's committed state unknown, which keeps the engine hidden. */
	private static void turnDisplayOn() throws Exception {
		DisplayInfo info = displayInfo();
		// The display info copy is set to STATE_ON and pushed back through the shadow's
		// changeDisplay, found by reflection and made accessible. getDeclaredMethod only searches
		// the shadow's own class.
		info.committedState = Display.STATE_ON;
		Object shadow = Shadow.extract(DisplayManagerGlobal.getInstance());
		Method change = shadow.getClass().getDeclaredMethod("changeDisplay", int.class, DisplayInfo.class);
		change.setAccessible(true);
		change.invoke(shadow, Display.DEFAULT_DISPLAY, info);
	}

	/** Surface created and changed, then visible: the engine starts its redraw loop. */
	void show() throws Exception {
		// Hiding first turns the visible call into a real change even when the engine is already
		// visible, so its show handling always runs.
		wrapper.setVisibility(false);
		wrapper.setVisibility(true);
		idle();
	}

	void hide() throws Exception {
		wrapper.setVisibility(false);
		idle();
	}

	void destroy() throws Exception {
		wrapper.destroy();
		idle();
	}

	/** Runs the engine's own redraws posted 40 ms apart. */
	void frames(int count) {
		// idleFor moves the main looper's clock ahead 40 ms per frame and runs whatever falls due.
		// The number of frames actually drawn follows the engine's own schedule.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40L * count));
	}

	/** Reads a private field, for the tests' assertions. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object target, String name) throws Exception {
		return (T) field(target, name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target, value);
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		// The search walks from the runtime class up to Object, so inherited fields are found. If
		// a subclass hides a field with the same name, its own copy wins.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
