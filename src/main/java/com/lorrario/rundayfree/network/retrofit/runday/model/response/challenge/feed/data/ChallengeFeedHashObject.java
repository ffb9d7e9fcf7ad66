/*
 * Parcelable pair of a hashtag id and its subject text, readable through getters only.
 * writeToParcel writes the id and then the subject, and the protected constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChallengeFeedHashObject implements Parcelable {

    int hashtagID;
    String subject;

    protected ChallengeFeedHashObject(Parcel in) {
        // The read order must match writeToParcel exactly, int first and then string; swapping
        // either side would misread the parcel.
        hashtagID = in.readInt();
        subject = in.readString();
    }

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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(hashtagID);
        dest.writeString(subject);
    }
}
