/*
 * Holds one row of display data for an alarm: an icon given either as a drawable resource id or as
 * an image URL, plus the title, body, time text and a new flag. Only the seven-argument
 * constructor sets alarmType and categoryType; the other constructors leave both at 0.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.object;

public class AlarmObject {
    String imageUrl;
    int imgResId;
    String title;
    String content;
    String time;
    boolean isNew;

    /**
     * Sets the drawable resource id and leaves imageUrl null, while the URL constructors leave
     * imgResId at 0.
     */
    public AlarmObject(int imgResId, String title, String content, String time, boolean isNew) {
        this.imgResId = imgResId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.isNew = isNew;
    }


    // type
    int alarmType;
    int categoryType;

    public AlarmObject(String imageUrl, String title, String content, String time, boolean isNew) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.time = time;
        this.isNew = isNew;
    }

    public AlarmObject(String imageUrl, String title, String content, String time, boolean isNew, int alarmType, int categoryType) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.time = time;
        this.isNew = isNew;
        this.alarmType = alarmType;
        this.categoryType = categoryType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * True only when categoryType is 4. Only the seven-argument constructor can set that field, so
     * objects built by the other constructors always return false.
     */
    public boolean isUccType() {
        return categoryType == 4;
    }
}
