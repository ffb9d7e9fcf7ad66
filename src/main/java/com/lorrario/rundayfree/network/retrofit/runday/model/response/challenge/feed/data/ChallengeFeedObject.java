/*
 * Feed entry model used both as a deserialized response item and as a Parcelable. The getIs*
 * methods turn its int status fields into booleans, treating only the value 1 as true. The
 * protected constructor, reached through CREATOR, and writeToParcel must list the same fields in
 * the same order, and regdate travels as epoch milliseconds from Date.getTime. The date getters
 * pass the stored Date through DateConverter.convert instead of returning it raw.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.dialog.spinnerdatepicker.DateConverter;

import java.util.Date;
import java.util.List;

public class ChallengeFeedObject implements Parcelable {

    Date regdate;
    /**
     * Only 1 makes getIsUcc return true; 0, 2 or any other value reads as false.
     */
    int uccYesNo;
    int userID;
    String nickname;
    String profileImage;
    int feedID;
    String title;
    String content;
    int likeCount;
    int replyCount;
    int imageCount;
    String feedImage;

    /**
     * The getIs* methods below read these four ints as booleans, true only when a value equals 1,
     * while setIsLike stores the raw int.
     */
    int isHost;
    int isOwner;
    int isEditor;
    int isLike;

    List<String> feedImages;
    /**
     * isNoticeFeed compares this to 1, so a hashtag id of 1 marks the entry as a notice.
     */
    int feedHashtagID;

    Date eDate;

    protected ChallengeFeedObject(Parcel in) {
        // Reads mirror writeToParcel field for field: regdate as a long, then userID through
        // isLike. uccYesNo, feedImages, feedHashtagID and eDate are neither written nor read, so
        // after a parcel round trip they keep their defaults of 0 or null.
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

    public boolean getIsUcc() {
        return (uccYesNo == 1);
    }

    public int getUserID() {
        return userID;
    }

    public int getFeedID() {
        return feedID;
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

    public Date getRegistDate() {
        // Returns the result of DateConverter.convert on regdate, not the field itself; getEdate
        // does the same with eDate.
        return DateConverter.convert(regdate);
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFeedImage() {
        return feedImage;
    }



    public void setFeedImage(String feedImage){ 
        this.feedImage=feedImage; 
    }

    public void setLikeCount(int likeCount){ 
        this.likeCount=likeCount; 
    }

    public void setIsLike(int isLike){ 
        this.isLike=isLike; 
    }

    public boolean getIsHost() {
        return isHost == 1; 
    }

    public boolean getIsOwner() {
        return isOwner == 1; 
    }

    public boolean getIsEditor() {
        return isEditor == 1; 
    }

    public boolean getIsLike() {
        return isLike == 1; 
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing ChallengeFeedObject;
     * only its image field is exposed.
     */
    public class feedImage {
        String image;
        public String getImage(){
            return image;
        }
    }

    public int getFeedHashtagID() {
        return feedHashtagID;
    }

    public boolean isNoticeFeed() {
        return feedHashtagID == 1;
    }

    public List<String> getFeedImages() {
        return feedImages;
    }

    public Date getEdate() {
        return DateConverter.convert(eDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // This write order is the contract with the protected constructor, so a newly parcelled
        // field must be added at the same position in both.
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
    }
}
