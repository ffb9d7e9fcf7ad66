/*
 * Feed entry model whose flags arrive as ints and are turned into booleans by getters that test
 * for exactly 1. It moves between components as a Parcelable: writeToParcel and the Parcel
 * constructor must list the fields in the same order, and CREATOR is the entry point for
 * rebuilding. Only likeCount, isLike and feedImage can be changed after construction, so like
 * state and the single image can be updated in place.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;

import java.util.Date;
import java.util.List;

/**
 * Feed entry shared by the list, detail and main responses; all of its fields survive
 * parceling.
 */
public class ChallengeFeedObject implements Parcelable {

    /**
     * Int flag read by getIsUcc; only the value 1 counts as true.
     */
    int uccYesNo;
    /**
     * Hashtag ID of the feed; the value 1 is what isNoticeFeed checks for.
     */
    int feedHashtagID;
    Date regdate;
    Date eDate;
    int userID;
    String nickname;
    String profileImage;
    int feedID;
    String title;
    String content;
    int likeCount;
    int replyCount;
    int imageCount;
    /**
     * Holds multiple image strings alongside the single feedImage; imageCount is a separate field
     * and is not derived from this list's size.
     */
    List<String> feedImages;
    String feedImage;
    int isHost;
    int isOwner;
    int isEditor;
    int isLike;

    /**
     * Must read in exactly the order writeToParcel writes. eDate is preceded by a presence flag,
     * so a null end date is rebuilt as null.
     */
    protected ChallengeFeedObject(Parcel in) {
        regdate = new Date(in.readLong());
        userID = in.readInt();
        nickname = in.readString();
        profileImage = in.readString();
        feedID = in.readInt();
        title = in.readString();
        content = in.readString();
        likeCount = in.readInt();
        replyCount = in.readInt();
        imageCount = in.readInt();
        feedImage = in.readString();
        isHost = in.readInt();
        isOwner = in.readInt();
        isEditor = in.readInt();
        isLike = in.readInt();
        uccYesNo = in.readInt();
        feedHashtagID = in.readInt();
        eDate = in.readByte() != 0 ? new Date(in.readLong()) : null;
        feedImages = in.createStringArrayList();
    }

    public static final Creator<ChallengeFeedObject> CREATOR = new Creator<ChallengeFeedObject>() {
        @Override
        public ChallengeFeedObject createFromParcel(Parcel in) {
            return new ChallengeFeedObject(in);
        }

        @Override
        public ChallengeFeedObject[] newArray(int size) {
            return new ChallengeFeedObject[size];
        }
    };

    /*getter*/
    public Date getRegistDate() {
        // Returns the result of DateTimeUtils.toUtcDate(regdate) rather than the stored Date
        // itself.
        return DateTimeUtils.toUtcDate(regdate);
    }

    /**
     * eDate may be null here, because the Parcel constructor allows it; what toUtcDate does with
     * null decides the result.
     */
    public Date getEdate() {
        return DateTimeUtils.toUtcDate(eDate);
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

    public int getLikeCount() {
        return likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public List<String> getFeedImages() {
        return feedImages;
    }

    public String getFeedImage() {
        return feedImage;
    }

    public boolean getIsHost() {
        // Only exactly 1 is true; 0, 2 or any other value gives false.
        if (isHost == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getIsOwner() {
        // Follows the same exactly-1 rule as getIsHost.
        if (isOwner == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getIsEditor() {
        // Follows the same exactly-1 rule as getIsHost.
        if (isEditor == 1) {
            return true;
        } else {
            return false;
        }
    }

    public int getFeedHashtagID() {
        return feedHashtagID;
    }

    public boolean isNoticeFeed() {
        // A feed counts as a notice only when its hashtag ID equals 1; for example, 1 gives true
        // and 2 gives false.
        return (feedHashtagID == 1);
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    public boolean getIsLike() {
        return isLike == 1;
    }

    public boolean getIsUcc() {
        return uccYesNo == 1;
    }

    /**
     * Takes the raw int, so pass 1 for liked; getIsLike treats only 1 as true.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Updated independently of isLike; nothing here keeps the count and the flag consistent.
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
        // getTime() is called without a null check, so regdate must be set before parceling; the
        // constructor always rebuilds it as a non-null Date.
        dest.writeLong(regdate.getTime());
        dest.writeInt(userID);
        dest.writeString(nickname);
        dest.writeString(profileImage);
        dest.writeInt(feedID);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(likeCount);
        dest.writeInt(replyCount);
        dest.writeInt(imageCount);
        dest.writeString(feedImage);
        dest.writeInt(isHost);
        dest.writeInt(isOwner);
        dest.writeInt(isEditor);
        dest.writeInt(isLike);
        dest.writeInt(uccYesNo);
        dest.writeInt(feedHashtagID);
        // The presence byte tells the reader whether a long follows, which is how a missing end
        // date is carried.
        dest.writeByte((byte) (eDate != null ? 1 : 0));
        if (eDate != null) {
            dest.writeLong(eDate.getTime());
        }
        // Written last to match createStringArrayList at the end of the constructor; a null list
        // comes back as null.
        dest.writeStringList(feedImages);
    }

    /**
     * Non-static inner class holding one image string; because it is an inner class, each instance
     * is tied to an enclosing ChallengeFeedObject.
     */
    public class feedImage {
        String image;

        public String getImage() {
            return image;
        }
    }
}
