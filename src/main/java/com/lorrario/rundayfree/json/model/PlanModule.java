/*
 * Holds one plan's settings as public fields, each also reachable through a matching getter and
 * setter, so direct field writes and setter calls change the same state. Nothing here validates or
 * converts values: the open and end times stay raw strings, the lock and download type are bare
 * ints, and the language list is kept by reference.
 */
package com.lorrario.rundayfree.json.model;

import java.util.List;

public class PlanModule {

    public int E_Type;
    public int T_Bridge;
    /**
     * Like the other reference fields, T_DownloadKey, T_PlanKey and T_Plan_Img start null until a
     * setter or direct write assigns them.
     */
    public String T_DownloadKey;

    public int T_DownloadType;
    public String T_Endtime;
    /**
     * Stored by reference: getT_Lang returns and setT_Lang keeps the very list object, so edits
     * through either side are shared.
     */
    public List<Integer> T_Lang;
    public int T_Level;
    public int T_Lock;   // 잠금
    /**
     * The only field given an initializer; false is also the Java default for a boolean, and
     * isT_Loop reports it until setT_Loop or a direct write changes it.
     */
    public boolean T_Loop=false;
    /**
     * Kept as unparsed text; unlike CourseModule.getOpentime, no method here turns it into a Date,
     * and the same holds for T_Endtime.
     */
    public String T_Opentime;

    public String T_PlanKey;
    public int T_PlanN;
    public int T_PlanS;
    public int T_PlanT;
    public int T_PlanW;
    public String T_Plan_Img;

    public int T_Plan_Mark;
    public int T_Type;

    public int getE_Type() {
        return E_Type;
    }

    public int getT_Bridge() {
        return T_Bridge;
    }

    public String getT_DownloadKey() {
        return T_DownloadKey;
    }

    public int getT_DownloadType() {
        return T_DownloadType;
    }

    public String getT_Endtime() {
        return T_Endtime;
    }

    public List<Integer> getT_Lang() {
        return T_Lang;
    }

    public int getT_Level() {
        return T_Level;
    }

    public int getT_Lock() {
        return T_Lock;
    }

    public String getT_Opentime() {
        return T_Opentime;
    }

    public String getT_PlanKey() {
        return T_PlanKey;
    }

    public int getT_PlanN() {
        return T_PlanN;
    }

    public int getT_PlanS() {
        return T_PlanS;
    }

    public int getT_PlanT() {
        return T_PlanT;
    }

    public int getT_PlanW() {
        return T_PlanW;
    }

    public String getT_Plan_Img() {
        return T_Plan_Img;
    }

    public int getT_Plan_Mark() {
        return T_Plan_Mark;
    }

    public int getT_Type() {
        return T_Type;
    }

    public boolean isT_Loop() {
        return T_Loop;
    }

    public void setE_Type(int e_Type) {
        E_Type = e_Type;
    }

    public void setT_Bridge(int t_Bridge) {
        T_Bridge = t_Bridge;
    }

    public void setT_DownloadKey(String t_DownloadKey) {
        T_DownloadKey = t_DownloadKey;
    }

    public void setT_DownloadType(int t_DownloadType) {
        T_DownloadType = t_DownloadType;
    }

    public void setT_Endtime(String t_Endtime) {
        T_Endtime = t_Endtime;
    }

    public void setT_Lang(List<Integer> t_Lang) {
        T_Lang = t_Lang;
    }

    public void setT_Level(int t_Level) {
        T_Level = t_Level;
    }

    public void setT_Lock(int t_Lock) {
        T_Lock = t_Lock;
    }

    public void setT_Loop(boolean t_Loop) {
        T_Loop = t_Loop;
    }

    public void setT_Opentime(String t_Opentime) {
        T_Opentime = t_Opentime;
    }

    public void setT_PlanKey(String t_PlanKey) {
        T_PlanKey = t_PlanKey;
    }

    public void setT_PlanN(int t_PlanN) {
        T_PlanN = t_PlanN;
    }

    public void setT_PlanS(int t_PlanS) {
        T_PlanS = t_PlanS;
    }

    public void setT_PlanT(int t_PlanT) {
        T_PlanT = t_PlanT;
    }

    public void setT_PlanW(int t_PlanW) {
        T_PlanW = t_PlanW;
    }

    public void setT_Plan_Img(String t_Plan_Img) {
        T_Plan_Img = t_Plan_Img;
    }

    public void setT_Plan_Mark(int t_Plan_Mark) {
        T_Plan_Mark = t_Plan_Mark;
    }

    public void setT_Type(int t_Type) {
        T_Type = t_Type;
    }

}
