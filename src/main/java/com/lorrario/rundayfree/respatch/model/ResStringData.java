/*
 * Carries one string resource entry, an integer id and the two string lists sEng and sKor; the
 * fields are public and have matching getters and setters, so both paths read and write the same
 * values.
 */
package com.lorrario.rundayfree.respatch.model;

import java.util.List;

public class ResStringData {
    public int sID;
    public List<String> sEng;
    public List<String> sKor;

    public List<String> getSEng() {
        return sEng;
    }

    public int getSID() {
        return sID;
    }

    public List<String> getSKor() {
        return sKor;
    }

    public void setSEng(List<String> sEng) {
        this.sEng = sEng;
    }

    public void setSID(int sID) {
        this.sID = sID;
    }

    public void setSKor(List<String> sKor) {
        this.sKor = sKor;
    }
}
