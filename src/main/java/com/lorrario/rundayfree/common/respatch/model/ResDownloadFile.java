/*
 * Holds one resource file to download: its version, remote path, local destination path and file
 * name. The values are set in the constructor and read through getters; there are no setters.
 */
package com.lorrario.rundayfree.common.respatch.model;

public class ResDownloadFile {
    int version;
    String urlFilePath;
    String localDestPath;
    String fileName;

    /**
     * Arguments are assigned to fields in declaration order.
     */
    public ResDownloadFile(int Version, String UrlFilePath, String LocalDestPath, String FileName){
        this.version = Version;
        this.urlFilePath = UrlFilePath;
        this.localDestPath = LocalDestPath;
        this.fileName = FileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalDestPath() {
        return localDestPath;
    }

    public String getUrlFilePath() {
        return urlFilePath;
    }

    public int getVersion() {
        return version;
    }
}
