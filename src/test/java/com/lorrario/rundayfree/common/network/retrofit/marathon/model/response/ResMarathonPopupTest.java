/*
 * Parses sample marathon server JSON into ResMarathonPopup with Gson and checks how isJoin and the
 * user info's status are read from the raw numbers.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.MarathonRaceServerState;

import org.junit.Test;

/** The participation popup as the marathon server's JSON arrives through Gson. */
public class ResMarathonPopupTest {

    private static ResMarathonPopup parse(String userInfo) {
        // Wraps the given userInfo object in a response whose Result is 30000.
        return new Gson().fromJson("{\"Result\":30000,\"userInfo\":" + userInfo + "}", ResMarathonPopup.class);
    }

    @Test
    public void onlyAPlainParticipantHasJoined() {
        assertTrue(parse("{\"isJoin\":1}").isJoin());
        assertFalse(parse("{\"isJoin\":0}").isJoin());
        // Any isJoin value other than 1 counts as not joined.
        assertFalse(parse("{\"isJoin\":2}").isJoin());
    }

    @Test
    public void serverStateIsShiftedByOneAndUnknownStatesAreEtc() {
        assertEquals(MarathonRaceServerState.BEFORE_READY, parse("{\"status\":0}").getUserInfo().getStatus());
        // Raw status 0 gives BEFORE_READY and 5 gives GIVE_UP; a value with no state, such as 9,
        // falls to ETC.
        assertEquals(MarathonRaceServerState.GIVE_UP, parse("{\"status\":5}").getUserInfo().getStatus());
        assertEquals(MarathonRaceServerState.ETC, parse("{\"status\":9}").getUserInfo().getStatus());
    }
}
