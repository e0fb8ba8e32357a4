/*
 * One word of background text that measures its own bounds with a Paint. It fades in with a glow
 * while checked and fades back out when unchecked, one step per draw call. Its position is the
 * start of the text baseline.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class WordComponent
{
    private Paint paint;
    
    /**
     * Current fade level, used as the paint alpha and kept between 0 and 100 of 255 by draw.
     */
    private int alpha;
    private float shadowRadius;
    
    private boolean checked;
    private String text;
    private int textColor;
    private float textSize;
    private int borderColor;
    
    private float posX;
    private float posY;
    
    private float width;
    private RectF bounds;
    
    public WordComponent(String text)
    {
        paint = new Paint();
        
        bounds = new RectF();
        
        setText(text);
        
        checked = false;
        alpha = 0;
        shadowRadius = 0.0f;
    }
    
    /**
     * Recomputes width and bounds for the current text size; setText, setPos and setTextSize all
     * call it, so the getters stay current.
     */
    private void updateMeasure()
    {
        paint.setTextSize(textSize);
        
        width = paint.measureText(text);
        // Ascent is negative, so top sits above the baseline, and bottom sits below it by the
        // descent.
        bounds.set(posX, posY + paint.ascent(), posX + width, posY + paint.descent());
    }
    
    public void draw(Canvas c)
    {
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        
        if (checked)
        {
            // Checked words gain 2 alpha and 0.5 glow radius per draw, so from zero they peak at
            // alpha 100 after 50 frames and radius 20 after 40.
            alpha = (alpha + 2 > 100 ? 100 : alpha + 2);
            shadowRadius = (shadowRadius + 0.5f > 20.0f ? 20.0f : shadowRadius + 0.5f);
        }
        else
        {
            alpha = (alpha - 2 < 0 ? 0 : alpha - 2);
            // A word whose alpha reaches 0 drops its glow at once, even if some radius remains.
            if (alpha <= 0)
                shadowRadius = 0.0f;
            else
                shadowRadius = (shadowRadius - 0.5f < 0.0f ? 0.0f : shadowRadius - 0.5f);
        }
        
        paint.setShadowLayer(shadowRadius, 0.0f, 0.0f, textColor);
        // setColor also sets the alpha from textColor, so the fade level is applied after it to
        // override that.
        paint.setAlpha(alpha);
        
        paint.setStyle(Paint.Style.FILL);
        
        c.drawText(text, posX, posY, paint);
    }
    
    public float getBottom()
    {
        return bounds.bottom;
    }
    
    public float getCenterX()
    {
        return bounds.centerX();
    }
    
    public float getCenterY()
    {
        return bounds.centerY();
    }
    
    public float getLeft()
    {
        return bounds.left;
    }
    
    public float getPosX()
    {
        return posX;
    }
    
    public float getPosY()
    {
        return posY;
    }
    
    public float getRight()
    {
        return bounds.right;
    }
    
    public float getTop()
    {
        return bounds.top;
    }
    
    public float getWidth()
    {
        return width;
    }
    
    public void setBorderColor(int _borderColor)
    {
        borderColor = _borderColor;
    }
    
    public void setChecked(boolean _checked)
    {
        checked = _checked;
    }
    
    public void setPos(float x, float y)
    {
        posX = x;
        posY = y;
        
        updateMeasure();
    }
    
    public void setText(String _text)
    {
        text = _text;
        updateMeasure();
    }
    
    public void setTextColor(int _textColor)
    {
        textColor = _textColor;
    }
    
    public void setTextSize(float _textSize)
    {
        textSize = _textSize;
        updateMeasure();
    }
};
