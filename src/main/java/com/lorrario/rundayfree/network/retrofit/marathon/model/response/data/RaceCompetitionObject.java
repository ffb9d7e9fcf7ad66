/*
 * Holds a race competition's ID, distance and Korean and English names, and turns them into
 * display text: getFileName and getTabTitle map the distance to a label, and getTitle picks a name
 * by language. The class is Parcelable, and writeToParcel and the Parcel constructor handle the
 * four fields in the same order.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.util.CommonUtil;

import language.LanguageUtil;
import language.LanguageType;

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

    public String getFileName(Context context) {
        // The cast truncates toward zero, so 21.0975 becomes 21 and yields "HALF", 42.195 becomes
        // 42 and yields "FULL", and 5.9 becomes 5.
        int distanceKey = (int) distance;

        if (distanceKey == 3) {
            return context.getString(R.string.text_6054);
        } else if (distanceKey == 5) {
            return context.getString(R.string.text_6055);
        } else if (distanceKey == 7) {
            return context.getString(R.string.text_6056);
        } else if (distanceKey == 10) {
            return context.getString(R.string.text_6057);
        } else if (distanceKey == 21) {
            return "HALF";
        } else if (distanceKey == 42) {
            return "FULL";
        }

        // Any distance not matched above, for example 15, falls back to the "5K" label.
        return "5K";
    }

    public String getTabTitle(Context context) {
        try {
            int distanceKey = (int) distance;
            String competitionValue = "";

            if (distanceKey == 42) {
                competitionValue = context.getString(R.string.text_5807);
            } else if (distanceKey == 21) {
                competitionValue = context.getResources().getString(R.string.text_5806);
            } else {
                // Every other distance, including 3, 5 and 10, goes through
                // CommonUtil.formatDistance, and the format string appends a "K".
                competitionValue = String.format("%sK", CommonUtil.formatDistance(false, distance));
            }

            return competitionValue;

        } catch (Exception ignored) {
        }

        // This line is reached only when an exception above was caught and ignored, so callers get
        // an empty string instead of a failure.
        return "";

    }

    public String getTitle(Context context, LanguageType languageType) {
        // Returns nameKO only when LanguageUtil.getLanguage gives "kor"; any other language gets
        // nameEN.
        return LanguageUtil.getLanguage(context, languageType).equals("kor") ? nameKO : nameEN;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.competitionID);
        dest.writeDouble(this.distance);
        dest.writeString(this.nameKO);
        dest.writeString(this.nameEN);
    }

    protected RaceCompetitionObject(Parcel in) {
        this.competitionID = in.readInt();
        this.distance = in.readDouble();
        this.nameKO = in.readString();
        this.nameEN = in.readString();
    }

    public static final Parcelable.Creator<RaceCompetitionObject> CREATOR = new Parcelable.Creator<RaceCompetitionObject>() {
        @Override
        public RaceCompetitionObject createFromParcel(Parcel source) {
            return new RaceCompetitionObject(source);
        }

        @Override
        public RaceCompetitionObject[] newArray(int size) {
            return new RaceCompetitionObject[size];
        }
    };
}
