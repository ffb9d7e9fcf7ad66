/*
 * Carries a runner's phone, age, gender, team, count, rank and distance as plain settable fields.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;

public class RunnerProfile {

    String phone;
    int age;
    double distance;
    RaceEnum.GenderType gender;
    String team;
    int count;
    int rank;



    public double getDistance() {
        // Passes distance through AppUtils.floorToScale with scale 2, formats it with
        // AppUtils.formatDecimal and parses that string back, so Double.parseDouble throws
        // NumberFormatException whenever the formatted text is not a plain decimal number.
        return Double.parseDouble(AppUtils.formatDecimal(AppUtils.floorToScale(distance, 2)));
    }

    public int getRank() {
        return rank;
    }

    public String getPhone() {
        return phone;
    }

    public int getCount() {
        return count;
    }

    public int getAge() {
        return age;
    }

    public String getTeam() {
        return team;
    }

    public RaceEnum.GenderType getGender() {
        return gender;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setGender(RaceEnum.GenderType gender) {
        this.gender = gender;
    }
}
