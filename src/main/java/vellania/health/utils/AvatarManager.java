/*
 * Starts the avatar flow and runs a countdown on a verification-code button. dialogUpload lets the
 * user take a photo, saved to org.jpg in external storage, or pick one from the gallery. The
 * caller's onActivityResult receives the result under CenterActivity.PHOTO_NUM or 1001 and can
 * pass the image Uri to startPhotoZoom, which returns a 300×300 crop in crop.jpg under request
 * code 1003. getPath turns such a Uri into a file path. TimeCount keeps a button disabled and
 * shows the seconds left until it ends.
 */
package vellania.health.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;

import vellania.health.activity.center.CenterActivity;
import vellania.health.utils.bitmaputils.FileUtils;

import java.io.File;

/**
 * 头像：拍照或相册选图，裁剪后由调用者上传；以及获取验证码按钮的倒计时
 */
public class AvatarManager {

    public static void dialogUpload(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("修改头像")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera entry; any other index opens the gallery.
                        if (which == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT set, the camera writes the full image to this
                            // file, so the caller reads the photo from org.jpg.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "org.jpg")));
                            activity.startActivityForResult(intent, CenterActivity.PHOTO_NUM);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, 1001);
                        }
                    }
                }).show();
    }

    /**
     * 裁剪，结果写入 crop.jpg
     */
    public static void startPhotoZoom(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values force a square crop selection, which the next two extras scale to
        // 300 by 300 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "crop.jpg")));
        activity.startActivityForResult(intent, 1003);
    }

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return FileUtils.getFilePathFromURI(context, uri);
    }

    /**
     * 验证码按钮倒计时
     */
    public static class TimeCount extends CountDownTimer {
        private final Button button;

        /**
         * millisInFuture is the total countdown and countDownInterval the tick period, both in
         * milliseconds as CountDownTimer takes them; start() must be called to begin.
         */
        public TimeCount(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            // Integer division drops the fraction: with 59,400 ms left the button reads 59秒.
            button.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            cancel();
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }
}
