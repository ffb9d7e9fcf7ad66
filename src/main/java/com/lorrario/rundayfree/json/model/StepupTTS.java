/*
 * Same shape as MarathonTTS: a text string and an int type, read-only here.
 */
package com.lorrario.rundayfree.json.model;

public class StepupTTS {
    String TTS_Str_Data;
    int TTS_TYPE;

    public String getTTS_Str_Data() {
        return TTS_Str_Data;
    }

    public int getTTS_TYPE() {
        return TTS_TYPE;
    }
}
