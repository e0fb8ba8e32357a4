package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;

/**
 * Cycles among the score states on a frame countdown, makes the current state shine, and passes it
 * to the moving lines and the word background.
 */
public class Watson
{
    private GainScoreState gainScoreState;
    private DailyDoubleState dailyDoubleState;
    private LossScoreState lossScoreState;
    private PersonalizeState personalizeState;
    
    // time interval of switching between three states
    private int stateCountdown;
    
    // record how long has Watson been shining
    private int shineFrames = 0;
    
    // current shown state
    private BaseState currentState;
    
    private int screenWidth;
    private int screenHeight;
    
    private MoveLinesController movingLinesController;
    
    // background of this wallpaper
    private WordsBackground background;
    
    private boolean showPersonalState;
    
    public Watson()
    {
        // The countdown is in draw calls (frames), 150 to 249.
        stateCountdown = Util.genRandomInteger(150, 250);
    }
    
    /**
     * init states
     */
    private void initStates()
    {
        float watsonCenterX = screenWidth / 2.0f;
        float watsonCenterY = 0.0f;
        float watsonRadius = 0.0f;
        
        // In portrait the radius is a third of the width and the figure is centered; for 480x800
        // that gives radius 160 at (240, 400). In landscape it is a quarter of the height, shifted
        // down by a twentieth of it.
        if (screenWidth < screenHeight)
        {
            watsonRadius = screenWidth / 3.0f;
            watsonCenterY = screenHeight / 2.0f;
        }
        else
        {
            watsonRadius = screenHeight / 4.0f;
            watsonCenterY =
                screenHeight / 2.0f + screenHeight / 20.0f;
        }
        
        gainScoreState =
            new GainScoreState(watsonCenterX, watsonCenterY, watsonRadius);
        dailyDoubleState =
            new DailyDoubleState(watsonCenterX, watsonCenterY, watsonRadius);
        lossScoreState =
            new LossScoreState(watsonCenterX, watsonCenterY, watsonRadius);
        personalizeState =
            new PersonalizeState(watsonCenterX, watsonCenterY, watsonRadius);
        
        currentState = showPersonalState ? personalizeState : gainScoreState;
        currentState.setShouldShine(false);
        
        // init moving lines in the colours of the current state
        movingLinesController = new MoveLinesController(currentState);
        movingLinesController
            .setMovingLinesStyle(MoveLine.QUICKLY_MOVE);
    }
    
    /**
     * Each value maps to one case in pickRandomState; the personalize state is not among them.
     */
    private int[] stateChoices = new int[]
        { 1, 2, 3 };
    
    /**
     * update all timers of states
     */
    private void updateTimers()
    {
        stateCountdown--;
        
        // time to stop shining
        if (currentState.isShining())
        {
            // Because of the post-increment, the test passes on the 81st shining frame, so a shine
            // lasts about 81 frames.
            if ((shineFrames++) >= 80)
            {
                shineFrames = 0;
                currentState.setShouldShine(false);
            }
        }
        
        if (stateCountdown <= 0)
        {
            // While the personal state is shown it is never replaced, but it still shines each
            // cycle.
            if (!showPersonalState)
                pickRandomState();
            
            if (!currentState.isShining())
                currentState.setShouldShine(true);
            
            stateCountdown = Util.genRandomInteger(150, 250);
        }
    }
    
    /**
     * select one state for display
     */
    private void pickRandomState()
    {
        // pick one from three state
        int stateIndex =
            stateChoices[Util.genRandomInteger(stateChoices.length)];
        
        switch (stateIndex)
        {
            case 1:
                currentState = gainScoreState;
                break;
            case 2:
                currentState = dailyDoubleState;
                break;
            case 3:
                currentState = lossScoreState;
                break;
        }
        
        movingLinesController.setWatsonState(currentState);
        
        // set the same state to background for updating the word colors
        background.setWatsonState(currentState);
    }
    
    public void draw(Canvas c)
    {
        // drawing moving lines first
        updateTimers();
        movingLinesController.drawMovingLines(c);
        currentState.draw(c);
    }
    
    public PersonalizeState getPersonalizeState()
    {
        return personalizeState;
    }
    
    public BaseState getState()
    {
        return currentState;
    }
    
    public void setBackground(WordsBackground wordsBackground)
    {
        background = wordsBackground;
        // currentState is null before setScreenSize; setWatsonState ignores null.
        background.setWatsonState(currentState);
    }
    
    public void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        
        // This rebuilds every state, so the current state returns to gain score, or to the
        // personal state while its flag is set, not shining.
        initStates();
    }
    
    public void setShouldShowPersonalState(boolean shouldShow)
    {
        showPersonalState = shouldShow;
        if (showPersonalState)
            currentState = personalizeState;
        else
            currentState = gainScoreState;
        
        // Only the lines are told here; the background keeps the word color of the previous state.
        movingLinesController.setWatsonState(currentState);
    }
};
