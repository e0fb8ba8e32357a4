package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * MovingLineList is the container which includes group of MoveLine.
 * The main charge of MovingLineList is to control objects' behaviors.
 *
 */
public abstract class MovingLineList extends Observable implements Observer {

    /**Center position of watson wallpaper*/
    protected float centerX, centerY;
    /**Radius of watson wallpaper*/
    protected float orbitRadius;

    /**
     * Holds MoveLine objects only; the casts below rely on it.
     */
    protected ArrayList lines = new ArrayList();

    /**Count of finished lines*/
    protected int updatedCount = 0;
    /**
     * Frames to wait before draw shows the lines, counted down on every draw call.
     */
    protected int drawDelay;
    protected int movingType;

    /**
     * Cleared by restart; drawMovingLines skips the list while it is false.
     */
    protected boolean readyToDraw = false;

    protected BaseState watsonState;

    /**
     * Randomly generate a point below the center, within 0.9 of the orbit radius.
     *
     * @return Start point of moving line
     */
    protected PointF randomOrbitPoint(){
        // The point lies straight below the center, 0 to 0.9 of orbitRadius away; at 100 the y
        // offset is 0 to 90. Staying inside the radius keeps the acos in MoveLine.reset in range,
        // since setOrbitRadius gives the lines the same base radius.
        float fraction = Util.genRandomFloat(0, 0.9f);
        float x = centerX;
        float y = centerY + fraction*orbitRadius;

        //Generate x, y position of point
        PointF point = new PointF(x, y);
        return point;
    }

    /**
     * Add a MoveLine to watson wallpaper.
     *
     * @param line Moving line
     */
    public void addMovingLine(MoveLine line){
        lines.add(line);
    }

    /**
     * Draw all lines once the draw delay has passed.
     *
     * @param canvas Canvas used to draw
     */
    public void draw(Canvas canvas){
        // The delay keeps decreasing after it passes zero.
        if(drawDelay-- <= 0){
            int length = lines.size();
            for(int i=0; i<length; i++){
                ((MoveLine)lines.get(i)).draw(canvas);
            }
        }
    }

    /**
     * Get moving line's moving type, for example: Slowly-1, Quick-2, Others.
     *
     * @return Moving type of line
     */
    public int getMovingType(){
        return movingType;
    }

    /**
     * Moving line is ready to draw in whole watson wallpaper.
     *
     * @return True-ready to draw; False-not ready to draw
     */
    public boolean isReadyToDraw(){
        return readyToDraw;
    }

    /**
     * Reset the lines of the list.
     */
    public abstract void reset();

    /**
     * Set rotate angles of the lines.
     */
    public abstract void setLinesRotateAngle();

    /**
     * Reset rotate angle of all lines to 0.
     */
    public void resetLinesRotateAngle(){
        int length = lines.size();
        for(int i=0; i<length; i++){
            ((MoveLine)lines.get(i)).setRotateAngle(0);
        }
    }

    /**
     * Restart moving and reset line status.
     * <p/>
     * Starts a thread that initializes the lines.
     */
    public void restart(){
        // Cleared before LineInitThread starts, so drawMovingLines skips the list while it stays
        // false.
        readyToDraw = false;
        new LineInitThread(this).start();
    }

    /**
     * Set center of the list and of all its lines.
     *
     * @param x x value
     * @param y y value
     */
    public void setCenter(float x, float y){
        centerX = x;
        centerY = y;

        // Only lines already in the list are updated.
        int length = lines.size();
        for(int i=0; i<length; i++){
            ((MoveLine)lines.get(i)).setCenter(centerX, centerY);
        }
    }

    /**
     * Set moving line's color.
     *
     * @param state Watson wallpaper state
     */
    public void setLinesColor(BaseState state){
        // The state is kept, and each line gets a random color from that state's line palette.
        watsonState = state;
        int[] colors = watsonState.getLinesColor();
        int colorCount = colors.length;
        int size = lines.size();

        for(int i=0; i<size; i++){
            int position = Util.genRandomInteger(colorCount);
            int color = colors[position];
            ((MoveLine)lines.get(i)).setColor(color);
        }
    }

    /**
     * Set moving type of all lines.
     *
     * @param type Moving type of line
     */
    public void setLinesMovingType(int type){
        movingType = type;
        int size = lines.size();
        // Each line rebinds its strategy to its current bounds and calls init.
        for(int i=0; i<size; i++){
            ((MoveLine)lines.get(i)).setMovingType(movingType);
        }
    }

    /**
     * Set moving line's orbit radius.
     *
     * @param radius Moving lines' orbit radius
     */
    public void setOrbitRadius(float radius){
        orbitRadius = radius;
        int size = lines.size();
        for(int i=0; i<size; i++){
            ((MoveLine)lines.get(i)).setBaseRadius(radius);
        }
    }

    /**
     * Called when a line finishes; notifies observers once every line has finished.
     *
     * @param o   Observable object
     * @param arg Data value
     */
    @Override
    public void update(Observable o, Object arg) {
        // Each line notifies once per fade. This method only raises the count, so every finish at
        // or past the line count notifies again.
        updatedCount++;

        if(updatedCount >= lines.size()){
            setChanged();
            notifyObservers();
        }
    }
}
