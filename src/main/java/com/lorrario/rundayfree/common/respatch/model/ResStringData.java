/*
 * Mutable pair of a string id and a list of strings. The fields are public and also reachable
 * through getters and setters.
 */
package com.lorrario.rundayfree.common.respatch.model;

import java.util.List;

public class ResStringData {
    public List<String> Str_Data;
    public int Str_ID;


    public List<String> getStr_Data() {
        return Str_Data;
    }

    public int getStr_ID() {
        return Str_ID;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show here.
     */
    public void setStr_Data(List<String> pStr_Data){
        this.Str_Data = pStr_Data;
    }
    public void setStr_ID(int pStr_ID){
        this.Str_ID = pStr_ID;
    }
}
