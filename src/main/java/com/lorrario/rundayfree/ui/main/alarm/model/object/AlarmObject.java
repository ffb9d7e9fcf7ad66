/*
 * Holds the display data for one alarm row: an icon given either as a drawable resource id or as
 * an image URL, plus title, content, time text and a new flag. All values are fixed at
 * construction, since the class has no setters.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.object;

public class AlarmObject {
    int imgResId;
    String imageUrl;
    String title;
    String content;
    String time;
    boolean isNew;
    int alarmType;
    int categoryType;

    public AlarmObject(int imgResId, String title, String content, String time, boolean isNew) {
        this.imgResId = imgResId;
        this.title = title;
        this.content = content;
        this.time = time;
        this.isNew = isNew;
    }

    /**
     * Leaves imgResId at 0; alarmType and categoryType also stay 0 unless the seven-argument
     * constructor is used.
     */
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

    public int getImgResId() {
        return imgResId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getAlarmType() {
        return alarmType;
    }

    /**
     * True only when categoryType is 4. Objects built by the two shorter constructors keep
     * categoryType at 0, so they always return false.
     */
    public boolean isUccType() {
        return categoryType == 4;
    }
}
