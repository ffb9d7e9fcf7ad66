/*
 * Read-only holder of a TTS type number and its string data.
 */
package com.lorrario.rundayfree.common.json.model;

public class StepupTTS {
    int TTS_TYPE;
    String TTS_Str_Data;

    public String getTTS_Str_Data() {
        return TTS_Str_Data;
    }

    public int getTTS_TYPE() {
        return TTS_TYPE;
    }
}
