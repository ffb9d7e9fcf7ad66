/*
 * Callback contract for the marathon list: one method for the sort row, one receiving the tapped
 * race object.
 */
package app.marathon.list;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;

/**
 * Taps in the marathon list: the sort row and a race row.
 */
public interface MarathonItemListener {

	void onSortClick();

	void onRaceClick(RaceMarathonObject race);
}
