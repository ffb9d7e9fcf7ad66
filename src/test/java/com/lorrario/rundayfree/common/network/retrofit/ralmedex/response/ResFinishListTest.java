/*
 * Feeds Gson a finish list of two runners and checks that isFinish follows the rank field: rank 1
 * reads as finished, rank 0 as not finished.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** The room's finish list as the lobby server's JSON arrives through Gson. */
public class ResFinishListTest {

    @Test
    public void rankedRunnersHaveFinishedAndRankZeroHasNot() {
        ResFinishList list = new Gson().fromJson("{\"finishList\":[{\"rank\":1,\"nickname\":\"a\"},"
                + "{\"rank\":0,\"nickname\":\"b\"}]}", ResFinishList.class);
        assertTrue(list.getFinishList().get(0).isFinish());
        assertFalse(list.getFinishList().get(1).isFinish());
    }
}
