/*
 * Wraps one Picasso instance behind a lazily created singleton and offers loadImage variants that
 * each build a request (fit, resize, crop, rotate or a shape transformation), add the current
 * placeholder and error drawables and load into an ImageView. The placeholder and error ids are
 * static and are rewritten by every newInstance call, so they hold for all later loads until the
 * next call. ChangeTransformation clips the bitmap to a rectangle, rounded rectangle or circle
 * through BitmapUtils.
 */
package vellania.health.utils.bitmaputils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.Random;

public class PicassoUtils {
    private static int loadingImgId;
    private static int errorImageId;
    private static Picasso picasso;
    private static PicassoUtils picassoUtils;

    /**
     * Runs only on the first newInstance call, so later contexts are not used to obtain Picasso.
     */
    private PicassoUtils(Context context) {
        picasso = Picasso.with(context);
    }

    public static PicassoUtils newInstance(Context context) {
        return newInstance(context, 0);
    }

    public static PicassoUtils newInstance(Context context, int loadingImgId) {
        return newInstance(context, loadingImgId, 0);
    }

    /**
     * Both ids are written before the singleton check, so calling the one-argument form resets
     * them to 0 and later loads get no placeholder or error image; the double check under the
     * class lock creates the instance once.
     */
    public static PicassoUtils newInstance(Context context, int loadingImgId, int errorImageId) {
        PicassoUtils.loadingImgId = loadingImgId;
        PicassoUtils.errorImageId = errorImageId;
        if (picassoUtils == null)
            synchronized (PicassoUtils.class) {
                if (picassoUtils == null)
                    picassoUtils = new PicassoUtils(context);
            }
        return picassoUtils;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    /**
     * Description:充满imageview
     * @param imgUrl
     * @param iv
     */
    public void loadImage(String imgUrl, ImageView iv) {
        // fit() waits until the ImageView has been measured and scales the image to its size.
        RequestCreator rc = picasso.load(imgUrl).fit();
        if (loadingImgId != 0)
            rc.placeholder(loadingImgId);
        if (errorImageId != 0)
            rc.error(errorImageId);
        rc.into(iv);
    }

    public void loadImage(String imgUrl, int rotate, ImageView iv) {
        RequestCreator rc = picasso.load(imgUrl).fit().rotate(rotate);
        if (loadingImgId != 0)
            rc.placeholder(loadingImgId);
        if (errorImageId != 0)
            rc.error(errorImageId);
        rc.into(iv);
    }

    public void loadImage(String imgUrl, int reqWidth, int reqHeight, ImageView iv) {
        // Scales to exactly reqWidth by reqHeight with no crop, so the aspect ratio can change.
        RequestCreator rc = picasso.load(imgUrl).resize(reqWidth, reqHeight);
        if (loadingImgId != 0)
            rc.placeholder(loadingImgId);
        if (errorImageId != 0)
            rc.error(errorImageId);
        rc.into(iv);
    }


    public void loadImage(String imgUrl, int reqWidth, int reqHeight, int rotate, ImageView iv) {
        // centerCrop fills the reqWidth by reqHeight box and cuts off the overflow, and the result
        // is then rotated by rotate degrees.
        RequestCreator rc = picasso.load(imgUrl).resize(reqWidth, reqHeight).centerCrop().rotate(rotate);
        if (loadingImgId != 0)
            rc.placeholder(loadingImgId);
        if (errorImageId != 0)
            rc.error(errorImageId);
        rc.into(iv);
    }

    /**
     * Description:充满imageview
     * @param imgUrl
     * @param iv
     */
    public void loadImage(String imgUrl, ImageView iv, ChangeTransformation changeTransformation) {
        RequestCreator rc = picasso.load(imgUrl).fit().transform(changeTransformation);
        if (loadingImgId != 0)
            rc.placeholder(loadingImgId);
        if (errorImageId != 0)
            rc.error(errorImageId);
        rc.into(iv);
    }

    public void loadImage(String imgUrl, int reqSize, ImageView iv, ChangeTransformation changeTransformation) {
        // The square reqSize box with centerCrop gives the transformation a square bitmap, which
        // suits the circle shape.
        RequestCreator rc = picasso.load(imgUrl).centerCrop().resize(reqSize, reqSize).transform(changeTransformation);
        if (loadingImgId != 0)
            rc.placeholder(loadingImgId);
        if (errorImageId != 0)
            rc.error(errorImageId);
        rc.into(iv);
    }

    /**
     * 枚举获取显示image的形状
     */
    public enum ShowShape {
        SHAPE_RECT, SHAPE_ROUND_RECT, SHAPE_CICLE;
    }

    /**
     * The shape-only constructor keeps the default 4 by 4 radii, and both radius constructors
     * select SHAPE_ROUND_RECT.
     */
    public static class ChangeTransformation implements Transformation {
        private static Random rand = new Random();
        private ShowShape showShape = ShowShape.SHAPE_RECT;
        private int radiuX = 4;
        private int radiuY = 4;

        public ChangeTransformation(ShowShape showShape) {
            this.showShape = showShape;
        }

        public ChangeTransformation(int radius) {
            this(radius, radius);
        }

        public ChangeTransformation(int radiuX, int radiuY) {
            this.showShape = ShowShape.SHAPE_ROUND_RECT;
            this.radiuX = radiuX;
            this.radiuY = radiuY;
        }

        /**
         * If BitmapUtils returns null, the source passes through unchanged; if it returns a new
         * bitmap, the source is recycled, as Picasso expects of a transformation that replaces its
         * input.
         */
        @Override
        public Bitmap transform(Bitmap bitmap) {
            Bitmap result = null;
            if (showShape == ShowShape.SHAPE_RECT) {
                result = BitmapUtils.clipImage(bitmap);
            } else if (showShape == ShowShape.SHAPE_ROUND_RECT) {
                result = BitmapUtils.makeRoundRect(bitmap, radiuX, radiuY);
            } else if (showShape == ShowShape.SHAPE_CICLE) {
                result = BitmapUtils.makeCircleImage(bitmap);
            }
            if (result == null) {
                result = bitmap;
            }
            if (result != bitmap)
                bitmap.recycle();
            return result;
        }

        /**
         * Each call joins the current time with a random long, so every key differs and no two
         * transformed results share a cache key.
         */
        @Override
        public String key() {
            long current = System.currentTimeMillis();
            long nextLong = rand.nextLong();
            return "change_transform - " + current + " - " + nextLong;
        }
    }

}
