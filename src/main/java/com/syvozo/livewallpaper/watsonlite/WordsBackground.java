/*
 * Fills the screen with rows of fixed words that highlight at random and can scroll upward in a
 * loop. layoutWords splits the height into a fixed number of visible rows and keeps opening rows
 * until every word is placed, so rows can run past the bottom edge. Each draw counts down to the
 * next random pickup, draws every row and, if enabled, scrolls them, moving any row that passes
 * the top to below the last.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class WordsBackground
{
    // space between two neighboring rows
    private static final float PADDING = 30.0f;
    
    private ArrayList rows = new ArrayList();
    
    private BaseState watsonState;
    
    private float screenWidth;
    private float screenHeight;
    
    private int visibleRows;
    
    private Paint paint;
    
    private boolean autoPickup;
    
    private int pickupCount;
    private int pickupLimit;
    
    /**
     * Frames left until the next word is checked, reset to between 0 and 19 after each pickup.
     */
    private int pickupCountdown;
    
    private int topMargin;
    
    private boolean shouldScroll;
    
    private static final String[] words = new String[]
        { "on", "stake", "the", "tiny", "sheaf", "find", "farm", "bale", "seek",
            "awl", "stylus", "ocean", "needle", "fever", "straw", "stick",
            "pin", "hay", "dophin", "whealsheaf", "in", "lost", "odds", "field",
            "seek", "needle", "grass", "skewer", "pin", "farming", "pointer",
            "bale", "the", "hay", "straw", "where", "darning", "looking",
            "needle", "with", "unlikely", "eye", "haystack", "a", "lost",
            "sewing", "syringe", "on", "stalk", "grass", "find", "needle",
            "field", "needle", "snake", "aspiration", "haybale", "hidden",
            "seek", "impossible", "moonbeam", "sunshine" };
    
    public WordsBackground(int _screenWidth, int _screenHeight)
    {
        paint = new Paint();
        
        screenWidth = _screenWidth;
        screenHeight = _screenHeight;
        
        autoPickup = true;
        pickupCount = 0;
        
        pickupCountdown = Util.genRandomInteger(20);
        
        topMargin = 50;
        
        pickupLimit = 10;
        
        layoutWords();
    }
    
    private void layoutWords()
    {
        float spaceAroundBg = 50.0f;
        
        if (screenHeight < 800)
            visibleRows = 9;
        else
            visibleRows = 14;
        
        // For example, a height of 800 gives 14 rows of (800 - 50 - 13 × 30) / 14 ≈ 25.7, and a
        // height of 480 gives 9 rows of (480 - 50 - 8 × 30) / 9 ≈ 21.1. The same height is used as
        // the text size.
        float rowHeight =
            (screenHeight - spaceAroundBg - (visibleRows - 1)
                * PADDING)
                / visibleRows;
        
        boolean needNewRow = true;
        
        WordComponent component = null;
        
        WordRow currentRow = null;
        
        // traverse all words
        for (int i = 0, row = 0; i < words.length; i++)
        {
            if (needNewRow)
            {
                // Rows start 10 in from the left and 50 down, sit one row height plus PADDING
                // apart, and are 20 narrower than the screen.
                currentRow =
                    new WordRow(10, row * (rowHeight + PADDING) + topMargin,
                        screenWidth - 20, rowHeight);
                rows.add(currentRow);
                needNewRow = false;
                row++;
            }
            
            component = new WordComponent(words[i]);
            component.setTextSize(rowHeight);
            
            // the word did not fit, retry it in a new row
            if (!currentRow.addComponent(component))
            {
                // Stepping i back makes the loop retry the same word on the row opened in the next
                // pass; the rejected component is simply dropped.
                i--;
                needNewRow = true;
            }
        }
        
        
    }
    
    private void clearChecked()
    {
        int count = rows.size();
        
        for (int i = 0; i < count; i++)
        {
            WordRow row = (WordRow) rows.get(i);
            row.uncheckAll();
        }
    }
    
    private void scrollRows()
    {
        float spaceAroundBg = 50.0f;
        
        int count = rows.size();
        
        // Here rowHeight is the row pitch, meaning row height plus PADDING. Each frame shifts
        // every row up by a tenth of it, so about 10 frames pass per pitch, about 5.6 pixels per
        // frame at a height of 800.
        float rowHeight =
            (screenHeight - spaceAroundBg - (visibleRows - 1)
                * PADDING)
                / visibleRows + PADDING;
        
        WordRow row = null;
        WordRow lastRow = null;
        for (int i = 0; i < count; i++)
        {
            row = (WordRow) rows.get(i);
            // a row that left the top is moved below the last row
            if (row.getY() < 0.0f)
            {
                // When one row leaves the top in a frame, the last row has not been shifted yet
                // and the moved row is shifted right after, so one pitch still separates them.
                lastRow = (WordRow) rows.get(rows.size() - 1);
                rows.remove(i);
                rows.add(row);
                row.setPosition(lastRow.getX(), lastRow.getY() + rowHeight);
                // The next row now stands at i, and the moved row is not visited again.
                i--;
                count--;
            }
            row.scrollVertical(1, rowHeight / 10);
        }
    }
    
    public void draw(Canvas c)
    {
        // A pickup happens when the countdown was already at or below 0 before this frame's
        // decrement.
        if (autoPickup && pickupCountdown-- <= 0)
        {
            randomPickupWords();
            pickupCountdown = Util.genRandomInteger(20);
        }
        
        int count = rows.size();
        for (int i = 0; i < count; i++)
        {
            ((WordRow) rows.get(i)).draw(c);
        }
        
        // Scrolling follows drawing, so each shift shows on the next frame.
        if (shouldScroll)
        {
            scrollRows();
        }
        
    }
    
    /**
     * pick up few words
     */
    public void randomPickupWords()
    {
        // After pickupLimit pickups all highlights are cleared together, so at most 10 words are
        // checked at once; picking a word that is already checked still counts.
        if (pickupCount >= pickupLimit)
        {
            clearChecked();
            pickupCount = 0;
        }
        
        int rowIndex = Util.genRandomInteger(rows.size());
        WordRow row = (WordRow) rows.get(rowIndex);
        
        WordComponent component = row.randomComponent();
        component.setChecked(true);
        pickupCount++;
    }
    
    public void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        
        // The rebuilt words start unchecked and without the state's text color until
        // setWatsonState or setWordsTextColor runs again.
        rows.clear();
        layoutWords();
    }
    
    public void setShouldScrollBackgroud(boolean shouldScroll)
    {
        this.shouldScroll = shouldScroll;
    }
    
    public void setWatsonState(BaseState state)
    {
        watsonState = state;
        // A null state is stored but leaves the word colors unchanged.
        if (watsonState != null)
            setWordsTextColor(watsonState.getMainColor());
    }
    
    public void setWordsTextColor(int color)
    {
        int count = rows.size();
        for (int i = 0; i < count; i++)
            ((WordRow) rows.get(i)).setTextColor(color);
    }
}
