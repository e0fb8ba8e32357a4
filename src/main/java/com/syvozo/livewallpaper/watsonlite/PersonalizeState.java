package com.syvozo.livewallpaper.watsonlite;

import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * PersonalizeState is one of Watson wallpaper states, drawn with a settable body color.
 */
public class PersonalizeState extends BaseState {


    private int bodyColor;

    public PersonalizeState(float centerX, float centerY, float radius) {
        super(centerX, centerY, radius);
        // BaseState's constructor has already run initShader and initShineColor, which saw
        // bodyColor as 0, so the default color is applied here.
        setBodyColor(0xFF3FC824);
    }

    @Override
    protected void initShader() {
        // OR with 0xff000000 forces full alpha, and AND with 0x00ffffff keeps the RGB at zero
        // alpha, so the body fades to transparent.
        gradientColors = new int[]{bodyColor | 0xff000000, bodyColor & 0x00ffffff};
        pulseColors = new int[]{bodyColor | 0xff000000, bodyColor | 0xcc000000, bodyColor & 0x00ffffff};

        shader = new RadialGradient(centerPosX, centerPosY, radius, gradientColors, null, Shader.TileMode.CLAMP);
    }

    @Override
    protected void initParticleColors() {
        particleColors = new int[]{0xFFA2C64A, 0xFFC8DC3C, 0xFF64A05A};
    }

    @Override
    protected void initShineColor() {
        int count = shineHeads.size();

        for (int i = 0; i < count; i++) {
            ((ShineHead) shineHeads.get(i)).setColor(bodyColor);
        }

    }

    @Override
    protected void initLinesColor() {
        linesColor = new int[]{0xFFBFE11B, 0xFF44A53E, 0xFF69BC3A, 0xFF90CE2A};
    }

    public void setBodyColor(int color) {
        bodyColor = color;

        initShader();
        initShineColor();
    }

    public void setLinesColor(int color, int index) {
        // Indexes at or past the end are ignored. The change edits the same array that
        // getLinesColor returns.
        if (index < linesColor.length) {
            linesColor[index] = color;
        }
    }
}
