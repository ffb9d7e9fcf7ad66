/*
 * Mutable holder for one race announcement: gender type, title, nickname, overall and gender rank,
 * distance and number of people. getCutDistance is its only derived value.
 */
package com.lorrario.rundayfree.ui.common.model;

import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

public class TTSObject {
    RaceEnum.GenderType type;
    String title;
    String nickName;
    int rank;
    int genderRank;
    double distance;
    int personNum;

    /**
     * Passes distance with scale 2 to AppUtils.floorToScale, formats that result with
     * AppUtils.formatDecimal, then parses the text back to a double. The formatted text must
     * therefore be something Double.parseDouble accepts, or a NumberFormatException is thrown.
     */
    public double getCutDistance(){
        return Double.parseDouble(AppUtils.formatDecimal(AppUtils.floorToScale(distance,2)));
    }

    public double getDistance() {
        return distance;
    }

    public int getGenderRank() {
        return genderRank;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPersonNum() {
        return personNum;
    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return title;
    }

    public RaceEnum.GenderType getType() {
        return type;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGenderRank(int genderRank) {
        this.genderRank = genderRank;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(RaceEnum.GenderType type) {
        this.type = type;
    }
}
