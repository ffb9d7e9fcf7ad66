/*
 * Groups a challenge's settings text (subject, contents, summary and a cover image string) with a
 * local File. Each is a public field that also has a getter and setter, and none of them checks
 * its value.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import java.io.File;

public class ChallengeSettingDefaultInfoObject {

    /**
     * Kept next to the coverImage string, but the two are set independently and nothing keeps them
     * in step.
     */
    public File file;

    public String subject;
    public String contents;
    public String coverImage;
    public String summary;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
