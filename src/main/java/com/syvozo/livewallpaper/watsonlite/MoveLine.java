package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Observable;
import java.util.Observer;

/**
 * MoveLine is a fading arc line drawn around watson wallpaper's center. Its movement
 * is delegated to a moving strategy chosen by its moving type. Observers are notified
 * once the line has fully faded.
 */
public class MoveLine extends Observable implements Observer{

    /**Point in the center of watson wallpaper*/
    private float centerX, centerY;
    /**Half width of the line's bounds*/
    private float halfWidth;
    /**Half height of the line's bounds*/
    private float halfHeight;
    /**Base radius of watson wallpaper*/
    private float baseRadius;
    /**Radius of strike circle*/
    private float orbitRadius;
    /**Rotate angle of lightline*/
    private float rotateAngle;
    /**Alpha value of lightline*/
    private int alpha;
    /**Color of lightline*/
    private int color;
    /**Stroke width of lightline*/
    private float strokeWidth;

    private boolean fading;
    private boolean finished;
    private RectF bounds;

    /**Delay of the lightline*/
    private int delay;

    /**Angle of the lightline*/
    private float angle;

    private int frameCount;

    private Paint paint;
    /**Objects type - Slowly move*/
    public static final int SLOWLY_MOVE = 1;
    /**Objects type - Quickly move*/
    public static final int QUICKLY_MOVE = 2;
    /**Objects type - Not move*/
    public static final int NONE_MOVING = 0;

    private ArcLineBase movingStrategy = null;
    private ArcLineBase slowStrategy;
    private ArcLineBase quickStrategy;

    /**
     * Initialize moving line with position and radius values.
     *
     * @param x          Initial center position-X
     * @param y          Initial center positon-Y
     * @param r          Base radius
     * @param width      Stroke width
     */
    public MoveLine(float x, float y, float r, float width){
        paint = new Paint();
        bounds = new RectF();

        // Both strategies are created once and reused; setMovingType only switches between them.
        slowStrategy = new ArcLine(this);
        quickStrategy = new GrowingArcLine(this);

        fading = false;

        this.centerX = x;
        this.centerY = y;
        baseRadius = r;
        strokeWidth = width;
        angle = 0;
        frameCount = 0;
        // alpha starts at 0, so a line drawn before reset or resetAlpha finishes on its first
        // frame.
        finished = false;
    }

    /**
     * Change the state of lines, including: alpha,color,width.
     *
     * @param canvas Canvas used to draw
     */
    public void draw(Canvas canvas){
        if(!finished){
            // Every path after save has to reach restore, including the early return below.
            canvas.save();
            canvas.rotate(rotateAngle, centerX, centerY);

            //Line is finished once fully faded
            if(alpha == 0){
                // Finishing happens on the frame after alpha reaches 0, and finished keeps
                // observers from being notified twice.
                finished = true;
                setChanged();
                notifyObservers();
                canvas.restore();
                return;
            }

            if(fading){
                // Truncation to int makes the decay reach 0. From 200 it goes 160, 128, 102 and on
                // down to 1, then 0, after 21 frames.
                alpha *= 0.8f;
            }

            paint.setColor(color);
            paint.setAlpha(alpha);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);

            // Fading starts only when a strategy notifies update. Without a strategy the line
            // finishes only if its alpha is set to 0.
            if(null != movingStrategy){
                movingStrategy.draw(canvas, paint);
            }

            canvas.restore();
        }
    }

    /**
     * Get the angle of the lightline.
     *
     * @return Angle value
     */
    public float getAngle(){
        return this.angle;
    }

    /**
     * The moving lightline has different movement styles, including: none moving,
     * slowly moving and quickly moving.
     *
     * @return Moving lightline's moving type
     */
    public int getMovingType(){
        // NONE_MOVING while no strategy has been chosen.
        return movingStrategy != null ? movingStrategy.getMovingType() : NONE_MOVING;
    }

    /**
     * Get the strike lightline's orbit radius.
     *
     * @return Strike lightline's orbit radius
     */
    public float getOrbitRadius(){
        return orbitRadius;
    }

    /**
     * Scale the speed of the current moving strategy.
     *
     * @param scale Speed scale factor
     */
    public void increaseSpeed(float scale){
        // Requires setMovingType to have chosen SLOWLY_MOVE or QUICKLY_MOVE first; until then
        // movingStrategy is null.
        movingStrategy.scaleSpeed(scale);
    }

    /**
     * Reset strike lightline to its starting state, includes start position,
     * moving direction and alpha value.
     *
     * @param x x-coordinate value
     * @param y y-coordinate value
     * @param type Lightline's moving type
     */
    public void reset(float x, float y, final int type){
        // halfWidth is half the chord at distance d from the center, sqrt(R*R - d*d), stretched by
        // 1 to 1.2. With R 100 and d 60 it is 80 to 96, and halfHeight is 10% to 30% of that. A
        // point farther away than baseRadius gives NaN.
        float distance = (float)Math.sqrt(Math.pow(centerX-x, 2) + Math.pow(centerY-y, 2));
        halfWidth = baseRadius * (float)Math.sin(Math.acos(distance/baseRadius)) * Util.genRandomFloat(1f, 1.2f);
        halfHeight = halfWidth * Util.genRandomFloat(0.1f, 0.3f);

        // Bounds are set before setMovingType, which hands them to the strategy.
        bounds.set(x-halfWidth, y-halfHeight, x+halfWidth, y+halfHeight);

        setMovingType(type);

        resetAlpha();//Initialize lightline with random alpha value

        finished = false;
    }

    /**
     * Reset the lightline's alpha value when it is moving.
     */
    public void resetAlpha(){
        finished = false;
        fading = false;
        // Alpha between 95 and 204 on the 0 to 255 scale.
        alpha = Util.genRandomInteger(95, 204);
    }

    /**
     * Set the lightline's alpha, control it's flicking.
     *
     * @param alpha Alpha value
     */
    public void setAlpha(int alpha){
        this.alpha = alpha;
    }

    /**
     * Used to set the base radius, decide the movable size and lightline's shape.
     *
     * @param r Radius set at first
     */
    public void setBaseRadius(float r){
        // Used by the next reset; the current bounds are kept.
        baseRadius = r;
    }

    /**
     * Set center point at watson wallpaper's center.
     *
     * @param x Center point's x-coordinate value
     * @param y Center point's y-coordinate value
     */
    public void setCenter(float x, float y){
        // The rotation pivot changes at once; the bounds stay until the next reset.
        centerX = x;
        centerY = y;
    }

    /**
     * Set the lightline's color.
     *
     * @param lineColor Color used to draw strike lightline
     */
    public void setColor(int lineColor){
        color = lineColor;
    }

    /**
     * Set the lightline's delay.
     *
     * @param milli Delay value
     */
    public void setDelay(int milli){
        delay = milli;
    }

    /**
     * Lightline's moving style, in other word, its moving speed.
     *
     * @param type Lightlines' moving style - none(0), slowly(1), quickly(2)
     */
    public void setMovingType(int type){
        // NONE_MOVING and unknown types keep whatever strategy was set before.
        switch(type){
            case SLOWLY_MOVE:
                movingStrategy = slowStrategy;
                break;

            case QUICKLY_MOVE:
                movingStrategy = quickStrategy;
                break;

            case NONE_MOVING:
            default:
                break;
        }

        if(null != movingStrategy){
            movingStrategy.setBounds(bounds);
            // Observable ignores an observer it already holds, so repeated calls do not register
            // this line twice.
            movingStrategy.addObserver(this);
            movingStrategy.init();
        }
    }

    /**
     * Set the lightline's orbit radius.
     *
     * @param r Orbit radius
     */
    public void setOrbit(float r){
        orbitRadius = r;
    }

    /**
     * Set rotate angle of moving lines
     *
     * @param angle Rotation angle
     */
    public void setRotateAngle(float angle){
        rotateAngle = angle;
    }

    /**
     * Start fading when the moving strategy notifies.
     *
     * @param o Observable object
     * @param arg Data value
     */
    @Override
    public void update(Observable o, Object arg) {
        // draw then multiplies alpha by 0.8 each frame until it reaches 0.
        fading = true;
    }
}
