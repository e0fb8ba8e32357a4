/*
 * Supplies the orange and red state colors through the four init hooks that BaseState's
 * constructor calls.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * LossScoreState is one of Watson wallpaper states, drawn in orange and red tones.
 */
public class LossScoreState extends BaseState {

    public LossScoreState(float x, float y, float r) {
        super(x, y, r);
    }

    @Override
    protected void initShader() {
        gradientColors = new int[]{0xFFF08C28, 0x00F08C28};
        pulseColors = new int[]{0xFFE65A1E, 0xCCE65A1E, 0x00E65A1E};

        shader = new RadialGradient(centerPosX, centerPosY, radius, gradientColors, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void initParticleColors() {
        particleColors = new int[]{0xFFFADC32, 0xFFF08C28, 0xFFE65A1A};
    }

    @Override
    protected void initShineColor() {
        // Stored in mainColor for getMainColor; the loop recolors the five heads that
        // initShineHeads has already added.
        mainColor = 0xFFE65A14;

        int count = shineHeads.size();

        for(int i=0; i<count; i++){
            ((ShineHead)shineHeads.get(i)).setColor(mainColor);
        }
    }

    @Override
    protected void initLinesColor() {
        // Lines pick an entry uniformly at random, and 0xFFFF8214 appears twice, so it is chosen
        // in 2 of every 4 picks on average.
        linesColor = new int[]{0xFFFF8214, 0xFFFA3C00, 0xFFFF8214, 0xFFFFDC00};
    }
}
