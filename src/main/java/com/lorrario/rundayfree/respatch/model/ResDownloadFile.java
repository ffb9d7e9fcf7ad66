/*
 * Holds one resource file to fetch: its version, the remote path, the local destination folder and
 * the file name, all fixed at construction and exposed read-only through getters.
 */
package com.lorrario.rundayfree.respatch.model;

public class ResDownloadFile {
    int version;
    String urlFilePath, localDestPath, fileName;

    public ResDownloadFile(int version, String urlFilePath, String localDestPath, String fileName) {
        this.version = version;
        this.urlFilePath = urlFilePath;
        this.localDestPath = localDestPath;
        this.fileName = fileName;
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
