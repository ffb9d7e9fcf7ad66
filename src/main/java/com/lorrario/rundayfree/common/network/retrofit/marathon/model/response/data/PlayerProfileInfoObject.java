/*
 * Player profile that Android components can pass as a Parcelable, holding nickname, image,
 * joinNumber, gender, birthday, ageGroup, location and a live flag. CREATOR rebuilds it through
 * the protected constructor, which reads values in the same order writeToParcel writes them.
 * gender is the only field with a setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerProfileInfoObject implements Parcelable{
    String nickname;
    String profileImage;
    String joinNumber;
    int gender;
    String birthday;
    int ageGroup;
    String location;
    int isLive;

    /**
     * The string reads and the three int reads (gender, ageGroup, isLive) are interleaved exactly
     * as they were written. Reordering either side would shift values into the wrong fields, for
     * example reading the written joinNumber into profileImage.
     */
    protected PlayerProfileInfoObject(Parcel parcel) {
        nickname = parcel.readString();
        profileImage = parcel.readString();
        joinNumber = parcel.readString();
        gender = parcel.readInt();
        birthday = parcel.readString();
        ageGroup = parcel.readInt();
        location = parcel.readString();
        isLive = parcel.readInt();
    }
    public static final Creator<PlayerProfileInfoObject> CREATOR = new Creator<PlayerProfileInfoObject>() {
        @Override
        public PlayerProfileInfoObject createFromParcel(Parcel in) {
            return new PlayerProfileInfoObject(in);
        }
        @Override
        public PlayerProfileInfoObject[] newArray(int size) {
            return new PlayerProfileInfoObject[size];
        }
    };

    public String getJoinNumber() {
        return joinNumber;
    }
    public String getLocation() {
        return location;
    }
    public String getNickname() {
        return nickname;
    }
    public String getProfileImage() {
        return profileImage;
    }
    public int getAgeGroup() {
        return ageGroup;
    }
    public int getGender() {
        return gender;
    }
    /**
     * isLive is kept as an int, not a boolean, and is returned unchanged, so callers must compare
     * it with a number.
     */
    public int getLive() {
        return isLive;
    }
    public String getBirthday() {
        return birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(profileImage);
        dest.writeString(joinNumber);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(ageGroup);
        dest.writeString(location);
        dest.writeInt(isLive);
    }
}
