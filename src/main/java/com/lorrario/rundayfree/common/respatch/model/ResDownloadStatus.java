package com.lorrario.rundayfree.common.respatch.model;

/**
 * Fixed progress snapshot. percent, curPos and totalSize cover the whole download, and fileName
 * covers only the current file. As ints, the byte counts stop at 2,147,483,647.
 */
public class ResDownloadStatus {
    int percent;        // 전체 다운로드 진행율 . %
    int curPos;         // 전체 다운로드 진행율의 현재위치 . 완료된 파일 사이즈 byte
    int totalSize;      // 전체 다운로드 진행율의 총 필요 사이즈 .  byte
    String fileName;    // 진행중인 파일의 이름

    /**
     * @param fileName      진행중인 파일의 이름
     * @param percent       전체 다운로드 진행율 . %
     * @param curPos        전체 다운로드 진행율의 현재위치 . 완료된 파일 사이즈 byte
     * @param totalSize     전체 다운로드 진행율의 총 필요 사이즈 .  byte
     */
    public ResDownloadStatus(String fileName, int percent, int curPos, int totalSize){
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
