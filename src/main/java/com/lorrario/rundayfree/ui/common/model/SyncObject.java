/*
 * Carries one exercise's display values as strings, each starting empty rather than null, together
 * with an Exercise row that starts null.
 */
package com.lorrario.rundayfree.ui.common.model;

import com.lorrario.rundayfree.common.db.table.Exercise;

public class SyncObject {
    public String date = "";
    public String plan = "";
    public String course = "";
    public String distance = "";
    public String time = "";
    public String pace = "";
    public String calorie = "";
    public Exercise exercise;
}
