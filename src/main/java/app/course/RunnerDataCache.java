/*
 * Caches runner-marathon data per instance. The difficulty, runner, running-graph and user-level
 * lists are loaded once from GsonParser on first request and kept. The record lists, total
 * distance and selected runner level are only held for whatever the caller sets.
 */
package app.course;

import android.content.Context;

import com.lorrario.rundayfree.common.json.GsonParser;
import com.lorrario.rundayfree.common.json.model.level.UserLevel;
import com.lorrario.rundayfree.common.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.common.json.model.pmarathon.Runner;
import com.lorrario.rundayfree.common.json.model.pmarathon.RunningGraph;

import app.model.ExerciseStats;

import java.util.ArrayList;
import java.util.List;

public class RunnerDataCache {

	private GsonParser parser;
	
	private List<Difficulty> difficulties;
	private List<Runner> runners;
	private List<RunningGraph> runningGraphs;
	private List<UserLevel> userLevels;


	private double totalDistance;
	private int selectedRunnerLevel;

	private ArrayList<ExerciseStats> recordList;
	private ArrayList<ExerciseStats> selectedRecords;


	public RunnerDataCache (Context context) {
		parser = new GsonParser(context);
	}
	
	public List<Difficulty> getDifficultyList() {
		if (difficulties == null) {
			difficulties = parser.getDifficultyList();
		}
		return difficulties;
	}

	public ArrayList<ExerciseStats> getRecordList() {
		if (recordList== null) {
			// A null record list yields a new empty list on each call that is not stored, so items
			// added to it are lost.
			return new ArrayList<>();
		} else {
			return recordList;
		}
	}

	public int getFirstIncompleteIndex(){

		// Returns the 1-based position of the first record whose level is -1: levels 3, -1, -1
		// give 2. No such record, or no list, gives 0.
		if(recordList != null)
		for(int index = 0; index < recordList.size(); index ++){
			int level = recordList.get(index).getLevel();
			if( level == -1){
				return index+1;
			}
		}

		return 0;
	}

	/**
	 * Returns selectedRunnerLevel, the value set through setSelectedRunnerLevel.
	 */
	public int getSelectedIndex() {
		return selectedRunnerLevel;
	}
	public ArrayList<ExerciseStats> getSelectedRecords() {
		return selectedRecords;
	}
	
	/**
	 * level is 1-based: level 1 reads index 0, and 0 or a level beyond the list size throws
	 * IndexOutOfBoundsException.
	 */
	public Runner getRunner(int level) {
		//레벨 순서가 앞서 정렬되어 있다고 가정
		return this.getRunnerList().get(level - 1);
	}
	
	public List<Runner> getRunnerList() {
		if (runners == null) {
			runners = parser.getRunnerList();
		}
		return runners;
	}
	
	public List<RunningGraph> getRunningGraphList() {
		if (runningGraphs == null) {
			runningGraphs = parser.getRunningGraphList();
		}
		return runningGraphs;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public List<UserLevel> getUserLevelList() {
		if (userLevels == null) {
			userLevels = parser.getUserLevelList();
		}
		return userLevels;
	}


	public void setRecordList(ArrayList<ExerciseStats> recordList) {
		this.recordList = recordList;
	}

	public void setSelectedRunnerLevel(int selectedRunnerLevel) {
		this.selectedRunnerLevel = selectedRunnerLevel;
	}

	public void setSelectedRecords(ArrayList<ExerciseStats> selectedRecords) {
		this.selectedRecords = selectedRecords;
	}

	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}





}
