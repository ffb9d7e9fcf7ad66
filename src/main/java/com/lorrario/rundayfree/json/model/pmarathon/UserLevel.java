package com.lorrario.rundayfree.json.model.pmarathon;

/**
 * Read-only user level and minimum pace. Absent values read as 0.
 */
public class UserLevel {
    int User_Level; //	N	사용자 레벨
    int User_PaceMin; //	N	동기부여 최소 페이스

    public int getUser_Level() {
        return User_Level;
    }

    public int getUser_PaceMin() {
        return User_PaceMin;
    }
}
