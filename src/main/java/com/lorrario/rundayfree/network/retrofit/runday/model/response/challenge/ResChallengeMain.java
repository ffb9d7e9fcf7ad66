/*
 * Extends BaseResponse to hold several lists of ChallengeMainObject entries side by side: a
 * general list plus invited, joined and available lists, along with an invited count and a
 * ChallengeAvailableCountObject of counts. Every field is public and also has a plain getter and
 * setter with no checks or copying, so callers share the stored list references. Nothing here ties
 * invitedCount to the size of invitedlist, or availableCounts to availablelist; each value is kept
 * exactly as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeAvailableCountObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;

import java.util.List;

public class ResChallengeMain extends BaseResponse {
    public List<ChallengeMainObject> list;
    /**
     * Separate from invitedlist, so it can differ from that list's size.
     */
    public int invitedCount;
    /**
     * Null until set; the zero defaults inside ChallengeAvailableCountObject only apply once an
     * instance exists.
     */
    public ChallengeAvailableCountObject availableCounts;
    public List<ChallengeMainObject> invitedlist;
    public List<ChallengeMainObject> joinedlist;
    public List<ChallengeMainObject> availablelist;

    public ChallengeAvailableCountObject getAvailableCounts() {
        return availableCounts;
    }

    public List<ChallengeMainObject> getAvailablelist() {
        return availablelist;
    }

    public int getInvitedCount() {
        return invitedCount;
    }

    public List<ChallengeMainObject> getInvitedlist() {
        return invitedlist;
    }

    public List<ChallengeMainObject> getJoinedlist() {
        return joinedlist;
    }

    public List<ChallengeMainObject> getList() {
        return list;
    }

    public void setAvailableCounts(ChallengeAvailableCountObject availableCounts) {
        this.availableCounts = availableCounts;
    }

    public void setAvailablelist(List<ChallengeMainObject> availablelist) {
        this.availablelist = availablelist;
    }

    public void setInvitedCount(int invitedCount) {
        this.invitedCount = invitedCount;
    }

    public void setInvitedlist(List<ChallengeMainObject> invitedlist) {
        this.invitedlist = invitedlist;
    }

    public void setJoinedlist(List<ChallengeMainObject> joinedlist) {
        this.joinedlist = joinedlist;
    }

    public void setList(List<ChallengeMainObject> list) {
        this.list = list;
    }
}
