/*
 * Groups the default text, cover image and local File for a challenge's settings, with public
 * fields and matching accessors but no checks or logic.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import java.io.File;

public class ChallengeSettingDefaultInfoObject {

    /**
     * Free text; nothing here limits its length or format.
     */
    public String contents;

    public String coverImage;

    /**
     * A local java.io.File, while coverImage is a String; this class does not link the two.
     */
    public File file;

    public String subject;

    public String summary;

    public String getContents() {
        return contents;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public File getFile() {
        return file;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
