/*
 * Singleton that loads TTS phrases from a named file through GsonParser, fills a phrase's
 * placeholders from a TTSObject and hands the text to a TtsListener. setTrainingFile has to run
 * before getTtsText or callTTS, since without a loaded list every lookup yields an empty string.
 */
package com.lorrario.rundayfree.ui.common.manager;

import android.content.Context;

import app.callback.TtsListener;

import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.StepupTTS;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.common.model.TTSObject;

import java.util.List;

import logging.Logger;

/**
 * TTS 문구를 만들어 음성 재생을 요청하는 클래스
 */
public class TTSFeedHelper {

	public static TTSFeedHelper stepupTTSHelper;
	List<StepupTTS> stepupTTSList;
	Context context;
	GsonParser gsonParser;
	TtsListener ttsListener;

	private TTSFeedHelper(Context context) {
		this.context = context;
		gsonParser = new GsonParser(this.context);
	}

	/**
	 * The first context is kept; contexts passed in later calls are ignored.
	 */
	public static TTSFeedHelper getInstance(Context context) {
		if (stepupTTSHelper == null)
			stepupTTSHelper = new TTSFeedHelper(context);

		return stepupTTSHelper;
	}

	public TTSFeedHelper setTrainingFile(String fileName) {
		stepupTTSList = gsonParser.getStepupTTSGroup(fileName);
		return stepupTTSHelper;
	}

	public TTSFeedHelper setTtsListener(TtsListener listener) {
		ttsListener = listener;
		return stepupTTSHelper;
	}

	public String getTtsText(int ttsType, final TTSObject object){
		StepupTTS stepupTTS = findTTS(ttsType, stepupTTSList);
		if (stepupTTS != null) {
			String strData = stepupTTS.getTTS_Str_Data();
			if (object != null) {
				// Negative numbers become empty text, and "{1}" does not match inside "{10}" or
				// "{11}" because the closing brace differs. {3} is 남자 only for MALE and 여자
				// otherwise; {10} is floored to two decimals before formatting.
				return strData.replace("{1}", object.getNickName() == null ? "":object.getNickName())
						.replace("{2}", object.getRank() < 0 ? "" : object.getRank() + "")
						.replace("{3}", object.getType() == RaceEnum.GenderType.MALE ? "남자" : "여자")
						.replace("{4}", object.getGenderRank() < 0 ? "" : object.getGenderRank() + "")
						.replace("{10}", object.getCutDistance() < 0 ? "" : AppUtils.formatDecimal(AppUtils.floorToScale(object.getCutDistance(), 2)))
						.replace("{11}", object.getPersonNum() < 0 ? "" : object.getPersonNum() + "");

			}
			return strData;
		} else {
			return "";
		}
	}

	public void callTTS(int ttsType, TTSObject obj) {

		String ttsText = getTtsText(ttsType, obj);

		// An empty text is still passed on; nothing happens when no listener is set.
		callTTSListener(ttsText);
		Logger.log( "#### callTTS : " + ttsText );

	}

	private void callTTSListener(String text ){
		if(ttsListener != null) ttsListener.playOnTTS(text);
	}

	/**
	 * Linear scan that returns the first entry of the given type, or null when nothing matches or
	 * no list is loaded.
	 */
	private StepupTTS findTTS(int ttsType, List<StepupTTS> ttsList) {
		if (ttsList != null) {
			for (int i = 0; i < ttsList.size(); i++) {
				StepupTTS stepupTTS = ttsList.get(i);
				if (ttsType == stepupTTS.getTTS_TYPE()) {
					return stepupTTS;
				}
			}
		}
		return null;
	}
}
