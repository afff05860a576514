/*
 * Crops and masks bitmaps into squares, rounded rectangles and circles. Each result is drawn into
 * a new ARGB_8888 bitmap, and the input is only read.
 */
package vellania.health.utils.bitmaputils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 图片形状变换（PicassoUtils.ChangeTransformation 用）：每个方法都返回新的 Bitmap
 */
public class BitmapUtils {

    /**
     * 裁成居中的正方形
     */
    public static Bitmap clipImage(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets center the square: a 400×300 bitmap gives size 300, x offset 50 and y offset
        // 0. copy makes the result an immutable ARGB_8888 bitmap.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size)
                .copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * 圆角矩形
     */
    public static Bitmap makeRoundRect(Bitmap bitmap, int radiuX, int radiuY) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The shader paints the source pixels inside the rounded shape; the corners outside it
        // stay transparent.
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radiuX, radiuY, paint(bitmap));
        return out;
    }

    /**
     * 圆形（取居中的正方形）
     */
    public static Bitmap makeCircleImage(Bitmap bitmap) {
        Bitmap square = clipImage(bitmap);
        int size = square.getWidth();
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Draws a circle centered in the square with a radius of half its side; pixels outside the
        // circle stay transparent.
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint(square));
        return out;
    }

    private static Paint paint(Bitmap bitmap) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP stretches edge pixels past the bitmap's bounds.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }
}
