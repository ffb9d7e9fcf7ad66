/*
 * Pairs an int TTS string ID with its string; both are read-only.
 */
package com.lorrario.rundayfree.common.json.model;

public class TTSString {
    int TtsS_ID;
    String TtsS_String;

    public int getTtsS_ID() {
        return TtsS_ID;
    }

    public String getTtsS_String() {
        return TtsS_String;
    }
}
