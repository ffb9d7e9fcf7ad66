/*
 * Collects the friends-list payload: three friend lists, the current user's own email, nickname,
 * profile image, last training time and UID, and a news flag. friendsList and secretFriendsList
 * share the RunDayFriendsInfo type, while trainingFriendsList uses RunDayTrainingFriendsInfo, so
 * code that merges the lists must handle two element types.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RunDayTrainingFriendsInfo;

import java.util.List;

public class GetFriendsListResponse extends BaseResponse {
    public List<RunDayFriendsInfo> friendsList;
    public List<RunDayFriendsInfo> secretFriendsList;
    public List<RunDayTrainingFriendsInfo> trainingFriendsList;
    public String myEmail;
    /**
     * Kept as a string, not as a parsed time.
     */
    public String myLastTrainingTime;
    public String myNickname;
    public String myProfileImage;
    /**
     * A primitive long, so it reads 0 when never set rather than null.
     */
    public long myUID;
    /**
     * A primitive boolean, so it reads false when never set.
     */
    public boolean IsNewsHave;

    public List<RunDayFriendsInfo> getFriendsList() {
        return friendsList;
    }

    public String getMyEmail() {
        return myEmail;
    }

    public String getMyLastTrainingTime() {
        return myLastTrainingTime;
    }

    public String getMyNickname() {
        return myNickname;
    }

    public String getMyProfileImage() {
        return myProfileImage;
    }

    public long getMyUID() {
        return myUID;
    }

    public List<RunDayFriendsInfo> getSecretFriendsList() {
        return secretFriendsList;
    }

    public List<RunDayTrainingFriendsInfo> getTrainingFriendsList() {
        return trainingFriendsList;
    }

    /**
     * The getter keeps the field's capital I, which gives it the doubled isIs prefix.
     */
    public boolean isIsNewsHave() {
        return IsNewsHave;
    }

    public void setFriendsList(List<RunDayFriendsInfo> friendsList) {
        this.friendsList = friendsList;
    }

    /**
     * The parameter differs from the field only in case, so no this qualifier is needed.
     */
    public void setIsNewsHave(boolean isNewsHave) {
        IsNewsHave = isNewsHave;
    }

    public void setMyEmail(String myEmail) {
        this.myEmail = myEmail;
    }

    public void setMyLastTrainingTime(String myLastTrainingTime) {
        this.myLastTrainingTime = myLastTrainingTime;
    }

    public void setMyNickname(String myNickname) {
        this.myNickname = myNickname;
    }

    public void setMyProfileImage(String myProfileImage) {
        this.myProfileImage = myProfileImage;
    }

    public void setMyUID(long myUID) {
        this.myUID = myUID;
    }

    public void setSecretFriendsList(List<RunDayFriendsInfo> secretFriendsList) {
        this.secretFriendsList = secretFriendsList;
    }

    public void setTrainingFriendsList(List<RunDayTrainingFriendsInfo> trainingFriendsList) {
        this.trainingFriendsList = trainingFriendsList;
    }
}
