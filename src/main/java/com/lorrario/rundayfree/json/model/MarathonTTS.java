/*
 * Pairs a text string with an int type; nothing shown assigns either field.
 */
package com.lorrario.rundayfree.json.model;

public class MarathonTTS {
    String TTS_Str_Data;
    int TTS_TYPE;

    public String getTTS_Str_Data() {
        return TTS_Str_Data;
    }

    public int getTTS_TYPE() {
        return TTS_TYPE;
    }
}
