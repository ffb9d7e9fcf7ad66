/*
 * Describes a single badge and can be passed between Android components as a Parcelable. A null
 * completeDate marks a badge that has not been earned. For such a badge, getBgImage switches to
 * the "_dim" image variant, and the parcel stores the missing date as -1. The text getters return
 * "" for null or empty values and turn escaped \n into line breaks. getCount caps the earned count
 * at 999999.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.TextUtil;

import java.util.Date;

/**
 * 배지 모델 클래스
 */
public class BadgeObject implements Parcelable {

    // 배지 그룹 ID
    private int bgGroupID;
    // 배지 ID
    private int bgDataID;
    // 배지 이미지 URL
    private String bgImage;
    // 배지 명
    private String bgName;
    // 배지 설명
    private String bgContent;
    // 완료 일시 (미달성 시 null)
    private Date completeDate;
    // 배지 달성 갯수
    private int count;
    /**
     * Leaves count at its default of 0, so getCount returns 0 for badges built with this
     * constructor.
     */
    public BadgeObject(int bgGroupID, int bgDataID, String bgImage, String bgName, String bgContent, Date completeDate) {
        this.bgGroupID = bgGroupID;
        this.bgDataID = bgDataID;
        this.bgImage = bgImage;
        this.bgName = bgName;
        this.bgContent = bgContent;
        this.completeDate = completeDate;
    }

    public BadgeObject(int bgGroupID, int bgDataID, String bgImage, String bgName, String bgContent, Date completeDate, int count){
        this.bgGroupID = bgGroupID;
        this.bgDataID = bgDataID;
        this.bgImage = bgImage;
        this.bgName = bgName;
        this.bgContent = bgContent;
        this.completeDate = completeDate;
        this.count = count;
    }

    public String getBgContent() {
        // Null or empty content yields "". Any other value has each literal backslash-n replaced
        // by a newline.
        if(TextUtil.isNullOrEmpty(bgContent)){
            return "";
        }
        return bgContent.replace("\\n","\n");
    }

    public int getBgDataID() {
        return bgDataID;
    }

    public int getBgGroupID() {
        return bgGroupID;
    }

    public String getBgImage() {
        String resultImage = bgImage;
        //미달성 배지의 경우 "_dim" 이미지를 사용
        if(null == completeDate){
            if(!TextUtil.isNullOrEmpty(bgImage)){
                resultImage = TextUtil.appendToFileName("_dim", bgImage);
            }
        }
        return resultImage;
    }

    public String getBgName() {
        if(TextUtil.isNullOrEmpty(bgName)){
            return "";
        }
        return bgName.replace("\\n","\n");
    }

    public Date getCompleteDate() {
        return completeDate;
    }

    public int getCount() {
        // 최대 999999로 제한
        return Math.min(999999, count);
    }


    /**
     * Android rebuilds instances through this public static CREATOR. createFromParcel delegates to
     * the Parcel constructor below, and newArray only allocates an array of nulls.
     */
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

    @Override
    public int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors.
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bgGroupID);
        dest.writeInt(bgDataID);
        dest.writeString(bgImage);
        dest.writeString(bgName);
        dest.writeString(bgContent);
        // 미달성(null)은 -1로 기록
        dest.writeLong(completeDate != null ? completeDate.getTime() : -1L);
        dest.writeInt(count);
    }
    /**
     * Reads two ints, three strings, a long and an int, in the same order writeToParcel writes
     * them. If the order changes in only one of the two methods, every later field reads the wrong
     * bytes.
     */
    protected BadgeObject(Parcel in) {
        bgGroupID = in.readInt();
        bgDataID = in.readInt();
        bgImage = in.readString();
        bgName = in.readString();
        bgContent = in.readString();
        long completeTime = in.readLong();
        // Turning -1 back into null restores the unearned state, so getBgImage again picks the dim
        // image after unparcelling.
        completeDate = completeTime == -1L ? null : new Date(completeTime);
        count = in.readInt();
    }
}
