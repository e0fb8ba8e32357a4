/*
 * Drives the settings activity as a user would, through row taps as the ListView hands them on,
 * and checks where each tap leads: saved preferences the wallpaper engine then obeys, the upgrade
 * dialog, and market links. Each test gets a fresh activity from the field initialisers. position
 * maps a key to a list index, click builds that row through the adapter and clicks it, and
 * nextStartedAddress drains the main looper before reading the next started intent.
 */
package com.syvozo.livewallpaper.watsonlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SettingsTest {
	private final WatsonSetting activity = Robolectric.buildActivity(WatsonSetting.class).setup().get();
	/**
	 * android.R.id.list is the ListView that a PreferenceActivity shows its entries in.
	 */
	private final ListView list = activity.findViewById(android.R.id.list);

	private int position(String key) {
		PreferenceScreen screen = activity.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			// Only the top-level entries are scanned, and the index is used directly as the list
			// position. An unknown key throws AssertionError naming it.
			if (key.equals(screen.getPreference(i).getKey())) {
				return i;
			}
		}
		throw new AssertionError(key);
	}

	/** A tap on the entry's row, as the list hands it on. */
	private View click(String key) {
		int position = position(key);
		ListAdapter adapter = list.getAdapter();
		// A null convertView makes the adapter build a fresh row, so the tests inspect that row
		// and not one already shown in the list.
		View row = adapter.getView(position, null, list);
		list.performItemClick(row, position, adapter.getItemId(position));
		return row;
	}

	private String nextStartedAddress() {
		// Idling first runs any posted work, so an activity started from a handler has already
		// been recorded. A null result means nothing was started.
		WallpaperHost.idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	@Test
	public void showsTheAdBannerAboveThePreferenceEntries() {
		ViewGroup layout = (ViewGroup) list.getParent();
		assertTrue(layout.getChildAt(0) instanceof com.google.ads.AdView);
		assertEquals(list, layout.getChildAt(1));
		String[] keys = { "show_background", "background_animation", "personalization", "more", "rec1", "rec2", "rec3" };
		assertEquals(keys.length, activity.getPreferenceScreen().getPreferenceCount());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], activity.getPreferenceScreen().getPreference(i).getKey());
		}
		SettingsStart.draw(activity);
		// After a full 480x800 layout, the banner must be 50 dp tall, converted with the display
		// density, within one pixel.
		assertEquals(50 * activity.getResources().getDisplayMetrics().density, layout.getChildAt(0).getHeight(), 1f);
	}

	@Test
	public void checkboxesSaveWhereTheWallpaperReadsThem() throws Exception {
		// Without animation the first row rests at y 50 (see WallpaperTest), so a value below 50
		// after five frames shows that the rows scroll.
		click("background_animation");
		assertTrue(WallpaperTest.preferences().getBoolean("background_animation", false));
		WallpaperHost host = new WallpaperHost(false);
		host.show();
		host.frames(5);
		assertTrue(WallpaperTest.firstRowY(host) < 50f);

		click("show_background");
		// show_background defaults to true, so after the tap it must read false. After hiding and
		// showing the engine, twenty frames must leave every word's alpha unchanged, which means
		// no word is drawn.
		assertFalse(WallpaperTest.preferences().getBoolean("show_background", true));
		host.hide();
		host.show();
		List<Integer> alphas = WallpaperTest.alphas(host);
		host.frames(20);
		assertEquals(alphas, WallpaperTest.alphas(host));
	}

	@Test
	public void personalizationOffersTheProEditionAndStaysOff() {
		// The dialog only offers the paid edition. Neither button saves the preference: after the
		// negative button, nothing starts and the key is still absent.
		click("personalization");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.personalization_title), shadowOf(dialog).getTitle().toString());
		assertEquals(activity.getString(R.string.personalization_message), shadowOf(dialog).getMessage().toString());
		assertEquals(activity.getString(R.string.buy_pro), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=com.example.pro", nextStartedAddress());

		click("personalization");
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(nextStartedAddress());
		assertFalse(WallpaperTest.preferences().contains("personalization"));
	}

	@Test
	public void linkRowsShowImageAndTextAndOpenTheirMarketAddress() {
		// Each entry pairs a key with its expected row text and market address; a row must also
		// carry an icon in its R.id.image view.
		String[][] links = {
				{ "more", "More apps", "market://search?q=pub:\"Sample Studio\"" },
				{ "rec1", "Recommended app 1", "market://details?id=com.example.recommended.one" },
				{ "rec2", "Recommended app 2", "market://details?id=com.example.recommended.two" },
				{ "rec3", "Recommended app 3", "market://details?id=com.example.recommended.three" } };
		for (String[] link : links) {
			View row = click(link[0]);
			assertNotNull(((ImageView) row.findViewById(R.id.image)).getDrawable());
			assertEquals(link[1], ((TextView) row.findViewById(R.id.text)).getText().toString());
			assertEquals(link[2], nextStartedAddress());
		}
	}

	@Test
	public void wallpaperMetaDataNamesTheSettingsActivity() throws Exception {
		// This checks the manifest and meta-data wiring that SettingsStart.settingsActivity reads.
		assertEquals(WatsonSetting.class.getName(), SettingsStart.settingsActivity());
	}
}
