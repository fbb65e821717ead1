package com.common.utils.chooseimgs;

/**
 * One image found on the device, by its file path.
 */
public class ImageItem {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
