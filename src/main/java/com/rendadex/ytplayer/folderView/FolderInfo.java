package com.rendadex.ytplayer.folderView;

/**
 * A folder that directly holds videos, with the number of them kept as a string.
 */
public class FolderInfo {
    private String name, path, videoCount;

    public FolderInfo(String name, String path, String videoCount) {
        this.name = name;
        this.path = path;
        this.videoCount = videoCount;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getVideoCount() {
        return videoCount;
    }
}
