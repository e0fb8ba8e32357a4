/*
 * Holds state shared by arcs that a subclass sweeps inside one bounds rectangle: start angle,
 * drawn extent, total sweep, per-frame speed, and the finished and notified flags. As an
 * Observable it lets a subclass signal a completed sweep.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Observable;

abstract class ArcLineBase
    extends Observable
{
    final MoveLine line;
    
    public abstract void init();
    
    protected abstract int getMovingType();
    
    protected RectF bounds;
    protected float angle;
    protected float extent;
    protected float sweep;
    protected float speed;
    
    // record whether the whole cycle of movement is finished
    protected boolean finished;
    
    protected boolean notified = false;
    
    ArcLineBase(MoveLine movingLine)
    {
        super();
        line = movingLine;
    }
    
    public abstract void draw(Canvas c, Paint paint);
    
    /**
     * ArcLine.init recomputes speed, so a factor applied here lasts only until the next init.
     */
    public void scaleSpeed(float factor)
    {
        speed *= factor;
    }
    
    public void setBounds(RectF rect)
    {
        bounds = rect;
    }
}
