/*
 * Supplies the colors for one Watson state: BaseState's constructor calls these four init methods,
 * which fill the body and pulse gradients, the particle palette, the shine-head color and the line
 * palette used for drawing.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.RadialGradient;
import android.graphics.Shader;

public class DailyDoubleState extends BaseState {

    public DailyDoubleState(float x, float y, float r){
        super(x, y, r);
    }

    @Override
    protected void initShader() {
        gradientColors = new int[]{0xFF0096B4, 0x000096B4};
        pulseColors = new int[]{0xFF00C8FF, 0xCC00C8FF, 0x0000C8FF};

        shader = new RadialGradient(centerPosX, centerPosY, radius, gradientColors, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void initParticleColors() {
        particleColors = new int[]{0xFFFFFFFF, 0xFFA0E13C, 0xFF6ED7DC};
    }

    @Override
    protected void initShineColor() {
        // Stored in mainColor so getMainColor can report it; the loop runs after initShineHeads
        // has added the five heads, so all of them get this color.
        mainColor = 0xFF00C8FF;

        int count = shineHeads.size();

        for(int i=0; i<count; i++){
            ((ShineHead)shineHeads.get(i)).setColor(mainColor);
        }
    }

    @Override
    protected void initLinesColor() {
        linesColor = new int[]{0xFFFFFFFF, 0xFF91C832, 0xFF5FC8DC, 0xFFAE266E, 0xFF820A5A};
    }
}
