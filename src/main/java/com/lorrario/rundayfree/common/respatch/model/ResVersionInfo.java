/*
 * Describes one resource entry: id, version, download type and scene, resource type, file name,
 * download directory and local directory. All eight values are set once in the constructor and
 * only read back through getters. The scene and type are kept as plain strings; nothing here
 * checks them against ResDownSceneType or ResType.
 */
package com.lorrario.rundayfree.common.respatch.model;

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
     * Six of the eight arguments are Strings in a fixed order, so swapped arguments still compile;
     * keep call sites in the order declared here.
     */
    public ResVersionInfo(int ID, int Version, String DownloadType, String DownloadScene, String ResourceType, String FileName, String DownloadDirectory, String LocalDirectory){
        this.ID = ID;
        this.Version = Version;
        this.DownloadType = DownloadType;
        this.DownloadScene = DownloadScene;
        this.ResourceType = ResourceType;
        this.FileName = FileName;
        this.DownloadDirectory = DownloadDirectory;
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
