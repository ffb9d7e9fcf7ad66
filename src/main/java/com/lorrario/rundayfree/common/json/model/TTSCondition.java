/*
 * Holds a TTS time, a type string and a data string; only TTS_DATA can be changed here, the others
 * are read-only.
 */
package com.lorrario.rundayfree.common.json.model;

public class TTSCondition {
    int TTS_Time;
    String TTS_Type;
    String TTS_DATA;

    public String getTTS_DATA() {
        return TTS_DATA;
    }

    public int getTTS_Time() {
        return TTS_Time;
    }

    public String getTTS_Type() {
        return TTS_Type;
    }

    public void setTTS_DATA(String TTS_DATA) {
        this.TTS_DATA = TTS_DATA;
    }
}
