/*
 * Snapshot of one file's download progress: file name, percent value, current position and total
 * size, set once in the constructor and read through getters.
 */
package com.lorrario.rundayfree.respatch.model;

public class ResDownloadStatus {

    String fileName;
    int percent;
    int curPos;
    int totalSize;

    public ResDownloadStatus(String fileName, int percent, int curPos, int totalSize) {
        this.fileName = fileName;
        this.percent = percent;
        this.curPos = curPos;
        this.totalSize = totalSize;
    }

    public int getCurPos() {
        return curPos;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPercent() {
        return percent;
    }

    public int getTotalSize() {
        return totalSize;
    }

}
