package com.lorrario.rundayfree.json.model;

/**
 * No setters; both fields are package-private and read through the getters.
 */
public class TTSString {
    // TTS 문장 키값
    int TtsS_ID;
    // TTS 문장 리소스
    String TtsS_String;

    public int getTtsS_ID() {
        return TtsS_ID;
    }

    public String getTtsS_String() {
        return TtsS_String;
    }
}
