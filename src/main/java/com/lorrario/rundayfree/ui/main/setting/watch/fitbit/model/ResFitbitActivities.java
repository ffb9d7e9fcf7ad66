/*
 * Wraps the activity list of a response; the getter returns the stored list itself.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.fitbit.model;

import java.util.List;

public class ResFitbitActivities {

	private List<ResFitbitActivity> activities;

	public List<ResFitbitActivity> getActivities() {
		return activities;
	}
}
