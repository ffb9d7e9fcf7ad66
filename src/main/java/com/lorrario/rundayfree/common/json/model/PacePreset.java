/*
 * Holds one preset type and eight pace values. The constructor maps its arguments in order to the
 * SW, NW, FW and UW fields and then to the SR, NR, FR and UR fields, all public and mutable.
 */
package com.lorrario.rundayfree.common.json.model;

public class PacePreset{
	public int Pp_Type;
	public double Pp_Pace_SW;
	public double Pp_Pace_NW;
	public double Pp_Pace_FW;
	public double Pp_Pace_UW;
	public double Pp_Pace_SR; //Slow
	public double Pp_Pace_NR; //Normal
	public double Pp_Pace_FR; //Fast
	public double Pp_Pace_UR; //Ultra
	public PacePreset(int t, double sw, double nw, double fw, double uw, double sr, double nr, double fr, double ur)
	{
		Pp_Type = t;
		Pp_Pace_SW = sw;
		Pp_Pace_NW = nw;
		Pp_Pace_FW = fw;
		Pp_Pace_UW = uw;
		Pp_Pace_SR = sr;
		Pp_Pace_NR = nr;
		Pp_Pace_FR = fr;
		Pp_Pace_UR = ur;
	}






}
