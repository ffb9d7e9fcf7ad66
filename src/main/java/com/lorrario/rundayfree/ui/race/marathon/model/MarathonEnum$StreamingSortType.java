/*
 * Sort orders for the streaming list, each pairing a label string resource with an integer code
 * (popularity 1, recent 2).
 */
package com.lorrario.rundayfree.ui.race.marathon.model;

import com.lorrario.rundayfree.R;

public enum MarathonEnum$StreamingSortType
{
    POPULARITY_ORDER(R.string.text_6339, 1),
    RECENT_ORDER(R.string.text_6340, 2);

    int stringId;
    int iValue;

    MarathonEnum$StreamingSortType(int _stringId, int _value)
    {
        stringId = _stringId;
        iValue = _value;
    }

    public int getStringId()
    {
        return stringId;
    }

    public int getValue()
    {
        return iValue;
    }
}
