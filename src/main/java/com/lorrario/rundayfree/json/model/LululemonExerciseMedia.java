/*
 * Holds exercise media ids plus link and thumbnail strings with no setters, so code outside these
 * methods must fill the package-private fields. getTitle and getDescription pass the St_Name and
 * St_Description numbers to TimeUtil.getString with the caller's context and return its result.
 */
package com.lorrario.rundayfree.json.model;

import android.content.Context;

import com.lorrario.rundayfree.util.TimeUtil;

// 운동 미디어
public class LululemonExerciseMedia {
    int St_ID;
    int St_Name;            // 운동 이름
    int St_Description;     // 운동 설명 idx

    String St_Link;         // 링크
    String St_Thumb;        // 썸네일 이미지

    public String getDescription(Context context) {
        return TimeUtil.getString(context, getSt_Description());
    }

    public int getSt_Description() {
        return St_Description;
    }

    public int getSt_ID() {
        return St_ID;
    }

    public String getSt_Link() {
        return St_Link;
    }

    public int getSt_Name() {
        return St_Name;
    }

    public String getSt_Thumb() {
        return St_Thumb;
    }

    public String getTitle(Context context) {
        return TimeUtil.getString(context, getSt_Name());
    }
}
