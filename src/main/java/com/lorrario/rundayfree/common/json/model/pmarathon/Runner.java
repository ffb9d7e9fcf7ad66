/*
 * Profile of one runner: an ID, int string IDs for the name, hobby, personality and
 * self-introduction, a gender type, age, height and weight, a Graph_ID, and Calibration and
 * Profile_Img strings. Graph_ID has the same name and type as the field in RunningGraph. All
 * fields are read-only here.
 */
package com.lorrario.rundayfree.common.json.model.pmarathon;

public class Runner {
    int Runner_ID;
    int String_ID_Name;
    int GenderType;
    int String_ID_Hobby;

    int String_ID_Personality;
    int String_ID_SelfIntroduction;
    int Age;
    int Height;
    int Weight;
    int Graph_ID;
    String Calibration;
    String Profile_Img;

    public int getAge() {
        return Age;
    }

    public String getCalibration() {
        return Calibration;
    }

    public int getGenderType() {
        return GenderType;
    }

    public int getGraph_ID() {
        return Graph_ID;
    }

    public int getHeight() {
        return Height;
    }

    public String getProfile_Img() {
        return Profile_Img;
    }

    public int getRunner_ID() {
        return Runner_ID;
    }

    public int getString_ID_Hobby() {
        return String_ID_Hobby;
    }

    public int getString_ID_Name() {
        return String_ID_Name;
    }

    public int getString_ID_Personality() {
        return String_ID_Personality;
    }

    public int getString_ID_SelfIntroduction() {
        return String_ID_SelfIntroduction;
    }

    public int getWeight() {
        return Weight;
    }

    /**
     * True only when GenderType is exactly 0; every other value gives false. A Runner whose
     * GenderType was never assigned keeps the int default of 0, so it reports true.
     */
    public boolean isMale() {
        return GenderType == 0 ? true : false;
    }
}
