package com.syvozo.livewallpaper.watsonlite;

import java.util.Random;

/**
 * Utility class, implemented some useful functions
 */
public class Util
{
    static Random random = new Random();
    
    /**
     * return a random color
     * 
     * @return the result color value
     */
    public static int genRandomColor()
    {
        // All four bytes are random, alpha included, so the color may be partly or fully
        // transparent.
        int color = 0;
        for (int i = 0; i < 4; i++)
        {
            color |= genRandomInteger(0x100) << (i * 8);
        }
        return color;
    }
    
    /**
     * return a random float between "from" and "to"
     * 
     * @return the result float value, between "from" and "to"
     */
    public static float genRandomFloat(float from, float to)
    {
        float result = (float) Math.random();
        // Math.random is in [0,1), so the result lies in [from, from + min(1, to - from)). For 0.7
        // to 0.9 that is [0.7, 0.9).
        result = result % (to - from);
        
        return result + from;
    }
    
    /**
     * return a random integer
     * 
     * @return the result integer
     */
    public static int genRandomInteger(int max)
    {
        return genRandomInteger(0, max);
    }
    
    /**
     * return a random integer between the from integer and the to integer
     * 
     * @return the result integer
     */
    public static int genRandomInteger(int from, int to)
    {
        int result = random.nextInt();
        // The result is in [from, to). If to equals from, this divides by zero.
        // Math.abs(Integer.MIN_VALUE) stays negative, so in that one case the result falls below
        // from.
        result = Math.abs(result) % (to - from);
        
        return result + from;
    }
}
