/*
 * Runs the wallpaper as the home screen or the preview would and saves its last frame for a person
 * to look at; it checks nothing. Size, preview mode and frame count come from system properties.
 * The qualifiers are set to match before the host is built, and the frame is written to target
 * with the size and mode in its name.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The wallpaper's start: plays the system's part and no more. Run it with
 * mvn -q test -Dtest=WallpaperStart -Dsize=480x800 -Dpreview=false -Dframes=120
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {
	@Test
	public void run() throws Exception {
		// Log output goes to standard out, so the engine's and the stubs' logs show during the
		// run.
		ShadowLog.stream = System.out;
		String size = System.getProperty("size", "480x800");
		boolean preview = Boolean.parseBoolean(System.getProperty("preview", "false"));
		int frames = Integer.parseInt(System.getProperty("frames", "120"));
		// A size without an x, or with parts that are not numbers, throws here. Both numbers are
		// used as dp.
		String[] wh = size.split("x");
		int width = Integer.parseInt(wh[0]);
		int height = Integer.parseInt(wh[1]);
		// A screen wider than tall gets land, so 800x480 gives w800dp-h480dp-land. This must
		// happen before the host creates the service.
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp-" + (width > height ? "land" : "port"));

		WallpaperHost host = new WallpaperHost(preview);
		System.out.println("Wallpaper " + width + "x" + height + (preview ? " (preview)" : " (home screen)")
				+ ", engine " + host.engine.getClass().getSimpleName());
		host.show();
		host.frames(frames);
		File png = new File("target", "wallpaper-" + size + (preview ? "-preview" : "-home") + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Frames posted: " + host.posts + "; last frame: " + png.getAbsolutePath());
		host.hide();
		host.destroy();
	}
}
