package vellania.health.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 拍照、相册选图（压缩后回到 onActivityResult 的 PictureConfig.CHOOSE_REQUEST）
 */
public class MediaUtil {

    public static void openCamera(Activity activity) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * @param maxSelectNum  at most this many pictures
     * @param selectionMode 1 single, 2 multiple
     * @param selected      the pictures shown as already picked
     * @param enableCrop    crop after picking
     */
    public static void openGallery(Activity activity, int maxSelectNum, int selectionMode, List<LocalMedia> selected, boolean enableCrop) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxSelectNum)
                .selectionMode(selectionMode)
                .selectionMedia(selected)
                .enableCrop(enableCrop)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
