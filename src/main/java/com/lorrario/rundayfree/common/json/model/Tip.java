/*
 * Read-only holder of one tip: int name and text values, image and thumbnail strings, and an
 * unlock value; nothing in the class assigns them, so unset fields stay 0 or null.
 */
package com.lorrario.rundayfree.common.json.model;

public class Tip {
    int Tip_ID;
    int Tip_Name;
    int Tip_String;
    String Tip_Img;
    String Tip_Thumb;
    int Tip_Unlock;

    public String getTip_Img() {
        return Tip_Img;
    }

    public int getTip_Name() {
        return Tip_Name;
    }

    public int getTip_String() {
        return Tip_String;
    }

    public String getTip_Thumb() {
        return Tip_Thumb;
    }

    public int getTip_Unlock() {
        return Tip_Unlock;
    }
}
