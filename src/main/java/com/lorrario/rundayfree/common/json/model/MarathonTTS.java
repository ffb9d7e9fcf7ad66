/*
 * Read-only pair of a TTS data string and an int type.
 */
package com.lorrario.rundayfree.common.json.model;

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
