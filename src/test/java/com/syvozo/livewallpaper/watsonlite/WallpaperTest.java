/*
 * End-to-end checks of the wallpaper engine through WallpaperHost. Tests read the drawn bitmap's
 * pixels, the post count, and private fields of the engine's Watson figure, word background and
 * line controller. The static helpers are shared with SettingsTest. Default qualifiers give a
 * 480x800 portrait screen. Tests change the same default SharedPreferences the engine reads, then
 * hide and show the engine before checking the effect.
 */
package com.syvozo.livewallpaper.watsonlite;

import static com.syvozo.livewallpaper.watsonlite.WallpaperHost.get;
import static com.syvozo.livewallpaper.watsonlite.WallpaperHost.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.admob.android.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class WallpaperTest {

	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static BaseState state(WallpaperHost host) throws Exception {
		// The state changes over time, so each call reads whichever one is current.
		return ((Watson) get(host.engine, "watson")).getState();
	}

	static List<WordComponent> words(WallpaperHost host) throws Exception {
		List<WordComponent> words = new ArrayList<>();
		// Collects every word of every row in the rows' current order, which follows any wrapping
		// done by scrolling.
		for (Object row : (List<?>) get(get(host.engine, "background"), "rows")) {
			for (Object word : (List<?>) get(row, "components")) {
				words.add((WordComponent) word);
			}
		}
		return words;
	}

	/** Only drawing changes a word's alpha, and a word shows only while its alpha is above 0. */
	static List<Integer> alphas(WallpaperHost host) throws Exception {
		List<Integer> alphas = new ArrayList<>();
		for (WordComponent word : words(host)) {
			alphas.add(get(word, "alpha"));
		}
		return alphas;
	}

	static long glowingWords(WallpaperHost host) throws Exception {
		return alphas(host).stream().filter(alpha -> alpha > 0).count();
	}

	static float firstRowY(WallpaperHost host) throws Exception {
		return ((WordRow) ((List<?>) get(get(host.engine, "background"), "rows")).get(0)).getY();
	}

	/**
	 * Each line's colour must be one of the state's line colours, in any order and with repeats
	 * allowed. An empty line list passes.
	 */
	static void assertLinesColouredFrom(BaseState state, List<?> lines) throws Exception {
		List<Integer> palette = new ArrayList<>();
		for (int color : state.getLinesColor()) {
			palette.add(color);
		}
		for (Object line : lines) {
			assertTrue(palette.contains((int) get(line, "color")));
		}
	}

	static void assertGreenAt(WallpaperHost host, int x, int y) {
		int pixel = host.frame.getPixel(x, y);
		// A pixel counts as green when its green channel is above 100 and above both red and blue;
		// a failure message shows the pixel in hex.
		assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 100
				&& Color.green(pixel) > Color.red(pixel) && Color.green(pixel) > Color.blue(pixel));
	}

	@Test
	public void drawsFramesWhileVisibleWithTheFigureCentredInPortrait() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show();
		host.frames(10);
		// Ten 40 ms steps must give at least ten posts, one per redraw.
		assertTrue(host.posts >= 10);
		BaseState state = state(host);
		// In portrait 480x800, the centre is the screen's middle at 240 by 400, with radius 160.
		assertEquals(240f, state.getCenterPosX(), 0.01f);
		assertEquals(400f, state.getCenterPosY(), 0.01f);
		assertEquals(160f, state.getRadius(), 0.01f);
		assertGreenAt(host, 240, 400);
		// The corner pixel must be opaque black.
		assertEquals(Color.BLACK, host.frame.getPixel(2, 2));

		host.hide();
		// Once hidden, no more frames are posted; after showing and destroying, none are posted
		// either.
		int posts = host.posts;
		host.frames(10);
		assertEquals(posts, host.posts);

		host.show();
		host.destroy();
		posts = host.posts;
		host.frames(10);
		assertEquals(posts, host.posts);
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land")
	public void placesTheFigureLowerWithAQuarterHeightRadiusInLandscape() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show();
		host.frames(3);
		BaseState state = state(host);
		assertEquals(400f, state.getCenterPosX(), 0.01f);
		assertEquals(264f, state.getCenterPosY(), 0.01f);
		assertEquals(120f, state.getRadius(), 0.01f);
		assertGreenAt(host, 400, 264);
	}

	@Test
	public void switchesStateAndShinesThenLinesAndWordsTakeItsColours() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show();
		host.frames(1);
		Watson watson = get(host.engine, "watson");
		BaseState gain = watson.getState();
		// The middle shine head stands straight above the centre: a quarter-opaque green at rest.
		assertTrue(Color.green(host.frame.getPixel(240, 150)) < 100);

		for (int tries = 0; watson.getState() == gain && tries < 30; tries++) {
			set(watson, "stateCountdown", 1);
			host.frames(1);
		}
		BaseState state = watson.getState();
		assertNotSame(gain, state);
		assertTrue(state.isShining());
		int head = host.frame.getPixel(240, 150);
		// While shining, the head above the centre at 240 by 150 turns strongly red or blue (over
		// 200) instead of the dim green seen at rest.
		assertTrue(Integer.toHexString(head), Math.max(Color.red(head), Color.blue(head)) > 200);
		// Words take the new main colour at once, while the state is still shining.
		for (WordComponent word : words(host)) {
			assertEquals(state.getMainColor(), (int) get(word, "textColor"));
		}

		// After 100 more frames the shine is over, and the lines of every orbit group and of the
		// centre group use the new state's line colours.
		host.frames(100);
		assertFalse(state.isShining());
		MoveLinesController controller = get(watson, "movingLinesController");
		List<Object> groups = new ArrayList<>((List<?>) get(controller, "orbitGroups"));
		groups.add(get(controller, "centerGroup"));
		for (Object group : groups) {
			assertLinesColouredFrom(state, get(group, "lines"));
		}
	}

	@Test
	public void wordsGlowAndScrollAsTheSettingsSay() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show();
		host.frames(40);
		// After 40 frames some words glow but never more than ten, and without animation the first
		// row rests at y 50.
		assertTrue(glowingWords(host) > 0);
		assertTrue(glowingWords(host) <= 10);
		assertEquals(50f, firstRowY(host), 0.01f);

		host.hide();
		// Preferences change while the engine is hidden and take effect when it is shown again.
		preferences().edit().putBoolean("background_animation", true).commit();
		host.show();
		host.frames(5);
		assertTrue(firstRowY(host) < 50f);

		host.hide();
		preferences().edit().putBoolean("show_background", false).commit();
		host.show();
		// With show_background off, 20 frames change neither any word's alpha nor the first row's
		// position.
		List<Integer> alphas = alphas(host);
		float rowY = firstRowY(host);
		host.frames(20);
		assertEquals(alphas, alphas(host));
		assertEquals(rowY, firstRowY(host), 0f);
	}

	@Test
	public void personalizedPreferencesColourTheFigureLinesAndWords() throws Exception {
		// Colours are stored without alpha; words_color 0x0000ff comes back on the words as opaque
		// 0xff0000ff.
		preferences().edit().putBoolean("personalization", true).putInt("watson_color", 0xff2020)
				.putInt("lines_color1", 0x111111).putInt("lines_color2", 0x222222)
				.putInt("lines_color3", 0x333333).putInt("lines_color4", 0x444444)
				.putInt("words_color", 0x0000ff).putBoolean("background_animation", true).commit();
		WallpaperHost host = new WallpaperHost(false);
		host.show();
		host.frames(3);
		assertPersonalized(host);

		// Turned while shown: the new states and words keep what the preferences say.
		host.engine.onSurfaceChanged(host.engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 800, 480);
		host.frames(3);
		assertPersonalized(host);
		// Scrolling stays on after the resize: the first row has already moved above y 50.
		assertTrue(firstRowY(host) < 50f);
	}

	private static void assertPersonalized(WallpaperHost host) throws Exception {
		BaseState state = state(host);
		assertTrue(state instanceof PersonalizeState);
		assertEquals(0x111111, state.getLinesColor()[0]);
		assertEquals(0x444444, state.getLinesColor()[3]);
		for (WordComponent word : words(host)) {
			assertEquals(0xff0000ff, (int) get(word, "textColor"));
		}
		Bitmap buffer = get(host.engine, "buffer");
		// The centre is read from the engine's own buffer bitmap, not from frame, with the float
		// centre truncated to whole pixels. It must be strongly red, matching watson_color.
		int centre = buffer.getPixel((int) state.getCenterPosX(), (int) state.getCenterPosY());
		assertTrue(Integer.toHexString(centre), Color.red(centre) > 200 && Color.green(centre) < 100);
	}

	@Test
	public void previewShowsTheAdBandWhileVisible() throws Exception {
		WallpaperHost host = new WallpaperHost(true);
		host.show();
		AdView adView = get(host.engine, "adView");
		ShadowWindowManagerImpl windowManager = Shadow.extract(host.service.getSystemService(Context.WINDOW_SERVICE));
		assertTrue(windowManager.getViews().contains(adView));
		WindowManager.LayoutParams band = (WindowManager.LayoutParams) adView.getLayoutParams();
		// In preview, the ad view is added to the window manager as a 72-pixel band that stays
		// fully transparent until an ad arrives.
		assertEquals(72, band.height);
		assertEquals(0f, band.alpha, 0f);

		// onReceiveAd is called by hand because the AdView stub never reports a received ad; it
		// raises the band to half opacity.
		host.engine.onReceiveAd(adView);
		assertEquals(0.5f, ((WindowManager.LayoutParams) adView.getLayoutParams()).alpha, 0f);
		assertTrue(windowManager.getViews().contains(adView));

		host.hide();
		// Hiding removes the view from the window manager, and destroying clears the engine's
		// field.
		assertFalse(windowManager.getViews().contains(adView));
		host.destroy();
		assertNull(get(host.engine, "adView"));
	}

	@Test
	public void homeScreenRunsAnAnalyticsSessionAndPreviewNone() throws Exception {
		WallpaperHost preview = new WallpaperHost(true);
		// The FlurryAgent stub logs one line per session start and one per end, so the preview
		// engine must log nothing.
		preview.destroy();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());

		WallpaperHost home = new WallpaperHost(false);
		// The home-screen session starts while the host is built, before show, and ends on
		// destroy.
		assertEquals(1, ShadowLog.getLogsForTag("FlurryAgent").size());
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.contains("started"));
		home.destroy();
		assertEquals(2, ShadowLog.getLogsForTag("FlurryAgent").size());
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(1).msg.contains("ended"));
	}
}
