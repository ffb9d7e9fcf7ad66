/*
 * List of the competitions in a marathon, each a CompetitionObject with id, Korean and English
 * names and distance. It extends BaseResponse directly rather than MarathonBaseResponse, so it has
 * none of the marathon-specific base fields.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.ArrayList;

import language.LanguageType;
import language.LanguageUtil;

public class ResMarathonCompetitionList extends BaseResponse {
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
         * Boxed Double, so it can be null; unboxing a null value into a double throws
         * NullPointerException.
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
         * Returns nameKO for the language code "kor" and nameEN for any other code.
         */
        public String getTitle(Context context, LanguageType type) {

            if (LanguageUtil.getLanguageCode(context,type).equals("kor")) {
                return nameKO;
            }
            return nameEN;
        }
    }
}
