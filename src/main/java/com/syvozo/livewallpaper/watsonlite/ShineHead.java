package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws a vertical shine band with a half-circle cap at each end, rotated about a pivot. When
 * shining it uses gradients and widens by inset on each side; otherwise it draws a flat
 * translucent fill.
 */
public class ShineHead
{
    /**
     * Scales the cap glow radius against half the width; for a width of 20 the glow radius is 10 *
     * 1.6 = 16.
     */
    public static final float HIGHTLIGHT_MULTIPLE = 1.6f;
    
    // top-left corner of the shine band
    private float left;
    private float top;
    
    // width and height of the shine line
    private float width;
    private float height;
    
    // radius of the cap highlight
    private float glowRadius;
    
    // extra width added on each side while shining
    private float inset;
    
    private int color;
    
    private Paint paint = new Paint();
    
    private Shader bandShader;
    private Shader topShader;
    private Shader bottomShader;
    
    private float rotateDegree;
    
    private float pivotX;
    private float pivotY;
    
    private boolean shining;
    
    public ShineHead(float left, float top, float width, float height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        
        glowRadius = this.width / 2.0f * HIGHTLIGHT_MULTIPLE;
        // Adds 30% of the width on each side, so a width of 20 gives an inset of 6 and a shining
        // band 32 wide.
        inset = this.width * 0.6f / 2.0f;
        
        rotateDegree = 0.0f;
        
        pivotX = 0.0f;
        pivotY = 0.0f;
    }
    
    /**
     * The shaders depend on the geometry and on color, and are built only from setColor, so they
     * are null until setColor runs. color & 0xffffff keeps the same RGB at alpha 0, so each
     * gradient fades into the same hue rather than into black.
     */
    private void createShaders()
    {
        int[] bandColors =
            {
                // transparent at the left edge, fading in
                color & 0xffffff, color | 0x66000000,
                
                color | 0xcc000000,
                
                // fully opaque in the middle
                color | 0xff000000,
                
                // fading out again
                color | 0xcc000000, color | 0x66000000,
                
                // transparent at the right edge
                color & 0xffffff };
        
        // right and left side use transparent
        bandShader =
            new LinearGradient(left - inset, top, left + width + inset, top, bandColors, null, Shader.TileMode.CLAMP);
        
        // top cap
        int[] topColors = new int[]
            {
                // opaque at the center fading out to fully transparent
                color | 0xff000000, color | 0xcc000000, color | 0x66000000, color & 0xffffff };
        
        // highlight point
        topShader =
            new RadialGradient(left + width / 2.0f, top, glowRadius, topColors, null, Shader.TileMode.CLAMP);
        
        // the same color to bottom cap
        bottomShader =
            new RadialGradient(left + width / 2.0f, top + height, glowRadius, topColors, null, Shader.TileMode.CLAMP);
    }
    
    /**
     * draw the band of shine
     */
    private void drawBand(Canvas c)
    {
        RectF r = null;
        if (shining)
            r = new RectF(left - inset, top, left + width + inset, top + height);
        else
            r = new RectF(left, top, left + width, top + height);
        c.drawRect(r, paint);
    }
    
    /**
     * draw a half circle as top cap
     */
    private void drawTopCap(Canvas c)
    {
        RectF r = null;
        if (shining)
            r =
                new RectF(left - inset, top - (width + 2.0f * inset) / 2.0f, left + width + inset, top
                    + (width + 2.0f * inset) / 2.0f);
        else
            r = new RectF(left, top - width / 2.0f, left + width, top + width / 2.0f);
        
        // Canvas angles run clockwise from the positive x axis, so 180 to 360 is the upper half.
        // useCenter fills it as a pie.
        c.drawArc(r, 180.0f, 180.0f, true, paint);
    }
    
    /**
     * draw a half circle as bottom cap
     */
    private void drawBottomCap(Canvas c)
    {
        // This local shadows the field, so the cap stays width-sized unless shining.
        float inset = 0.0f;
        if (shining)
            inset = this.inset;
        
        RectF r = null;
        if (shining)
            r =
                new RectF(left - inset, top + height - (width + 2.0f * inset) / 2.0f, left + width + inset, top
                    + height + (width + 2.0f * inset) / 2.0f);
        else
            r =
                new RectF(left, top + height - width / 2.0f, left + width, top + height
                    + width / 2.0f);
        
        // 0 to 180 is the lower half, mirroring the top cap.
        c.drawArc(r, 0.0f, 180.0f, true, paint);
    }
    
    public void draw(Canvas c, boolean _shining)
    {
        shining = _shining;
        
        // The save/restore pair keeps the rotation from leaking into whatever is drawn on this
        // canvas afterwards.
        c.save();
        
        // do the rotation
        c.rotate(rotateDegree, pivotX, pivotY);
        
        if (shining)
        {
            // 1. band
            paint.setShader(bandShader);
            drawBand(c);
            
            // 2. top cap
            paint.setShader(topShader);
            drawTopCap(c);
            
            // 3. bottom cap
            paint.setShader(bottomShader);
            drawBottomCap(c);
        }
        else
        {
            // The shader must be cleared, or the last gradient would override the flat color.
            paint.setShader(null);
            // An alpha of 0x3f gives roughly quarter opacity for the unshining look.
            paint.setColor(color | 0x3f000000);
            paint.setStyle(Paint.Style.FILL);
            drawBand(c);
            drawTopCap(c);
            drawBottomCap(c);
            
            // restore to black by default
            paint.setColor(Color.BLACK);
        }
        
        c.restore();
    }
    
    public void setColor(int _color)
    {
        // Only RGB is stored so createShaders can OR in its own alpha levels. Changing the color
        // rebuilds all three shaders.
        color = _color & 0xffffff;
        createShaders();
    }
    
    public void setPivotPoint(float _pivotX, float _pivotY)
    {
        pivotX = _pivotX;
        pivotY = _pivotY;
    }
    
    public void setRotateDegree(float _rotateDegree)
    {
        rotateDegree = _rotateDegree;
    }
};
