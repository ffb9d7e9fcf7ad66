/*
 * Holds one badge and moves it between Android components as a Parcelable. The text getters turn
 * values that StringUtil.isEmpty rejects into an empty string, and turn literal backslash-n pairs
 * into line breaks. getBgImage switches to a dimmed image name while completeDate is null.
 * writeToParcel and the Parcel constructor must handle the same six values in the same order.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.util.StringUtil;

import java.util.Date;

public class BadgeObject implements Parcelable {
    private int bgGroupID;
    private int bgDataID;
    private String bgImage;
    private String bgName;
    private String bgContent;
    private Date completeDate; // 완료한 사람만 들어있음

    public BadgeObject(int bgGroupID, int bgDataID, String bgImage, String bgName, String bgContent, Date completeDate) {
        this.bgGroupID = bgGroupID;
        this.bgDataID = bgDataID;
        this.bgImage = bgImage;
        this.bgName = bgName;
        this.bgContent = bgContent;
        this.completeDate = completeDate;
    }

    public String getBgContent() {
        // The empty check runs before replace, so missing content yields an empty string instead
        // of reaching the replace call.
        if (StringUtil.isEmpty(bgContent)) {
            return "";
        }

        return bgContent.replace("\\n", "\n");
    }

    public int getBgDataID() {
        return bgDataID;
    }

    public int getBgGroupID() {
        return bgGroupID;
    }

    public String getBgImage() {
        // A badge without a completeDate and with a non-empty image name gets the name combined
        // with _dim by StringUtil.concat. Completed badges, and empty image names, return bgImage
        // unchanged.
        if (completeDate == null && !StringUtil.isEmpty(bgImage)) {
            return StringUtil.concat("_dim", bgImage);
        }

        return bgImage;
    }

    public String getBgName() {
        if (StringUtil.isEmpty(bgName)) {
            return "";
        }

        return bgName.replace("\\n", "\n");
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the Parcel format. The constructor below reads int, int, string,
        // string, string, long in exactly this order, so any change must be made in both places.
        dest.writeInt(bgGroupID);
        dest.writeInt(bgDataID);
        dest.writeString(bgImage);
        dest.writeString(bgName);
        dest.writeString(bgContent);

        // 미완료 뱃지는 completeDate가 없으므로 -1로 기록
        dest.writeLong(completeDate != null ? completeDate.getTime() : -1L);
    }

    public static final Parcelable.Creator<BadgeObject> CREATOR = new Parcelable.Creator<BadgeObject>() {
        @Override
        public BadgeObject createFromParcel(Parcel in) {
            return new BadgeObject(in);
        }

        @Override
        public BadgeObject[] newArray(int size) {
            return new BadgeObject[size];
        }
    };

    protected BadgeObject(Parcel in) {
        bgGroupID = in.readInt();
        bgDataID = in.readInt();
        bgImage = in.readString();
        bgName = in.readString();
        bgContent = in.readString();

        long completeTime = in.readLong();
        // -1 is the marker written for a missing date, so it maps back to null. Any other value
        // becomes a Date with that millisecond time.
        completeDate = completeTime != -1L ? new Date(completeTime) : null;
    }
}
