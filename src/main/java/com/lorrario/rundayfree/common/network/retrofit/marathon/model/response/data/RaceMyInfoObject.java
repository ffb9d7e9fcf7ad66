/*
 * Holds the user's own entry in a competition and maps its raw integer codes to enums.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.MarathonRaceServerState;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.RaceParticipant;

public class RaceMyInfoObject
{
	int    competitionID;
	int    status;
	int    isJoin;
	String userNumber;
	int		paymentYesNo;

	public int getCompetitionID() { return competitionID; }

	public String getUserNumber() { return userNumber; }

	/**
	 * Only the value 1 counts as paid; 0 or any other number gives false.
	 */
	public boolean isPaymentUser() { return (paymentYesNo == 1); }

	public RaceParticipant getJoinStatus()
	{
		// isJoin is used as an ordinal index and must lie within RaceParticipant's range.
		return RaceParticipant.values()[isJoin];
	}

	public MarathonRaceServerState getStatus() {
		// server codes are shifted by one; anything above 5 maps to ETC
		int pos = status + 1;
		// For example, status 0 gives index 1, status 5 gives index 6, and status 9 gives the ETC
		// ordinal.
		if(status > 5) {
			pos = MarathonRaceServerState.ETC.ordinal();
		}

		return MarathonRaceServerState.values()[pos];
	}
}
