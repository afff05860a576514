/* Stand-in for PictureSelector 2.x's PictureSelectionModel (not served): the picker's options. */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;

    PictureSelectionModel(Activity activity, String action, int mimeType) {
        this.activity = activity;
        // Options only ride along as intent extras here; the library's model writes them into its
        // own selection config and opens its own picker activity instead.
        intent = new Intent(action).putExtra("mimeType", mimeType);
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra("maxSelectNum", max);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        intent.putExtra("selectionMode", mode);
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        intent.putExtra("selectionMedia", new ArrayList<>(selected));
        return this;
    }

    public PictureSelectionModel enableCrop(boolean crop) {
        intent.putExtra("enableCrop", crop);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra("compress", compress);
        return this;
    }

    /** Opens the device's picker (or camera); its choice comes back to onActivityResult. */
    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
