package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * MoveLinesController controls behaviors of all moving lines.
 */
public class MoveLinesController implements Observer {

    /**Center position of watson wallpaper*/
    private float centerX, centerY;
    /**Radius of watson wallpaper*/
    private float radius;
    /**Stroke width of moving lines*/
    private float strokeWidth;
    /**Line moving type*/
    private int lineMovingType;

    private ArrayList orbitGroups = new ArrayList();
    /**Central moving lines*/
    private MovingLineList centerGroup = null;

    private BaseState previousState;
    /**Watson wallpaper*/
    private BaseState watsonState;

    public MoveLinesController(BaseState watson){
        watsonState = watson;

        centerX = watsonState.getCenterPosX();
        centerY = watsonState.getCenterPosY();
        radius = watsonState.getRadius();
        // At radius 200 the lines are 4 wide.
        strokeWidth = radius/50;

        // Must exist and be observed before createMovingLines fills it.
        centerGroup = new JitteredLineList();
        centerGroup.addObserver(this);

        createMovingLines();
    }

    /**
     * Randomly generate colors of MovingLine.
     *
     * @return Line's color
     */
    private int randomLinesColor(){
        int[] colors = watsonState.getLinesColor();
        int index = Util.genRandomInteger(colors.length);
        return colors[index];
    }

    /**
     * Create several orbit groups which include a group of moving lines.
     */
    private void createOrbitGroups(){

        // Six orbit groups of eight lines each. Lines report to their group, and groups report to
        // this controller.
        for(int i=0; i<6; i++){
            RandomMovingLines orbitGroup = new RandomMovingLines();
            orbitGroup.addObserver(this);
            // These run before lines are added, so they reach only the group. The lines get the
            // same center and radius from their constructor.
            orbitGroup.setCenter(centerX, centerY);
            orbitGroup.setOrbitRadius(radius);

            orbitGroups.add(orbitGroup);

            for(int j=0; j<8; j++){
                MoveLine line = new MoveLine(centerX, centerY, radius, strokeWidth);
                line.setColor(randomLinesColor());
                line.addObserver(orbitGroup);
                orbitGroup.addMovingLine(line);
            }
        }
    }

    /**
     * Create central list and moving lines.
     */
    private void createCenterGroup(){
        for(int i=0; i<15; i++){
            MoveLine line = new MoveLine(centerX, centerY, radius, strokeWidth);
            line.setColor(randomLinesColor());
            line.addObserver(centerGroup);
            centerGroup.addMovingLine(line);
        }

        centerGroup.setCenter(centerX, centerY);
        centerGroup.setOrbitRadius(radius);
    }

    /**
     * Create all moving lines, including orbits groups and center group.
     */
    public void createMovingLines(){
        createOrbitGroups();
        createCenterGroup();
        // Restarts every group, which clears its readyToDraw.
        resetAllMovingLines();
    }

    /**
     * Draw moving lines on canvas, unless the style is slowly moving.
     *
     * @param canvas Canvas used to draw
     */
    public void drawMovingLines(Canvas canvas){
        // SLOWLY_MOVE hides all moving lines; any other style draws the groups that are ready.
        if(lineMovingType != MoveLine.SLOWLY_MOVE){
            for(int i=0; i<orbitGroups.size(); i++){
                if(((MovingLineList)orbitGroups.get(i)).isReadyToDraw()){
                    ((MovingLineList)orbitGroups.get(i)).draw(canvas);
                }
            }

            if(centerGroup.isReadyToDraw()){
                centerGroup.draw(canvas);
            }
        }
    }

    /**
     * Get moving lines' moving type.
     *
     * @return Moving type of lines
     */
    public int getLineMovingType(){
        return lineMovingType;
    }

    /**
     * Currently does nothing.
     *
     * @param scale Moving lines' speed scale factor
     */
    public void increaseSpeed(float scale){
    }

    public void resetAllMovingLines(){
        for(int i=0; i<orbitGroups.size(); i++){
            ((MovingLineList)orbitGroups.get(i)).restart();
            ((MovingLineList)orbitGroups.get(i)).setLinesMovingType(MoveLine.QUICKLY_MOVE);
        }

        centerGroup.restart();
        centerGroup.setLinesMovingType(MoveLine.QUICKLY_MOVE);
    }

    /**
     * Set moving lines' movable status.
     *
     * @param type Moving lines' movable status
     */
    public void setMovingLinesStyle(int type){
        // Affects only drawMovingLines; the lines' own moving type is unchanged.
        lineMovingType = type;
    }

    /**
     * Set new watson wallpaper as current watson.
     *
     * @param newWatson New watson wallpaper
     */
    public void setWatsonState(BaseState newWatson){
        // previousState is not updated afterwards. After a switch to a different state, every
        // group that finishes from then on is recolored from the current one.
        previousState = watsonState;
        watsonState = newWatson;
    }

    /**
     * Restart a finished group and recolor it if the state has changed.
     *
     * @param o   Observable object
     * @param arg Data value
     */
    @Override
    public void update(Observable o, Object arg) {
        ((MovingLineList)o).restart();

        // Only groups are observed here, so o is always a MovingLineList that has just finished
        // and is restarted above.
        if(watsonState != previousState){
            ((MovingLineList)o).setLinesColor(watsonState);
        }
    }
}
