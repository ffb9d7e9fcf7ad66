/*
 * Immutable description of one stream file, with id, url, duration, fileSize and thumbnail all
 * kept as strings.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class LiveStreamFileObject {

    private String duration;
    private String fileSize;
    private String id;
    private String thumbnail;
    private String url;

    /**
     * The argument order (id, url, duration, fileSize, thumbnail) differs from the field order, so
     * callers must follow this signature. The fields are private and have no setters, so their
     * values are fixed here.
     */
    public LiveStreamFileObject(String id, String url,
                                String duration, String fileSize, String thumbnail) {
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
