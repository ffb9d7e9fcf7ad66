/*
 * Holds one feed entry with its author's nickname, profile image and level, its text, counts and
 * images, and parcels it so it can pass between Android components. The Parcel constructor reads
 * fields in the same order writeToParcel writes them. The int flags isOwner, isEditor and isLike
 * become booleans that are true only for 1. Only feedImage, isLike and likeCount can change after
 * construction, through their setters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class FeedObject implements Parcelable{

    Date registDate;
    int userID;
    String nickname;
    String profileImage;
    int feedID;
    String title;
    String content;
    int level;
    int likeCount;
    int replyCount;
    int imageCount;
    String feedImage;
    List<String> feedImages;
    int isOwner;
    int isEditor;
    int isLike;

    protected FeedObject(Parcel in) {
        // registDate is restored from epoch milliseconds, so writeToParcel needs a non-null date.
        this.registDate = new Date(in.readLong());
        this.userID = in.readInt();
        this.nickname = in.readString();
        this.profileImage = in.readString();
        this.feedID = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.level = in.readInt();
        this.likeCount = in.readInt();
        this.replyCount = in.readInt();
        this.imageCount = in.readInt();
        this.feedImage = in.readString();
        // Pairs with writeStringList; the list comes back as a new ArrayList, and a null list that
        // was written comes back as null.
        this.feedImages = in.createStringArrayList();
        this.isOwner = in.readInt();
        this.isEditor = in.readInt();
        this.isLike = in.readInt();
    }

    public String getContent() {
        return this.content;
    }

    public int getFeedID() {
        return this.feedID;
    }

    public String getFeedImage() {
        return this.feedImage;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it also change this object.
     */
    public List<String> getFeedImages(){return this.feedImages;}

    public int getImageCount() {
        return this.imageCount;
    }

    public boolean getIsEditor() {
        return this.isEditor == 1 ? true:false;
    }

    public boolean getIsLike() {
        return this.isLike == 1 ? true:false;
    }

    public boolean getIsOwner() {
        return this.isOwner == 1 ? true:false;
    }

    public int getLevel() {
        return this.level;
    }

    public int getLikeCount() {
        return this.likeCount;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public Date getRegistDate() {
        return this.registDate;
    }

    public int getReplyCount() { return this.replyCount; }

    public String getTitle() {
        return this.title;
    }

    public int getUserID() {
        return this.userID;
    }

    public boolean isLeader() {
        // Compares the raw level to 1; any other value, including 0, is not a leader.
        return level == 1;
    }

    public void setFeedImage(String imageUrl){
        this.feedImage = imageUrl;
    }

    public void setIsLike(int likeOrNot){
        // Takes the raw flag; getIsLike reports true only for 1, so any other value, such as 2,
        // reads as not liked.
        this.isLike = likeOrNot;
    }

    public void setLikeCount(int likeCount){
        // Stores the count as given; nothing here keeps it consistent with isLike, so the two are
        // set separately.
        this.likeCount = likeCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.registDate.getTime());
        dest.writeInt(this.userID);
        dest.writeString(this.nickname);
        dest.writeString(this.profileImage);
        dest.writeInt(this.feedID);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.level);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.replyCount);
        dest.writeInt(this.imageCount);
        dest.writeString(this.feedImage);
        // Written between feedImage and isOwner; the constructor must read it at the same
        // position.
        dest.writeStringList(feedImages);
        dest.writeInt(this.isOwner);
        dest.writeInt(this.isEditor);
        dest.writeInt(this.isLike);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedObject> CREATOR = new Parcelable.Creator<FeedObject>() {
        @Override
        public FeedObject createFromParcel(Parcel source) {
            return new FeedObject(source);  //using parcelable constructor
        }

        @Override
        public FeedObject[] newArray(int size) {
            return new FeedObject[size];
        }
    };
}
