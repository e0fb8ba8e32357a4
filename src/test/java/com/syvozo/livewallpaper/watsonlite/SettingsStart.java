/*
 * Opens the settings screen the way the wallpaper picker finds it and saves a picture of it.
 * settingsActivity reads the settings activity's name from the wallpaper service's meta-data, and
 * draw lays out and renders any activity's window at 480x800; SettingsTest reuses both. run starts
 * the named activity and writes target/settings.png.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The settings screen's start: plays the wallpaper picker's part and no more. Run it with
 * mvn -q test -Dtest=SettingsStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SettingsStart {
	/** As the picker does: the wallpaper service's meta-data names the settings activity. */
	static String settingsActivity() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The intent is limited to this app's package. get(0) takes the first matching service and
		// throws IndexOutOfBoundsException if there is none.
		Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName());
		// WallpaperInfo parses the service's wallpaper meta-data and throws if that is missing or
		// cannot be parsed.
		return new WallpaperInfo(context, context.getPackageManager()
				.queryIntentServices(intent, PackageManager.GET_META_DATA).get(0)).getSettingsActivity();
	}

	static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Exact 480x800 specs and a layout at the origin match the w480dp-h800dp qualifiers the
		// tests use.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void run() throws Exception {
		String name = settingsActivity();
		System.out.println("Settings activity: " + name);
		// asSubclass throws ClassCastException if the named class is not an Activity. setup runs
		// the activity through create, start and resume.
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// target is relative to the working directory, so FileOutputStream fails unless the run
		// starts where that folder exists.
		File png = new File("target", "settings.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + png.getAbsolutePath());
	}
}
