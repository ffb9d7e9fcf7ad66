/*
 * Holds a data string, a type string and an int time; only TTS_DATA has a setter.
 */
package com.lorrario.rundayfree.json.model;

public class TTSCondition {
    String TTS_DATA;
    String TTS_Type;
    int TTS_Time;

    public String getTTS_DATA() {
        return TTS_DATA;
    }

    public int getTTS_Time() {
        return TTS_Time;
    }

    public String getTTS_Type() {
        return TTS_Type;
    }

    public void setTTS_DATA(String tts_data) {
        this.TTS_DATA = tts_data;
    }
}
