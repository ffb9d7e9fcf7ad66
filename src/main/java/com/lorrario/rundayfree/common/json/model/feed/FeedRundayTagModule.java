/*
 * Holds a tag group number and a second int value; an object whose group is never assigned reports
 * -1, not 0.
 */
package com.lorrario.rundayfree.common.json.model.feed;

public class FeedRundayTagModule {
    public int T_Group = -1;
    public int T_Group_ST;

    public int getT_Group() {
        return T_Group;
    }

    public int getT_Group_ST() {
        return T_Group_ST;
    }

    public void setT_Group(int t_Group) {
        T_Group = t_Group;
    }

    public void setT_Group_ST(int t_Group_ST) {
        T_Group_ST = t_Group_ST;
    }
}
