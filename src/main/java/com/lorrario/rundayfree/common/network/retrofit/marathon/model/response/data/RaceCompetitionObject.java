/*
 * Race competition with an ID, a distance and the two names nameKO and nameEN, which components
 * can pass as a Parcelable. Its helpers turn the competition into display text: getFileName and
 * getTabTitle compare the distance truncated to an int against fixed values, and getTitle picks a
 * name by the app's language code.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

public class RaceCompetitionObject implements Parcelable {
    int competitionID;
    double distance;
    String nameKO;
    String nameEN;

    public int getCompetitionID() {
        return competitionID;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Truncation means 5.9 matches 5 and 42.195 matches 42, which gives "FULL". For 3, 5, 7 and 10
     * it returns localized text for a fixed ID, and any unmatched distance, such as 15, falls
     * through to "5K".
     */
    public String getFileName(Context mContext){
        if((int)distance == 3){
            return AppUtilKt.getLocalizedText(mContext, 6054);
        } else if((int)distance == 5){
            return AppUtilKt.getLocalizedText(mContext, 6055);
        } else if((int)distance == 7){
            return AppUtilKt.getLocalizedText(mContext, 6056);
        } else if((int)distance == 10){
            return AppUtilKt.getLocalizedText(mContext, 6057);
        } else if((int)distance == 21){
            return "HALF";
        } else if((int)distance == 42){
            return "FULL";
        }

        return "5K";
    }

    /**
     * Distances 42 and 21 use localized text, and any other distance is formatted and followed by
     * K, so if AppUtils.formatDistance returns "10" the title is "10K". Any exception gives an
     * empty string.
     */
    public String getTabTitle(Context mContext){
        try{
            return (int)distance == 42? AppUtilKt.getLocalizedText(mContext, 5807):
                    (int)distance == 21? AppUtilKt.getLocalizedText(mContext, 5806):
                            String.format("%sK", AppUtils.formatDistance(false, distance));
        }catch (Exception e){}
        return "";
    }

    public String getTitle(Context context, MintyPreferenceManager preferenceManager2){
        // Returns nameKO only when the language code equals "kor", and nameEN for every other
        // code.
        return AppConfig.getLanguageCode(context).equals("kor") ? nameKO:nameEN;
    }

    /**
     * Reads an int, a double and two strings in the same order writeToParcel writes them.
     */
    protected RaceCompetitionObject(Parcel parcel) {
        competitionID = parcel.readInt();
        distance = parcel.readDouble();
        nameKO = parcel.readString();
        nameEN = parcel.readString();
    }

    public static final Creator<RaceCompetitionObject> CREATOR = new Creator<RaceCompetitionObject>() {
        @Override
        public RaceCompetitionObject createFromParcel(Parcel in) {
            return new RaceCompetitionObject(in);
        }

        @Override
        public RaceCompetitionObject[] newArray(int size) {
            return new RaceCompetitionObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(competitionID);
        dest.writeDouble(distance);
        dest.writeString(nameKO);
        dest.writeString(nameEN);
    }
}
