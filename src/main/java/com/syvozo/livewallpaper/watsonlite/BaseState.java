package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * BaseState is an abstract class defines the base properties of Watson wallpaper which includes:
 * <p/>
 * <b>Body:</b> Watson wallpaper's body is drawn as radial gradient circle;
 * <p/>
 * <b>Shine Heads:</b> Watson wallpaper has five shine heads placed in lollipop shape.
 * <p/>
 * <b>Decoration Particles:</b> Circles growing and shrinking inside the body. When shining,
 * particles are drawn full-filled.
 */
public abstract class BaseState implements Observer {

    /**Shader used to draw body of Watson wallpaper*/
    protected Shader shader;
    /**Center position of Watson wallpaper*/
    protected float centerPosX, centerPosY;
    /**Radius of Watson wallpaper*/
    protected float radius;
    /**Radius used to draw pulse circle in shining effect*/
    protected float pulseRadius;
    /**
     * pulseGrowing picks the sign of each pulse step; pulseDirectionChanged makes the next
     * drawPulse pick a fresh radius.
     */
    protected boolean pulseGrowing, pulseDirectionChanged;
    /**
     * Shared by body and pulse drawing, so each of them sets its own shader before drawing.
     */
    protected Paint paint;
    /**Whether particles are drawn and whether Watson shines*/
    protected boolean shouldDrawParticles, shining;
    /**Main color of different states, except personalize state*/
    protected int mainColor;

    /**Decoration particle used in base state*/
    protected ArrayList decorationParticles = new ArrayList();
    /**Shine heads used in base state*/
    protected ArrayList shineHeads = new ArrayList();
    /**Count of finished particles, used to decide when to reset them*/
    private int updateCount;
    /**Delay time to active decoration particle*/
    protected int particleDelay;

    /**Colors used to assign to decoration particle*/
    protected int[] particleColors;
    /**
     * gradientColors build the body shader, pulseColors are the evenly spaced colors of the pulse
     * gradient, and linesColor feeds the moving lines.
     */
    protected int[] gradientColors, pulseColors, linesColor;

    /**
     * The init calls run in this order because initShineHeads ends in initShineColor and
     * initDecorationParticles reads particleColors. Subclass overrides run here, before the
     * subclass constructor body, so they see only fields already set.
     */
    public BaseState(float centerX, float centerY, float radius){
        this.centerPosX = centerX;
        this.centerPosY = centerY;
        this.radius = radius;

        paint = new Paint();

        pulseRadius = 0;
        // True so the first drawPulse picks a starting radius.
        pulseDirectionChanged = true;
        pulseGrowing = true;
        shining = false;

        initShader();
        initParticleColors();
        initLinesColor();
        initShineHeads();
        initDecorationParticles();
    }

    /**
     * Gen random point in Watson body circle.
     *
     * @return Return PointF with calculated X and Y position.
     */
    private PointF randomPointInCircle(){
        PointF point = new PointF();

        // Rejection sampling: x lies in the right 0.8 of the radius, y within 0.8 radius above or
        // below the center, and points outside the circle are drawn again. With radius 100 the
        // corner (80, 80) is 113 away and is retried.
        do{
            point.x = centerPosX + Util.genRandomFloat(0f, 0.8f)*radius;
            point.y = centerPosY - radius + Util.genRandomFloat(0.1f, 0.9f)*2*radius;
        }while(Math.pow((point.x - centerPosX),2.0) + Math.pow((point.y - centerPosY),2.0) > Math.pow(radius, 2.0));

        return point;
    }

    /**
     * Generate gradient colors and body shader of the state.
     */
    protected abstract void initShader();

    /**
     * Draw pulse as shining effect.
     *
     * @param canvas Canvas used to draw
     */
    protected void drawPulse(Canvas canvas){
        // On a direction change the pulse jumps to 0.44 to 0.88 of the radius, and it grows if
        // that is larger than the old radius.
        if (pulseDirectionChanged){
            float tempRadius = radius * 1.1f*Util.genRandomFloat(0.4f, 0.8f);
            pulseGrowing = tempRadius > pulseRadius;
            pulseRadius = tempRadius;
            pulseDirectionChanged = false;
        }

        // Each frame moves 0.1 to 0.2 of the radius, e.g. 10 to 20 at radius 100. The result is
        // clamped to 0..1.1 radius, and hitting either bound asks for a new direction.
        float offset = Util.genRandomFloat(0.1f, 0.2f) * radius;
        offset *= pulseGrowing ? 1 : -1;

        pulseRadius += offset;

        if (pulseRadius > radius * 1.1f){
            pulseRadius = radius * 1.1f;
            pulseDirectionChanged = true;
        }
        else if (pulseRadius < 0){
            pulseRadius = 0;
            pulseDirectionChanged = true;
        }

        // RadialGradient rejects a radius of 0, so a collapsed pulse is not drawn.
        if (pulseRadius != 0){
            Shader pulseShader = new RadialGradient(centerPosX, centerPosY, pulseRadius, pulseColors, null, Shader.TileMode.CLAMP);
            paint.setShader(pulseShader);
            canvas.drawCircle(centerPosX, centerPosY, pulseRadius, paint);
        }
    }

    /**
     * Generate particle colors of the state.
     */
    protected abstract void initParticleColors();

    /**
     * Draw the body(circle) of Watson wallpaper.
     *
     * @param canvas Canvas used to draw
     */
    protected void drawBody(Canvas canvas){
        // Set every frame because drawPulse leaves the pulse gradient on the shared paint.
        paint.setShader(shader);
        canvas.drawCircle(centerPosX, centerPosY, radius, paint);

        if (shining){
            drawPulse(canvas);
        }
    }

    /**
     * Set shine heads' color of the state.
     */
    protected abstract void initShineColor();

    /**
     * Draw decoration particles once the delay has passed.
     *
     * @param canvas Canvas used to draw
     */
    protected void drawDecorationParticles(Canvas canvas){
        if(shouldDrawParticles){
            // Counts down once per frame only while particles are enabled, and keeps decreasing
            // after it reaches zero.
            if(particleDelay-- <= 0){
                int particleCount = decorationParticles.size();
                for(int i=0; i<particleCount; i++){
                    DecorationParticle particle = (DecorationParticle)decorationParticles.get(i);
                    particle.draw(canvas, shining);
                }
            }
        }
    }

    /**
     * Generate lines color of the state.
     */
    protected abstract void initLinesColor();

    /**
     * Draw Watson's shine heads.
     *
     * @param canvas Canvas used to draw
     */
    protected void drawShineHeads(Canvas canvas){
        // Only the first five heads in the list are drawn.
        for(int i=0; i<5; i++){
            ShineHead shineHead = (ShineHead)shineHeads.get(i);
            shineHead.draw(canvas, shining);
        }
    }

    /**
     * Draw the whole Watson wallpaper, include body, shine heads and decoration particles.
     *
     * @param canvas Canvas used to draw
     */
    public void draw(Canvas canvas){
        // Later calls paint over earlier ones, so heads and particles appear above the body.
        drawBody(canvas);
        drawShineHeads(canvas);
        drawDecorationParticles(canvas);
    }

    /**
     * Initialize Watson shine heads.
     */
    protected void initShineHeads(){
        // At radius 140 the heads are 20 wide, about 47 tall and 7 apart. They sit 252 above the
        // center and are fanned from -48 to 48 degrees around it.
        float width = radius/7;
        float height = radius/3;
        float gap = radius/20;

        for(int i=0; i<5; i++){
            float x = centerPosX - width/2 + (i-2)*gap;
            float y = centerPosY - radius*1.8f;

            ShineHead shineHead = new ShineHead(x, y, width, height);
            shineHead.setRotateDegree((i-2)*24);
            shineHead.setPivotPoint(centerPosX, centerPosY);
            shineHeads.add(shineHead);
        }

        // Runs after the heads exist because it colors the ones in the list.
        initShineColor();
    }

    /**
     * Initialize decoration particles.
     */
    protected void initDecorationParticles(){
        float particleRadius = radius/15;

        /**Create decoration particles as Watson starts*/
        for(int i=0; i<20; i++){
            // Twenty particles, matching the finish count in update that triggers a reset.
            DecorationParticle particle = new DecorationParticle(particleRadius);
            PointF newPosition = randomPointInCircle();
            particle.setPosition(newPosition.x, newPosition.y);
            particle.addObserver(this);

            decorationParticles.add(particle);
        }

        // particleColors is already set by initParticleColors earlier in the constructor.
        assignParticleColors();
        setShouldDrawParticles(true);
        // No delay, so particles show on the first frame.
        particleDelay = 0;
    }

    /**
     * Assign random colors to Watson's particles.
     */
    protected void assignParticleColors(){
        for(int i=0; i<decorationParticles.size(); i++){
            int index = Util.genRandomInteger(particleColors.length);
            int color = particleColors[index];
            ((DecorationParticle) decorationParticles.get(i)).setColor(color);
        }
    }

    /**
     * Get center X position of Watson.
     *
     * @return centerPosX value
     */
    public float getCenterPosX(){
        return centerPosX;
    }

    /**
     * Get center Y position of Watson.
     *
     * @return centerPosY value
     */
    public float getCenterPosY(){
        return centerPosY;
    }

    /**
     * Get Watson's lines color.
     *
     * @return Color values saved in integer array
     */
    public int[] getLinesColor(){
        return linesColor;
    }

    /**
     * Get main colors of Watson, include: green(gain score),orange(loss score),blue(daily double).
     *
     * @return mainColor value
     */
    public int getMainColor(){
        return mainColor;
    }

    /**
     * Get radius of Watson.
     *
     * @return radius value
     */
    public float getRadius(){
        return radius;
    }

    public boolean isShining(){
        return shining;
    }

    /**
     * Reset all particles with new positions and colors, after a random delay.
     */
    public void resetDecorationParticles(){
        // Up to 100 frames pass before particles appear again.
        particleDelay = Util.genRandomInteger(100);

        for(int i=0,count=decorationParticles.size(); i<count; i++){
            DecorationParticle particle = (DecorationParticle)decorationParticles.get(i);
            particle.reset();
            PointF position = randomPointInCircle();
            particle.setPosition(position.x, position.y);
        }

        assignParticleColors();

        // Restart the count so the next reset waits for another 20 finishes.
        updateCount = 0;
    }

    /**
     * Set center position of Watson.
     *
     * @param x Center X position
     * @param y Center Y position
     */
    public void setCenterPos(float x, float y){
        // Only the stored center changes; the body shader, shine heads and particles keep the
        // position they were built with.
        this.centerPosX = x;
        this.centerPosY = y;
    }

    /**
     * Set radius of Watson.
     *
     * @param size Watson radius
     */
    public void setRadius(float size){
        // Only the stored radius changes; the shader, heads and particle sizes keep their built
        // values.
        this.radius = size;
    }

    /**
     * Active or disable the drawing of decoration particles.
     *
     * @param should Boolean value, true-draw; false-not draw
     */
    public void setShouldDrawParticles(boolean should){
        shouldDrawParticles = should;
    }

    /**
     * Make Watson shine.
     *
     * @param shine Boolean value, true-shine; false-not shine
     */
    public void setShouldShine(boolean shine){
        shining = shine;
    }

    /**
     * Called when a decoration particle finishes; resets all particles
     * after 20 have finished.
     *
     * @param o   Observable objects
     * @param arg Data value
     */
    @Override
    public void update(Observable o, Object arg) {
        // Each particle notifies once per run, on the frame its radius drops below zero.
        updateCount++;

        if(updateCount >= 20){
            resetDecorationParticles();
        }
    }

}
