/*
 * Supplies the green-state colors through the init hooks that BaseState's constructor calls once,
 * so every array exists before the first draw.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * GainScoreState is one of Watson wallpaper states, drawn in green.
 */
public class GainScoreState extends BaseState {

    public GainScoreState(float x, float y, float r) {
        super(x, y, r);
    }

    @Override
    protected void initShader() {
        gradientColors = new int[]{0xFF3FC824, 0x003FC824};
        // drawPulse passes null positions, so RadialGradient spreads these three stops evenly
        // across the pulse radius, ending fully transparent at the edge.
        pulseColors = new int[]{0xFF00FF00, 0xCC00FF00, 0x0000FF00};

        shader = new RadialGradient(centerPosX, centerPosY, radius, gradientColors, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void initParticleColors() {
        particleColors = new int[]{0xFFA2C64A, 0xFFC8DC3C, 0xFF64A05A};
    }

    @Override
    protected void initShineColor() {
        mainColor = 0xFF00FF00;

        int count = shineHeads.size();

        for (int i = 0; i < count; i++) {
            ((ShineHead) shineHeads.get(i)).setColor(mainColor);
        }
    }

    @Override
    protected void initLinesColor() {
        // The line classes pick one entry per line uniformly at random, so each of these four
        // colors has a 1 in 4 chance.
        linesColor = new int[]{0xFFBFE11B, 0xFF44A53E, 0xFF69BC3A, 0xFF90CE2A};
    }
}
