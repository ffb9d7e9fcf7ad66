/*
 * Wraps one public list of found-friend entries. Its shape matches the nickname search class, but
 * the two are separate types, so one cannot be assigned to the other.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFindFriendsInfo;

import app.version.ApiResponse;

import java.util.List;

public class FriendFindNickEmailResponse extends ApiResponse {
    public List<RunDayFindFriendsInfo> friendsList;

    public List<RunDayFindFriendsInfo> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<RunDayFindFriendsInfo> friendsList) {
        this.friendsList = friendsList;
    }
}
