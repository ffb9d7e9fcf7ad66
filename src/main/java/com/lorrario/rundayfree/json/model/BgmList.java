/*
 * Holds one list entry: an id, a premium flag, a numeric name value and a pack string, all set by
 * the constructor, plus dir, which stays null until setDir assigns it.
 */
package com.lorrario.rundayfree.json.model;

public class BgmList {
    int BP_ID;
    boolean BP_Premium;
    String dir;
    int BP_PName;
    String BP_Pack;

    public BgmList(int BP_ID, boolean BP_Premium, int BP_PName, String BP_Pack) {
        this.BP_ID = BP_ID;
        this.BP_Premium = BP_Premium;
        this.BP_PName = BP_PName;
        this.BP_Pack = BP_Pack;
    }


    public int getBP_PName() {
        return BP_PName;
    }

    public String getBP_Pack() {
        return BP_Pack;
    }

    public String getDir() {
        return dir;
    }

    public boolean isBP_Premium() {
        return BP_Premium;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
