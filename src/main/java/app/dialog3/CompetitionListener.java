/*
 * Callback contract for receiving a single competition info entry from marathon broadcast data.
 */
package app.dialog3;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonBroadcast;

public interface CompetitionListener {
	public void onCompetitionInfo(ResMarathonBroadcast.CompetitionInfo competitionInfo);
}
