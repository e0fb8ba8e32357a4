/*
 * Scatters each line at random above or below the center, within 0.8 of orbitRadius, then turns
 * all lines to one random base angle with a small random offset each. reset resets every line
 * before it raises readyToDraw.
 */
package com.syvozo.livewallpaper.watsonlite;

class JitteredLineList extends MovingLineList {
	public JitteredLineList() {
		super();
	}

	@Override
	public void reset() {		
		updatedCount = 0;
		int count = lines.size();
		for (int i = 0; i < count; ++i) {
			MoveLine line = (MoveLine) lines.get(i);
			
			// Math.pow(-1, n) for an integer n gives a sign of +1 or -1, which scales a random
			// fraction of orbitRadius; with sign -1, fraction 0.5 and radius 100, y is centerY -
			// 50.
			float y = centerY + (float) Math.pow(-1, Util.genRandomInteger(2)) 
			        * Util.genRandomFloat(0.0f, 0.8f) * orbitRadius;
			line.reset(centerX, y, line.getMovingType());
		}
		
		// Raised only after every line has a new position.
		readyToDraw = true;
	}
	

	@Override
	public void setLinesRotateAngle() {
		float start = (float) Math.random() * 360;
		
		int count = lines.size();
		for (int i = 0; i < count; ++i) {
			float rand = (float) Math.pow(-1, Util.genRandomInteger(2)) 
					   * Util.genRandomFloat(0.0f, 0.05f);
			
			// rand lies within ±0.05, so each line differs from the shared start by at most 0.05 *
			// 360 = 18 degrees.
			float angle = start + rand * 360;
			((MoveLine) lines.get(i)).setRotateAngle(angle);
		}
	}
}
