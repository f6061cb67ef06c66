/*
 * Pairs an int from _resourceId with a String from _texts at the same index. getBaccarat builds
 * one pair by position, getBaccaratByText scans the texts for an equal string, and size reports
 * how many pairs there are.
 */
package com.evmetro.control.utilities;

public class Baccarat
{
    private static final String[] _texts = new String[] { };
    /**
     * Must stay the same length as _texts, since entries are matched only by index.
     */
    private static final int[] _resourceId = new int[] { };

    public int resourceId;
    public String text;

    private Baccarat(int resourceId, String text)
    {
        this.resourceId = resourceId;
        this.text = text;
    }

    public static Baccarat getBaccarat(int index)
    {
        // An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
        return new Baccarat(_resourceId[index], _texts[index]);
    }
    
    public static Baccarat getBaccaratByText(String text)
    {
        Baccarat result = null;
        
        // Returns the first match, or null when no entry equals text; a null text never matches.
        for (int i = 0; i < _texts.length; i++)
        {
            if (_texts[i].equals(text))
            {
                result = getBaccarat(i);
                break;
            }
        }
        
        return result;
    }
    
    public static int size()
    {
        return _resourceId.length;
    }
}
