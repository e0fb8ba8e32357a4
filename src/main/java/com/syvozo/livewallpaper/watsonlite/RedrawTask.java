/*
 * Runnable posted to the service handler; each run draws one engine frame.
 */
package com.syvozo.livewallpaper.watsonlite;

class RedrawTask implements Runnable {
	final WatsonEngine engine;
	
	RedrawTask(WatsonEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		engine.drawFrame();
	}
}
