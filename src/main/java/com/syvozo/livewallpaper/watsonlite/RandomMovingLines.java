/*
 * Gathers each line of the inherited list around one random orbit point, each scattered vertically
 * by less than a fifth of the orbit radius, and turns all lines to nearly one random shared angle.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.PointF;

class RandomMovingLines
    extends MovingLineList
{
    public RandomMovingLines()
    {
        super();
    }
    
    @Override
    public void reset()
    {
        updatedCount = 0;
        
        PointF orbitPoint = randomOrbitPoint();
        
        float x = orbitPoint.x;
        float y = orbitPoint.y;
        
        for (int i = 0, count = lines.size(); i < count; i++)
        {
            MoveLine line = (MoveLine)lines.get(i);
            // Restarting from the orbit point for each line keeps offsets from accumulating; with
            // an orbitRadius of 100, y lands less than 20 above or below.
            x = orbitPoint.x;
            y = orbitPoint.y;
            
            // scatter the lines vertically around the orbit point
            y +=
                (float)Math.pow(-1, Util.genRandomInteger(2))
                    * Util.genRandomFloat(0.0f, 0.2f)
                    * orbitRadius;
            line.reset(x, y, line.getMovingType());
        }
        readyToDraw = true;
    }
    
    /**
     * set rotate angle after a line is moved to a new orbit position
     */
    @Override
    public void setLinesRotateAngle()
    {
        float baseAngle = (float)Math.random() * 360.0f;
        
        for (int i = 0, count = lines.size(); i < count; i++)
        {
            MoveLine line = (MoveLine)lines.get(i);
            // Each angle is the base plus or minus less than 18 degrees, since 0.05 of 360 is 18.
            float angle =
                baseAngle + (float)Math
                    .pow(-1, Util.genRandomInteger(2))
                    * Util.genRandomFloat(0.0f, 0.05f) * 360.0f;
            line.setRotateAngle(angle);
        }
    }
}
