/* Stand-in for PictureSelector 2.x's PictureMimeType (not served): media kinds by MIME type. */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    /** The kind of a picked file: 1 image (also when unknown), 2 video, 3 audio. */
    public static int pictureToVideo(int pictureType) {
        return pictureType == PictureConfig.TYPE_VIDEO || pictureType == PictureConfig.TYPE_AUDIO
                ? pictureType : PictureConfig.TYPE_IMAGE;
    }
}
