/*
 * Same shape as FriendFindNickEmailResponse: one public friendsList of RunDayFindFriendsInfo with
 * a getter and setter, returned as the stored reference and null until set.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFindFriendsInfo;

import java.util.List;

public class FriendFindNickNameResponse extends BaseResponse {
    public List<RunDayFindFriendsInfo> friendsList;

    public List<RunDayFindFriendsInfo> getFriendsList() {
        return friendsList;
    }

    public void setFriendsList(List<RunDayFindFriendsInfo> friendsList) {
        this.friendsList = friendsList;
    }
}
