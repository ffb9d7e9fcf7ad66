/*
 * Holds one reply to a feed, with its author, level, ID, text and owner/editor flags, and travels
 * between Android components as a Parcelable. Unlike the other Parcelable models here, registDate
 * goes through the Serializable path and sits last in the parcel instead of first as a long.
 * setContent is the only setter, so callers can change the reply text in place. The owner and
 * editor getters return true only for exactly 1.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Parcelable reply. The Parcel constructor and writeToParcel handle the same nine fields in the
 * same order.
 */
public class FeedReplyObject implements Parcelable {

    Date registDate;

    int userID;
    String nickname;
    String profileImage;
    int level;
    int replyID;
    String content;
    int isOwner;
    int isEditor;


    protected FeedReplyObject(Parcel in) {
        userID = in.readInt();
        nickname = in.readString();
        profileImage = in.readString();
        level = in.readInt();
        replyID = in.readInt();
        content = in.readString();
        isOwner = in.readInt();
        isEditor = in.readInt();
        // This is read last because writeToParcel writes it last. The cast to Date holds for data
        // written by this class, since the value written is a Date.
        registDate = (Date) in.readSerializable();
    }

    public static final Creator<FeedReplyObject> CREATOR = new Creator<FeedReplyObject>() {
        @Override
        public FeedReplyObject createFromParcel(Parcel in) {
            return new FeedReplyObject(in);
        }

        @Override
        public FeedReplyObject[] newArray(int size) {
            return new FeedReplyObject[size];
        }
    };

    public Date getRegistDate() {
        return registDate;
    }

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getReplyID() {
        return replyID;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsOwner() {
        boolean result = false;

        // Any isOwner value other than 1, such as 0 or 2, leaves the result false.
        if (isOwner == 1) {
            result = true;
        }

        return result;
    }

    public boolean getIsEditor() {
        boolean result = false;

        // The same exactly-1 rule applies to isEditor.
        if (isEditor == 1) {
            result = true;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userID);
        dest.writeString(nickname);
        dest.writeString(profileImage);
        dest.writeInt(level);
        dest.writeInt(replyID);
        dest.writeString(content);
        dest.writeInt(isOwner);
        dest.writeInt(isEditor);
        // This write is paired with the final read in the constructor, and moving it means moving
        // that read to the same position.
        dest.writeSerializable(registDate);
    }
}
