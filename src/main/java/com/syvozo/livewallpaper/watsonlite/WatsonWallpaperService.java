/*
 * Live wallpaper service that returns a new WatsonEngine, given this service, whenever the system
 * asks for an engine.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;

public class WatsonWallpaperService extends WallpaperService {
	
	final Handler handler = new Handler();

	@Override
	public Engine onCreateEngine() {
		return new WatsonEngine(this);
	}
	

}
