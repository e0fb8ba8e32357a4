/*
 * Prepares a line list on its own thread: it picks a random draw delay, then resets the lines,
 * then sets their rotation angles, in that order.
 */
package com.syvozo.livewallpaper.watsonlite;

class LineInitThread extends Thread {
	final MovingLineList list;
	
	LineInitThread(MovingLineList list) {
		super();
		this.list = list;
	}
	
	@Override
	public void run() {
		list.drawDelay = Util.genRandomInteger(30);
		list.reset();
		list.setLinesRotateAngle();
	}
}
