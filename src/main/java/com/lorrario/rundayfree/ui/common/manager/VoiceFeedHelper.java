/*
 * Singleton that plays training voice cues in order as a run's distance or elapsed time grows. The
 * run list comes from a setTrainingFile overload, and runPos marks the next cue. At -1, runPos is
 * found by searching for the first entry whose threshold is at or above the current value. Each
 * call then plays that cue once its threshold is reached and advances. The cursor logic assumes
 * entries are ordered by threshold, and reset() must set runPos to -1, because the field otherwise
 * starts at 0 and no search happens.
 */
package com.lorrario.rundayfree.ui.common.manager;

import android.content.Context;

import app.callback.VoiceListener;

import com.google.gson.Gson;
import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.StepupTraining;
import com.lorrario.rundayfree.common.json.model.Training;
import com.lorrario.rundayfree.common.json.model.VoiceTraining;

import java.util.List;
import java.util.Random;

import logging.Logger;

/**
 * 트레이닝 음성 파일 재생을 요청하는 클래스
 */
public class VoiceFeedHelper {

	public static VoiceFeedHelper voiceHelper;
	List<Training> trainingsRunList;
	List<Training> trainingsStartList;
	int startPos, runPos;
	StepupTraining stepupTraining;
	VoiceTraining voiceTraining;
	Context context;
	GsonParser gsonParser;
	VoiceListener voiceListener;

	final int CONDITION_RACE_INFO = 13;
	final int CONDITION_RACE_FEEDBACK = 14;
	final int CONDITION_RACE_RANK = 16;

	private VoiceFeedHelper(Context context) {
		this.context = context;
		gsonParser = new GsonParser(this.context);
	}

	public static VoiceFeedHelper getInstance(Context context) {
		if (voiceHelper == null)
			voiceHelper = new VoiceFeedHelper(context);

		return voiceHelper;
	}

	/**
	 * Each overload replaces the run list only when given data; a null argument or a failed parse
	 * keeps the previous list.
	 */
	public VoiceFeedHelper setTrainingFile(StepupTraining voice) {
		if(voice != null)
			trainingsRunList = voice.getStepUp();
		return voiceHelper;
	}
	public VoiceFeedHelper setTrainingFile(VoiceTraining voice) {
		if(voice != null)
			trainingsRunList = voice.Run;
		return voiceHelper;
	}
	public VoiceFeedHelper setTrainingFile(List<Training> trainingsRunList) {
		if(trainingsRunList != null)
			this.trainingsRunList = trainingsRunList;
		return voiceHelper;
	}
	public VoiceFeedHelper setTrainingFile(String fileName) {
		stepupTraining = gsonParser.getStepupTraining(fileName);
		if(stepupTraining != null) {
			trainingsRunList = stepupTraining.getStepUp();
		}

		return voiceHelper;
	}

	public VoiceFeedHelper setVoiceListener(VoiceListener listener) {
		voiceListener = listener;
		return voiceHelper;
	}

	/**
	 * Setting both cursors to -1 makes the next call search again instead of starting at index 0.
	 */
	public void reset(){
		startPos = -1;
		runPos = -1;
	}

	public void callStartVoiceFile(float time) {
		if(trainingsStartList != null) {

			if (startPos == -1) {
				startPos = findStartPosition(trainingsStartList, time);
			}

			if (startPos > -1 && startPos < trainingsStartList.size()) {
				Training training = trainingsStartList.get(startPos);
				if (time >= training.getM_Time()) {
					startPos++;
					callVoiceListener(training);
				}
			}

		}
	}

	/**
	 * Example: with thresholds of 100, 200 and 300 m, a first call at 150 m starts the cursor at
	 * 200, so the 100 m cue is skipped; a call at 210 m plays the 200 m cue and moves on. When
	 * several thresholds are passed between calls, one cue plays per call.
	 */
	public void callRunVoiceFile(float dist) {
		if(trainingsRunList != null){
			if(runPos == -1){
				runPos = findRunPosition(trainingsRunList, dist);
			}
			if(runPos > -1 && runPos < trainingsRunList.size()){
				Training training = trainingsRunList.get(runPos);
				if(dist >= training.getM_Dist()){
					runPos++;
					callVoiceListener(training);
				}
			}
		}
	}

	/**
	 * Shares runPos with callRunVoiceFile, so after reset() whichever is called first positions
	 * the cursor for both.
	 */
	public void callRunTimeVoiceFile(float time) {
		if (trainingsRunList != null) {

			if (runPos == -1) {
				runPos = findRunTimePosition(trainingsRunList, time);
			}
			Logger.log( "#### callStartVoiceFile runPos : " + runPos );

			if (runPos > -1 && runPos < trainingsRunList.size()) {
				Training training = trainingsRunList.get(runPos);

				if (time >= training.getM_Time()) {
					runPos++;
					callVoiceListener(training);
				}
			}

		}
	}

	private void callVoiceListener(Training training){

		Logger.log( "setTrainingFile : " + new Gson().toJson(training) );

		if(voiceListener != null) {

			int condition = training.getM_Con();

			// Only condition 14 passes an empty voice index; every other condition gets one from
			// getVoiceIndex.
			if(condition == CONDITION_RACE_INFO
					|| condition == CONDITION_RACE_RANK) {

				voiceListener.playOnVoice(training.getM_Con(), getVoiceIndex(training), training);

			} else if (condition == CONDITION_RACE_FEEDBACK) {

				voiceListener.playOnVoice(training.getM_Con(), "", training);

			}else{

				voiceListener.playOnVoice(training.getM_Con(), getVoiceIndex(training), training);
			}
		}

	}


	private int findStartPosition(List<Training> trainings, float time) {
		for (int i = 0; i < trainings.size(); i++) {
			if (time <= trainings.get(i).getM_Time()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A value past every threshold gives -1, so the caller plays nothing and searches again on the
	 * next call.
	 */
	private int findRunPosition(List<Training> trainings, float dist) {
		for (int i = 0; i < trainings.size(); i++) {
			if (dist <= trainings.get(i).getM_Dist()) {
				return i;
			}
		}
		return -1;
	}


	private int findRunTimePosition(List<Training> trainings, float time ) {
		for (int i = 0; i < trainings.size(); i++) {
			if ( time <= trainings.get(i).getM_Time()) {
				return i;
			}
		}
		return -1;
	}

	private String getVoiceIndex(Training training){
		//m_CntValue - 보유음성수
		int condition = training.getM_Con();
		int voiceCount = training.getM_CntValue();
		String voiceIndex = "";

		//조건이 1이면 보유 음성 중 하나를 무작위로 고른다.
		if(condition != 1 ){
			// Cues that are not random always use ID1, zero-padded to four digits: 7 becomes
			// "0007".
			voiceIndex = String.format("%04d", training.getM_ID1());
		}else{
			// nextInt needs a positive count, and only indices 0 to 4 map to IDs, so a count above
			// 5 can yield an empty index.
			int index = new Random().nextInt(voiceCount);
			if( index == 0 ){
				voiceIndex = String.format("%04d", training.getM_ID1());
			}else if( index == 1){
				voiceIndex = String.format("%04d", training.getM_ID2());
			}else if( index == 2){
				voiceIndex = String.format("%04d", training.getM_ID3());
			}else if( index == 3){
				voiceIndex = String.format("%04d", training.getM_ID4());
			}else if( index == 4){
				voiceIndex = String.format("%04d", training.getM_ID5());
			}
		}
		return voiceIndex;
	}

}
