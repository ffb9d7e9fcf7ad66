/*
 * Groups a type number with eight pace values, all public and writable after construction. The
 * constructor takes the nine values in field order; since eight are doubles, swapping two of them
 * compiles without error and stores the wrong pace.
 */
package com.lorrario.rundayfree.json.model;

// 페이스 프리셋
public class PacePreset {

    public int Pp_Type;

    public double Pp_Pace_SW;
    public double Pp_Pace_NW;
    public double Pp_Pace_FW;
    public double Pp_Pace_UW;

    public double Pp_Pace_SR;
    public double Pp_Pace_NR;
    public double Pp_Pace_FR;
    public double Pp_Pace_UR;

    public PacePreset(int pp_Type, double pp_Pace_SW, double pp_Pace_NW, double pp_Pace_FW, double pp_Pace_UW, double pp_Pace_SR, double pp_Pace_NR, double pp_Pace_FR, double pp_Pace_UR) {
        Pp_Type = pp_Type;
        Pp_Pace_SW = pp_Pace_SW;
        Pp_Pace_NW = pp_Pace_NW;
        Pp_Pace_FW = pp_Pace_FW;
        Pp_Pace_UW = pp_Pace_UW;

        Pp_Pace_SR = pp_Pace_SR;
        Pp_Pace_NR = pp_Pace_NR;
        Pp_Pace_FR = pp_Pace_FR;
        Pp_Pace_UR = pp_Pace_UR;
    }
}
