/*
 * Models one badge (group and data IDs, image, name, content, completion date and count) and
 * implements Parcelable so it can travel in an Android Parcel. The getters adjust what they
 * return: name and content gain real line breaks and come back as "" instead of an empty value,
 * the image switches to a dim variant while there is no completion date, and the count is capped.
 * writeToParcel and the Parcel constructor copy the raw fields in the same order, so none of those
 * getter changes are stored.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data;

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
	private Date completeDate;
    private int count;

	/**
	 * Leaves count at 0, so use the seven-argument form when a count is known.
	 */
	public BadgeObject(int bgGroupID, int bgDataID, String bgImage, String bgName, String bgContent, Date completeDate) {
		this.bgGroupID = bgGroupID;
		this.bgDataID = bgDataID;
		this.bgImage = bgImage;
        this.bgName = bgName;
		this.bgContent = bgContent;
		this.completeDate = completeDate;
	}

    public BadgeObject(int bgGroupID, int bgDataID, String bgImage, String bgName, String bgContent, Date completeDate, int count) {
        this.bgGroupID = bgGroupID;
        this.bgDataID = bgDataID;
        this.bgImage = bgImage;
        this.bgName = bgName;
        this.bgContent = bgContent;
        this.completeDate = completeDate;
        this.count = count;
    }

    public String getBgContent() {
        return StringUtil.isEmpty(bgContent) ? "" : bgContent.replace("\\n", "\n");
    }

	public int getBgDataID() {
		return bgDataID;
	}

	public int getBgGroupID() {
		return bgGroupID;
	}

	// badges not yet completed use the dimmed image variant
	public String getBgImage() {
		String bgImage = this.bgImage;
		// Images that StringUtil.isEmpty rejects are returned as they are, with no suffix added.
		if (completeDate == null && !StringUtil.isEmpty(bgImage))
			bgImage = StringUtil.addSuffix("_dim", bgImage);
		return bgImage;
	}

    public String getBgName() {
        return StringUtil.isEmpty(bgName) ? "" : bgName.replace("\\n", "\n");
    }


	public Date getCompleteDate() {
		return completeDate;
	}

    public int getCount() {
        // Caps the count that is returned at 999999, so a stored 1234567 returns 999999 while 42
        // returns 42.
        return count > 999999 ? 999999 : count;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(bgGroupID);
		dest.writeInt(bgDataID);
		dest.writeString(bgImage);
        dest.writeString(bgName);
		dest.writeString(bgContent);
		// A flag byte records whether a date follows, because a null Date has no long to write,
		// and the Parcel constructor reads this flag before it reads the long.
		dest.writeByte((byte) (completeDate != null ? 1 : 0));
		if (completeDate != null)
			dest.writeLong(completeDate.getTime());
		dest.writeInt(count);
	}

	protected BadgeObject(Parcel in) {
		bgGroupID = in.readInt();
		bgDataID = in.readInt();
		bgImage = in.readString();
        bgName = in.readString();
		bgContent = in.readString();
		completeDate = in.readByte() != 0 ? new Date(in.readLong()) : null;
		count = in.readInt();
	}

	public static final Creator<BadgeObject> CREATOR = new Creator<BadgeObject>() {
		@Override
		public BadgeObject createFromParcel(Parcel in) {
			return new BadgeObject(in);
		}

		@Override
		public BadgeObject[] newArray(int size) {
			return new BadgeObject[size];
		}
	};
}
