package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;

//-----------------------------------------------------------------------------
class ArcLine2 extends ArcLineBase {
	/**
	 * Arc whose drawn extent, the radius field, grows each frame until it reaches sweep.
	 */
	final MoveLine moveLine;

	public ArcLine2(MoveLine line) {
		super(line);
		moveLine = line;
		
		init();
	}

	@Override
	protected int getMovingType() {
		return 2;
	}

	@Override
	public void init() {
		// Start angle 324 to 360 degrees, target sweep 216 to 324 degrees. The extent starts at 54
		// to 72, and the step is 7–8% of sweep.
		angle = Util.genRandomFloat(0.90f, 1.00f) * 360.0f;		
		sweep = Util.genRandomFloat(0.60f, 0.90f) * 360.0f;
		radius = Util.genRandomFloat(0.30f, 0.40f) * 180.0f;
		speed = Util.genRandomFloat(0.07f, 0.08f) * sweep;
		
		finished = false;
		notified = false;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {		
		canvas.drawArc(bounds, angle, radius, false, paint);

		if (!finished) {
			radius += speed;
		}
		
		// notified ensures observers are told only once until init runs again.
		if ((radius >= sweep) && !notified) {
			this.setChanged();
			this.notifyObservers();
			
			notified = true;
			finished = true;
		}
	}
}
