/*
 * Holds a player's profile (nickname, image, join number, gender, birthday, age group, location
 * and a live flag stored as an int) and implements Parcelable so it can move between Android
 * components. writeToParcel and the Parcel constructor, reached through CREATOR, must handle the
 * eight fields in the same order and with the same types.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerProfileInfoObject implements Parcelable {
    String nickname;
    String profileImage;
    String joinNumber;
    int gender;
    String birthday;
    int ageGroup;
    String location;
    int isLive;

    public int getAgeGroup() {
        return ageGroup;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getJoinNumber() {
        return joinNumber;
    }

    /**
     * Returns the int isLive field as is, with no conversion to a boolean.
     */
    public int getLive() {
        return isLive;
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

    /**
     * This is the only mutator in the class, so gender is the one field callers can change after
     * the object is built.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null: Parcel.writeString accepts null and readString returns it, so
        // a null nickname or location survives the round trip.
        dest.writeString(this.nickname);
        dest.writeString(this.profileImage);
        dest.writeString(this.joinNumber);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeInt(this.ageGroup);
        dest.writeString(this.location);
        dest.writeInt(this.isLive);
    }

    protected PlayerProfileInfoObject(Parcel in) {
        this.nickname = in.readString();
        this.profileImage = in.readString();
        this.joinNumber = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.ageGroup = in.readInt();
        this.location = in.readString();
        this.isLive = in.readInt();
    }

    public static final Parcelable.Creator<PlayerProfileInfoObject> CREATOR = new Parcelable.Creator<PlayerProfileInfoObject>() {
        @Override
        public PlayerProfileInfoObject createFromParcel(Parcel source) {
            return new PlayerProfileInfoObject(source);
        }

        @Override
        public PlayerProfileInfoObject[] newArray(int size) {
            return new PlayerProfileInfoObject[size];
        }
    };
}
