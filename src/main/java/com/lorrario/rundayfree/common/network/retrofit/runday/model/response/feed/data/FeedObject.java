/*
 * Holds one feed post with its author, text, counters, images and per-viewer flags, and is
 * Parcelable so it can pass between Android components. The Parcel constructor and writeToParcel
 * share one field order, with the image list placed between feedImage and isOwner. Three setters
 * let callers update the like flag, like count and main image in place, while the boolean getters
 * turn the int flags into true only for exactly 1.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

public class FeedObject implements Parcelable {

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
        // Read order must match writeToParcel exactly, because inserting or moving one read shifts
        // every field after it. The date arrives as epoch milliseconds.
        registDate = new Date(in.readLong());
        userID = in.readInt();
        nickname = in.readString();
        profileImage = in.readString();
        feedID = in.readInt();
        title = in.readString();
        content = in.readString();
        level = in.readInt();
        likeCount = in.readInt();
        replyCount = in.readInt();
        imageCount = in.readInt();
        feedImage = in.readString();
        // createStringArrayList pairs with writeStringList in writeToParcel and rebuilds the image
        // paths as an ArrayList of strings.
        feedImages = in.createStringArrayList();
        isOwner = in.readInt();
        isEditor = in.readInt();
        isLike = in.readInt();
    }

    public static final Creator<FeedObject> CREATOR = new Creator<FeedObject>() {
        @Override
        public FeedObject createFromParcel(Parcel in) {
            return new FeedObject(in);
        }

        @Override
        public FeedObject[] newArray(int size) {
            return new FeedObject[size];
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

    public int getFeedID() {
        return feedID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getLevel() {
        return level;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getFeedImage() {
        return feedImage;
    }

    public List<String> getFeedImages() {
        return feedImages;
    }

    // 1: 리더, 2, 매니저, 3: 멤버
    public boolean isLeader() {
        // Only level 1 is treated as leader, so managers (2) and members (3) both return false.
        if (this.level == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each of the three flag getters returns true only when its field is exactly 1, and false for
     * 0 or any other value.
     */
    public boolean getIsOwner() {
        boolean result = false;

        if (isOwner == 1) {
            result = true;
        }

        return result;
    }

    public boolean getIsEditor() {
        boolean result = false;

        if (isEditor == 1) {
            result = true;
        }

        return result;
    }

    public boolean getIsLike() {
        boolean result = false;

        if (isLike == 1) {
            result = true;
        }

        return result;
    }

    /**
     * Takes the raw int, so pass 1 to mark the feed as liked; getIsLike reports false for any
     * other value.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    /**
     * likeCount is not tied to isLike, so a caller that changes one must update the other itself.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getTime is called without a check, so registDate must be set before this object is
        // parceled.
        dest.writeLong(registDate.getTime());
        dest.writeInt(userID);
        dest.writeString(nickname);
        dest.writeString(profileImage);
        dest.writeInt(feedID);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(level);
        dest.writeInt(likeCount);
        dest.writeInt(replyCount);
        dest.writeInt(imageCount);
        dest.writeString(feedImage);
        dest.writeStringList(feedImages);
        dest.writeInt(isOwner);
        dest.writeInt(isEditor);
        dest.writeInt(isLike);
    }
}
