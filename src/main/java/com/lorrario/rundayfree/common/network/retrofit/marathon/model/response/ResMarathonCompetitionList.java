/*
 * Lists competitions as CompetitionObject entries, each built with an ID, two names and a
 * distance. The list is passed into the constructor and returned by reference, so edits through
 * getCompetitionList change this response. Unlike the TimedResponse classes nearby, it extends
 * ApiResponse directly.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import android.content.Context;

import app.version.ApiResponse;

import java.util.ArrayList;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

// 대회 목록 가져오기
public class ResMarathonCompetitionList extends ApiResponse {

    ArrayList<CompetitionObject> competitionList;

    public ResMarathonCompetitionList(ArrayList<CompetitionObject> competitionList) {
        this.competitionList = competitionList;
    }

    public ArrayList<CompetitionObject> getCompetitionList() {
        return competitionList;
    }

    public static class CompetitionObject {

        int competitionID;

        String nameKO;

        String nameEN;

        /**
         * This is a boxed Double, so distance may be null; unboxing getDistance's result into a
         * double would then throw NullPointerException.
         */
        Double distance;

        public CompetitionObject(int competitionID, String nameKO, String nameEN, Double distance) {
            this.competitionID = competitionID;
            this.nameKO = nameKO;
            this.nameEN = nameEN;
            this.distance = distance;
        }

        public int getCompetitionID() {
            return competitionID;
        }

        public Double getDistance() {
            return distance;
        }

        /**
         * The title follows the language code: "kor" gives nameKO, and anything else, including
         * "eng", gives nameEN.
         */
        public String getTitle(Context context, MintyPreferenceManager preferenceManager) {
            if (AppConfig.getLanguageCode(context).equals("kor"))
                return nameKO;
            else
                return nameEN;
        }
    }
}
