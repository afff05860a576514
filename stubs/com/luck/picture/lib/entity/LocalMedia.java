/* Stand-in for PictureSelector 2.x's LocalMedia (not served): one picked file, with the members the app calls. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private String cutPath;
    private boolean compressed;
    private boolean cut;
    private int pictureType;

    public LocalMedia() {
    }

    public LocalMedia(String path, int pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * Nothing here sets cutPath or cut, so they stay null and false; the library's LocalMedia has
     * setters for both.
     */
    public String getCutPath() {
        return cutPath;
    }

    public boolean isCut() {
        return cut;
    }

    public int getPictureType() {
        return pictureType;
    }
}
