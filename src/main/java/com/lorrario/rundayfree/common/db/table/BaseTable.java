/*
 * Supplies the ORMLite generated integer primary key and shared column-name constants that the
 * other table classes inherit.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class BaseTable {
	public static final String ID = "id";
	public static final String PLAN_ID = "planId";
	public static final String COURSE_ID = "courseId";
	@DatabaseField(generatedId = true)
	protected int id;

	public int getId() {
		return id;
	}

}
