/*
 * Reads an image from a Uri in two passes, first only its size and then a downsampled decode. It
 * writes the result as quality-80 JPEG to images/ in the app's external files directory and
 * returns the new file's path.
 */
package vellania.health.utils.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 聊天图片压缩：把选中的图片缩小并存为 JPEG，返回本地路径（在应用目录下，路径含包名）
 */
public class ImageBitmapUtils {
    private static final int MAX_SIDE = 1280;

    public static String compressImage(Context context, Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        // inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int sample = 1;
        // Doubles the sample until the longer side fits 1280: a 4000-pixel side gives 2000 at 2
        // and 1000 at 4, so the sample is 4.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options so the second decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        File dir = new File(context.getExternalFilesDir(null), "images");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            // On a compress failure the partial file is removed before rethrowing.
            out.close();
            file.delete();
            throw e;
        }
        out.close();
        return file.getAbsolutePath();
    }
}
