/*
 * Parcelable pair of an int hashtag ID and its subject text; instances are rebuilt only from a
 * Parcel through CREATOR and are read-only through their getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengeFeedHashObject implements Parcelable {

    int hashtagID;
    String subject;

    /**
     * Reads the int before the string to match writeToParcel; changing either order without the
     * other misaligns every later read.
     */
    protected ChallengeFeedHashObject(Parcel in) {
        hashtagID = in.readInt();
        subject = in.readString();
    }

    /**
     * Lets Android rebuild single instances, and arrays sized for them, when unparceling.
     */
    public static final Creator<ChallengeFeedHashObject> CREATOR = new Creator<ChallengeFeedHashObject>() {
        @Override
        public ChallengeFeedHashObject createFromParcel(Parcel in) {
            return new ChallengeFeedHashObject(in);
        }

        @Override
        public ChallengeFeedHashObject[] newArray(int size) {
            return new ChallengeFeedHashObject[size];
        }
    };

    public int getHashtagID() {
        return hashtagID;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hashtagID);
        dest.writeString(subject);
    }
}
