package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;

class ArcLine
    extends ArcLineBase
{
    private float arcProgress;
    
    public ArcLine(MoveLine movingLine)
    {
        super(movingLine);
        init();
    }
    
    @Override
    protected int getMovingType()
    {
        return MoveLine.SLOWLY_MOVE;
    }
    
    @Override
    public void init()
    {
        // Start angle 315 to 360 degrees, extent 126 to 162, sweep 252 to 288, and speed 2 to 3%
        // of the extent per frame. An extent of 150 gives 3 to 4.5 per frame.
        angle = 360.0f * Util.genRandomFloat(0.875f, 1.0f);
        extent = 180.0f * Util.genRandomFloat(0.7f, 0.9f);
        sweep = 360.0f * Util.genRandomFloat(0.7f, 0.8f);
        speed = extent * Util.genRandomFloat(0.02f, 0.03f);
        
        arcProgress = 0.0f;
        
        finished = false;
        notified = false;
    }
    
    @Override
    public void draw(Canvas c, Paint paint)
    {
        // just keep drawing
        c.drawArc(bounds, angle, extent, false, paint);
        if (!finished)
        {
            angle += speed;
            
            // total rotation so far
            arcProgress += speed;
        }
        
        // Observers hear about it once, when the accumulated rotation reaches sweep. Motion stops,
        // but the arc keeps being drawn until init runs.
        if (arcProgress >= sweep && !notified)
        {
            // Observable ignores notifyObservers unless setChanged comes first.
            setChanged();
            notifyObservers();
            
            notified = true;
            
            finished = true;
        }
    }
}
