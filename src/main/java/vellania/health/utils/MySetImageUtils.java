/*
 * Loads a remote image into an ImageView with Picasso. The fallback drawable shows while loading,
 * on failure, or at once when the URL is empty.
 */
package vellania.health.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import vellania.health.R;

/**
 * 网络图片加载（Picasso）
 */
public class MySetImageUtils {

    public static void setHeadIv(Context context, ImageView imageView, String url) {
        // Width and height 0 skip resizing, so the image is loaded at full size.
        setimage(context, imageView, url, R.drawable.default_head, 0, 0);
    }

    public static void setimagebyResourcesId(Context context, ImageView imageView, String url, int defaultRes,
                                             int widthDimen, int heightDimen) {
        // widthDimen and heightDimen are dimension resource ids, converted here to whole pixels.
        setimage(context, imageView, url, defaultRes, context.getResources().getDimensionPixelSize(widthDimen),
                context.getResources().getDimensionPixelSize(heightDimen));
    }

    public static void setimage(Context context, ImageView imageView, String url, int defaultRes, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
            return;
        }
        com.squareup.picasso.RequestCreator creator = Picasso.with(context).load(url).placeholder(defaultRes).error(defaultRes);
        // Resizing needs both sides positive; centerCrop then fills that size and crops the
        // overflow.
        if (width > 0 && height > 0) {
            creator.resize(width, height).centerCrop();
        }
        creator.into(imageView);
    }
}
