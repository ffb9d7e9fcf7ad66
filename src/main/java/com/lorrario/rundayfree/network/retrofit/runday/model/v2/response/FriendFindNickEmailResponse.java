/*
 * Wraps a list of RunDayFindFriendsInfo results in friendsList, public and with accessors. Its
 * shape matches FriendFindNickNameResponse, and the list is null until assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFindFriendsInfo;

import java.util.List;

public class FriendFindNickEmailResponse extends BaseResponse {

    public List<RunDayFindFriendsInfo> friendsList;

    public List<RunDayFindFriendsInfo> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<RunDayFindFriendsInfo> friendsList) {
        this.friendsList = friendsList;
    }
}
