package com.hs.yjseller.entities;

import java.io.Serializable;

/**
 * A picture on the device: its file path and its orientation in degrees.
 */
public class ImageInfo implements Serializable {

    private String orientation;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImageInfo() {
    }

    public ImageInfo(String path) {
        this.path = path;
    }

    public ImageInfo(String orientation, String path) {
        this.orientation = orientation;
        this.path = path;
    }
}
