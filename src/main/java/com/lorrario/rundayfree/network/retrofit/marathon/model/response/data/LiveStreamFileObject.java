/*
 * Describes one live-stream file by id, URL, duration, file size and thumbnail, all kept as
 * strings; the constructor sets every field and there is no setter, so the values stay fixed after
 * construction.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class LiveStreamFileObject {
    private String id;
    private String url;
    private String duration;
    private String fileSize;
    private String thumbnail;

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public LiveStreamFileObject(String id, String url, String duration, String fileSize, String thumbnail) {
        this.id = id;
        this.url = url;
        this.duration = duration;
        this.fileSize = fileSize;
        this.thumbnail = thumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }
}
