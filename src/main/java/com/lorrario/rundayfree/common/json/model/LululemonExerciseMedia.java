package com.lorrario.rundayfree.common.json.model;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;

/**
 * St_Name and St_Description are int ids. getTitle and getDescription pass them to AppUtilKt
 * with the given Context, and the raw ids are still available through the getters.
 */
public class LululemonExerciseMedia
{
    int St_ID;
    String St_Thumb;
    int St_Name;
    int St_Description;
    String St_Link;

    public String getDescription(Context ctx)
    {
        return AppUtilKt.getLocalizedText(ctx, getSt_Description());
    }

    public int getSt_Description()
    {
        return St_Description;
    }

    public int getSt_ID()
    {
        return St_ID;
    }

    public String getSt_Link()
    {
        return St_Link;
    }

    public int getSt_Name()
    {
        return St_Name;
    }

    public String getSt_Thumb()
    {
        return St_Thumb;
    }

    public String getTitle(Context ctx)
    {
        return AppUtilKt.getLocalizedText(ctx, getSt_Name());
    }
}
