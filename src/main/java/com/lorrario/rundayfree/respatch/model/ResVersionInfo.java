/*
 * Describes one downloadable resource entry: id, version, download type and scene, resource type,
 * file name, remote directory and local directory, all set in the constructor and exposed through
 * getters only.
 */
package com.lorrario.rundayfree.respatch.model;

public class ResVersionInfo {
    int ID;
    int Version;
    String DownloadType;
    String DownloadScene;
    String ResourceType;
    String FileName;
    String DownloadDirectory;
    String LocalDirectory;

    /**
     * Parameter order matters: version comes second, and the remote download directory comes
     * before the local directory, so swapping the last two strings silently exchanges the paths.
     */
    public ResVersionInfo(int ID, int version, String downloadType, String downloadScene, String resourceType, String fileName, String downloadDirectory, String LocalDirectory) {
        this.ID = ID;
        Version = version;
        DownloadType = downloadType;
        DownloadScene = downloadScene;
        ResourceType = resourceType;
        FileName = fileName;
        DownloadDirectory = downloadDirectory;
        this.LocalDirectory = LocalDirectory;
    }

    public String getDownloadDirectory() {
        return DownloadDirectory;
    }

    public String getDownloadScene() {
        return DownloadScene;
    }

    public String getDownloadType() {
        return DownloadType;
    }

    public String getFileName() {
        return FileName;
    }

    public int getID() {
        return ID;
    }

    public String getLocalDirectory() {
        return LocalDirectory;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public int getVersion() {
        return Version;
    }

}
