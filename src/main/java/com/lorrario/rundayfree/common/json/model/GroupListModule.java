/*
 * Holds one group id with its plan list and an ST value. T_Group starts at -1 and T_Group_Plan
 * starts as an empty list, so getT_Group_Plan is non-null until setT_Group_Plan replaces it.
 */
package com.lorrario.rundayfree.common.json.model;

import java.util.ArrayList;

public class GroupListModule {
	public int T_Group = -1;
	public ArrayList<Integer> T_Group_Plan = new ArrayList<>();
	public int T_Group_ST;

	public int getT_Group() {
		return T_Group;
	}

	public ArrayList<Integer> getT_Group_Plan() {
		return T_Group_Plan;
	}

	public int getT_Group_ST() {
		return T_Group_ST;
	}

	public void setT_Group(int t_Group) {
		T_Group = t_Group;
	}

	public void setT_Group_Plan(ArrayList<Integer> t_Group_Plan) {
		T_Group_Plan = t_Group_Plan;
	}

	public void setT_Group_ST(int t_Group_ST) {
		T_Group_ST = t_Group_ST;
	}
}
