/*
 * Holds one reply with its author's ID, nickname, profile image and level, plus its text and owner
 * and editor flags, and parcels it so it can pass between Android components. Fields are read back
 * in the order writeToParcel writes them, with registDate last. Only content can be changed after
 * construction.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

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
        this.userID = in.readInt();
        this.nickname = in.readString();
        this.profileImage = in.readString();
        this.level = in.readInt();
        this.replyID = in.readInt();
        this.content = in.readString();
        this.isOwner = in.readInt();
        this.isEditor = in.readInt();
        // Unlike the other feed classes, the date is sent as a Serializable rather than a long, so
        // a null registDate survives a round trip instead of failing in getTime.
        this.registDate = (Date) in.readSerializable();
    }

    public String getContent() {
        return content;
    }

    public boolean getIsEditor() {
        // True only when isEditor is 1; getIsOwner follows the same rule.
        return this.isEditor == 1 ? true : false;
    }

    public boolean getIsOwner() {
        return this.isOwner == 1 ? true : false;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public Date getRegistDate() {
        return this.registDate;
    }

    public int getReplyID() {
        return this.replyID;
    }

    public int getUserID() {
        return this.userID;
    }

    public void setContent(String content){
        // The only setter; it replaces the text without touching any other field.
        this.content = content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userID);
        dest.writeString(this.nickname);
        dest.writeString(this.profileImage);
        dest.writeInt(this.level);
        dest.writeInt(this.replyID);
        dest.writeString(this.content);
        dest.writeInt(this.isOwner);
        dest.writeInt(this.isEditor);
        dest.writeSerializable(this.registDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedReplyObject> CREATOR = new Parcelable.Creator<FeedReplyObject>() {
        @Override
        public FeedReplyObject createFromParcel(Parcel source) {
            return new FeedReplyObject(source);  //using parcelable constructor
        }

        @Override
        public FeedReplyObject[] newArray(int size) {
            return new FeedReplyObject[size];
        }
    };
}
