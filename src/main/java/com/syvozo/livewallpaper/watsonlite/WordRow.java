/*
 * Packs words into one line of fixed width, then centers them with a fixed gap between neighbours.
 * Words are added until one no longer fits; that word is rejected for the caller to place
 * elsewhere, and the row lays itself out. Afterwards the row can be repositioned or shifted
 * vertically as a unit, and draw lays it out first if that has not happened yet.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.graphics.Canvas;

import java.util.ArrayList;

class WordRow
{
    // space between two neighboring words
    private static final float PADDING = 35.0f;
    
    private ArrayList components = new ArrayList();
    
    private float originX;
    private float originY;
    private float maxWidth;
    /**
     * Sum of the word widths plus one PADDING between each neighbouring pair, which is the span
     * the centred words occupy.
     */
    private float usedWidth;
    
    private float rowHeight;
    
    private boolean laidOut;
    
    public WordRow(float x, float y, float width, float h)
    {
        originX = x;
        originY = y;
        maxWidth = width;
        rowHeight = h;
        usedWidth = 0;
        laidOut = false;
    }
    
    private void layoutComponents()
    {
        // center the words horizontally inside the row
        float indentation = (maxWidth - usedWidth) / 2.0f;
        
        // The indentation splits the unused width evenly. For example, maxWidth 300 with words 100
        // and 80 wide gives usedWidth 215, indentation 42.5, and words starting 42.5 and 177.5
        // past originX.
        float actualX = 0.0f;
        
        for (int i = 0; i < components.size(); i++)
        {
            WordComponent component = (WordComponent) components.get(i);
            
            // Every word shares one baseline at the row's bottom edge, originY plus rowHeight.
            component.setPos(originX + indentation + actualX, originY + rowHeight);
            
            actualX += component.getWidth() + PADDING;
        }
    }
    
    /**
     * shift the whole row
     */
    private void shiftBy(float deltaX, float deltaY)
    {
        // Moving the origin as well keeps a later layoutComponents call consistent with where the
        // words already are.
        originX += deltaX;
        originY += deltaY;
        
        for (int i = 0; i < components.size(); i++)
        {
            WordComponent component = (WordComponent) components.get(i);
            component
                .setPos(component.getPosX() + deltaX, component.getPosY()
                    + deltaY);
        }
    }
    
    public float getX()
    {
        return originX;
    }
    
    public WordComponent randomComponent()
    {
        // The row needs at least one word, since the index is a modulo by the word count.
        int index =
            Util.genRandomInteger(components.size());
        
        return (WordComponent) components.get(index);
    }
    
    public void uncheckAll()
    {
        for (int i = 0; i < components.size(); i++)
        {
            WordComponent component = (WordComponent) components.get(i);
            component.setChecked(false);
        }
    }
    
    /**
     * Unlike shiftBy, this places every word afresh from the new origin.
     */
    public void setPosition(float x, float y)
    {
        originX = x;
        originY = y;
        
        layoutComponents();
        laidOut = true;
    }
    
    public void setTextColor(int textColor)
    {
        for (int j = 0; j < components.size(); j++)
        {
            ((WordComponent) components.get(j)).setTextColor(textColor);
        }
    }
    
    /**
     * realize the move method by shiftBy(x, y)
     *
     * @param direction 1 moves up, 2 moves down
     * @param d how many pixels should move
     */
    public void scrollVertical(int direction, float d)
    {
        // Taking the absolute value makes the sign of d irrelevant; any other direction leaves the
        // row where it is.
        switch (direction)
        {
            case 1:
                shiftBy(0.0f, -Math.abs(d));
                break;
            case 2:
                shiftBy(0.0f, Math.abs(d));
                break;
            default:
                break;
        }
    }
    
    public void draw(Canvas c)
    {
        if (!laidOut)
        {
            layoutComponents();
            laidOut = true;
        }
        
        int count = components.size();
        
        for (int i = 0; i < count; i++)
        {
            WordComponent component = (WordComponent) components.get(i);
            component.draw(c);
        }
    }
    
    public boolean addComponent(WordComponent component)
    {
        // The check below adds PADDING even for the first word, so a word fits only if the row has
        // room for it plus one gap.
        float componentWidth = component.getWidth();
        
        // try to expand one word into the row, then layout. if overlay rightside occurs
        // then go to next row
        if (usedWidth + componentWidth + PADDING > maxWidth)
        {
            // The rejected word is not stored, and the row lays out the words it already holds.
            layoutComponents();
            laidOut = true;
            return false;
        }
        else
        {
            // when adding the second and more components, add some more padding to them
            // make them align horizontally
            if (components.size() != 0)
                usedWidth += PADDING;
            components.add(component);
            usedWidth += componentWidth;
            return true;
        }
    }
    
    public float getY()
    {
        return originY;
    }
};
