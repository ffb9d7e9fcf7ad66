/*
 * Groups ChallengeMainObject entries into four lists: available, invited, joined and a general
 * list. It also holds a ChallengeAvailableCountObject and an invitedCount. Every field is public
 * with a matching getter and setter, and each accessor stores or returns the reference unchanged.
 * invitedCount is stored apart from invitedlist, so nothing here keeps it equal to
 * invitedlist.size(). Each list is null, not empty, until assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeAvailableCountObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeMainObject;

import app.version.ApiResponse;

import java.util.List;

public class ResChallengeMain extends ApiResponse {
    public ChallengeAvailableCountObject availableCounts;
    /**
     * The lowercase "list" spelling (availablelist, invitedlist, joinedlist) is repeated in the
     * getter and setter names. Renaming a field means renaming its accessors with it.
     */
    public List<ChallengeMainObject> availablelist;
    public int invitedCount;
    public List<ChallengeMainObject> invitedlist;
    public List<ChallengeMainObject> joinedlist;
    public List<ChallengeMainObject> list;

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
