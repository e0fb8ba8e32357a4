/*
 * Draws an arc from a random start angle whose extent grows by one fixed step per draw call until
 * it reaches the target sweep, then tells its observers once and stops growing. Calling init again
 * picks new values and clears both flags, which restarts the growth.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;

//-----------------------------------------------------------------------------
/**
 * Arc whose drawn extent grows each frame until it reaches sweep.
 */
class GrowingArcLine extends ArcLineBase {
	public GrowingArcLine(MoveLine line) {
		super(line);
		
		init();
	}

	@Override
	protected int getMovingType() {
		return MoveLine.QUICKLY_MOVE;
	}

	@Override
	public void init() {
		// Start angle 324 to 360 degrees, target sweep 216 to 324 degrees. The extent starts at 54
		// to 72, and the step is 7–8% of sweep.
		angle = Util.genRandomFloat(0.90f, 1.00f) * 360.0f;		
		sweep = Util.genRandomFloat(0.60f, 0.90f) * 360.0f;
		extent = Util.genRandomFloat(0.30f, 0.40f) * 180.0f;
		speed = Util.genRandomFloat(0.07f, 0.08f) * sweep;
		
		finished = false;
		notified = false;
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint) {		
		canvas.drawArc(bounds, angle, extent, false, paint);

		if (!finished) {
			// The growth comes after drawing, so the screen lags one step and the extent can pass
			// sweep by up to one step. For example, with sweep 270, extent 63 and step 20.25, the
			// extent reaches 265.5 after ten frames and 285.75 after eleven, which triggers the
			// notification.
			extent += speed;
		}
		
		// notified ensures observers are told only once until init runs again.
		if ((extent >= sweep) && !notified) {
			this.setChanged();
			this.notifyObservers();
			
			notified = true;
			finished = true;
		}
	}
}
