package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Observable;

public class DecorationParticle extends Observable {

    /**Max stroke size*/
    public static final float MAX_STROKE_SIZE = 8f;
    /**Max show time delay*/
    public static final int MAX_SHOW_TIME_DELAY = 60;

    private Paint paint = new Paint();

    private float baseRadius;
    /**Starting position of decoration particle*/
    private float posX, posY;
    /**Particle radius limit*/
    private float currentRadius, maxRadius;
    /**Particle stroke width*/
    private float strokeWidth;
    /**Speed of particle*/
    private float radiusSpeed;
    private int color;
    /**Frames to wait before the particle shows*/
    private int delayFrames;
    /**Particle active/finish state*/
    private boolean finished;
    /**Particle enlarging/shrinking state*/
    private boolean growing;

    public DecorationParticle(float centerRadius){
        baseRadius = centerRadius;

        reset();
    }

    /**
     * Draw decoration particle as a circle growing and then shrinking.
     *
     * @param canvas  Canvas used to draw
     * @param isShine Boolean value, true-particles are shining; false-particles are not shining
     */
    public void draw(Canvas canvas, boolean isShine){
        // Counts down on every call, also after the particle has finished. The particle stays
        // hidden until the count goes below zero.
        delayFrames--;

        if(delayFrames < 0){
            if(!finished){
                // The sign of the step follows growing: up to maxRadius, then back down.
                radiusSpeed = (growing ? Math.abs(radiusSpeed) : -Math.abs(radiusSpeed));
                currentRadius += radiusSpeed;

                if(currentRadius > maxRadius){
                    currentRadius = maxRadius;
                    growing = false;
                }else if(currentRadius < 0){
                    // Dropping below zero ends the run. finished stops further steps and drawing
                    // until reset, so observers hear of it once.
                    currentRadius = 0;
                    radiusSpeed = 0;
                    finished = true;

                    // notifyObservers does nothing unless setChanged was called first.
                    setChanged();
                    notifyObservers();
                }

                // Style is set every frame since shining can toggle between frames.
                if(isShine){
                    paint.setStyle(Paint.Style.FILL);
                }else{
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(strokeWidth);
                }

                paint.setAntiAlias(true);
                paint.setColor(color);
                canvas.drawCircle(posX, posY, currentRadius, paint);
            }
        }
    }

    /**
     * Reset particle to original state.
     */
    public void reset(){
        currentRadius = 0;
        // With a base radius of 10, maxRadius is 6 to 10 and the stroke 6.4 to 8.
        maxRadius = Util.genRandomFloat(0.6f, 1.0f)*baseRadius;
        strokeWidth = Util.genRandomFloat(0.8f, 1.0f)*MAX_STROKE_SIZE;
        // Speed is 5% to 15% of maxRadius, so each half of the cycle takes about 7 to 20 frames.
        radiusSpeed = Util.genRandomFloat(0.05f, 0.15f)*maxRadius;
        delayFrames = Util.genRandomInteger(MAX_SHOW_TIME_DELAY);
        finished = false;
        growing = true;
    }

    /**
     * Set the particle color.
     *
     * @param color Color used to draw the particle
     */
    public void setColor(int color){
        this.color = color;
    }

    /**
     * Set starting position of particle.
     *
     * @param x Position-X
     * @param y Position-Y
     */
    public void setPosition(float x, float y){
        posX = x;
        posY = y;
    }

}
