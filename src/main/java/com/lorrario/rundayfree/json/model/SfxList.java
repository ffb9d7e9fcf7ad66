/*
 * The no-argument constructor leaves every field at its default, and the seven-argument
 * constructor sets all fields but dir, which only setDir assigns; S_Route is the only field with a
 * getter.
 */
package com.lorrario.rundayfree.json.model;

public class SfxList {

    int S_ID;
    String  dir;
    String S_Lang;
    String S_Name;
    String S_Route;
    String S_TitleString;
    boolean S_Basic;
    int S_Price;

    public SfxList() {
    }

    public String getS_Route() {
        return S_Route;
    }

    public void setDir(String dir) {
        this.dir = dir;

    }

    public SfxList(int s_ID, String s_Lang, String s_Name, String s_Route, boolean s_Basic, String s_TitleString, int s_Price) {
        S_ID = s_ID;
        S_Lang = s_Lang;
        S_Name = s_Name;
        S_Route = s_Route;
        S_Basic = s_Basic;
        S_TitleString = s_TitleString;
        S_Price = s_Price;
    }
}
