/*
 * Shows a thumbnail for the video whose path is stored as the ImageView's tag. It tries three
 * sources in turn: the in-memory bitmap cache, then the disk cache, then a background task that
 * extracts a frame from the video itself. The tag string is the key for both caches. A frame built
 * in the background is written to both caches, so the next call for the same path stops at the
 * first or second step. The local flag isgetput carries "still not found" from one step to the
 * next.
 */
package vellania.health.activity.education.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import vellania.health.R;
import vellania.health.utils.newulrucacheutil.DiskLruCacheUtil;
import vellania.health.utils.newulrucacheutil.LruCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Holds the target view and a Context; the Context is used to open the disk cache.
 */
public class SetVideoBitMap {
  ImageView ivpic;
  Context context;
  public SetVideoBitMap(ImageView ivpic, Context context) {
    this.ivpic = ivpic;
    this.context = context;
  }

  public void setBitMap() {
    if (ivpic != null && ivpic.getTag() != null && ivpic.getTag().toString() != null && !"".equals(ivpic.getTag().toString())) {
      //先从内存缓存中去取
      boolean isgetput = true;
      Bitmap bitmap = LruCacheUtil.getInstance().getBitmap(ivpic.getTag().toString());
      if (bitmap != null) {
        ivpic.setImageBitmap(bitmap);
        isgetput = false;
      }
      //内存缓存没有，去硬盘缓存中去取
      if (isgetput) {
        InputStream is = DiskLruCacheUtil.getInstance(context).readFromDiskCache(ivpic.getTag().toString());
        if (is != null) {
          BitmapFactory.Options options = new BitmapFactory.Options();
          // Decoding with inSampleSize 4 yields a bitmap a quarter as wide and a quarter as high,
          // so a 400x400 cached image comes back as 100x100.
          options.inSampleSize = 4;
          Bitmap bm;
          try {
            bm = BitmapFactory.decodeStream(is, null, options);
          } finally {
            try {
              // Closing in finally releases the disk-cache stream even when decoding throws.
              is.close();
            } catch (IOException e) {
              // Ignore failures while closing.
            }
          }
          ivpic.setImageBitmap(bm);
          isgetput = false;
        }
      }
      //硬盘缓存中没有，开启一个异步任务生成视频缩略图
      if (isgetput) {
        new AsyncTask<ImageView, Void, Bitmap>() {
          @Override
          protected void onPreExecute() {
            // The placeholder is shown on the UI thread before the background extraction starts.
            super.onPreExecute();
            //表示加载中......
            ivpic.setImageResource(R.drawable.default_video_player);
          }

          @Override
          protected Bitmap doInBackground(ImageView... imageViews) {
            // Runs off the UI thread. A null frame is neither compressed nor cached, so the next
            // call for the same path tries extraction again.
            Bitmap bitmap = createVideoThumbnail(imageViews[0].getTag().toString(), 50, 50);
            if (bitmap != null) {
              ByteArrayOutputStream baos = new ByteArrayOutputStream();
              // The disk cache receives the PNG bytes, while the memory cache keeps the Bitmap
              // object itself.
              bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
              byte[] bitmapByte = baos.toByteArray();
              //将图片保存到内存缓存中
              LruCacheUtil.getInstance().putBitmap(imageViews[0].getTag().toString(), bitmap);
              //将图片保存到硬盘缓存中
              DiskLruCacheUtil.getInstance(context).writeToDiskCache(imageViews[0].getTag().toString(), bitmapByte, context);
            }
            return bitmap;
          }

          @Override
          protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A failed extraction falls back to the default video picture.
            if (bitmap != null) {
              ivpic.setImageBitmap(bitmap);
            } else {
              ivpic.setImageResource(R.drawable.default_video_player);
            }
          }
        }.execute(ivpic);
      }
    } else {
      //设置默认图片
      ivpic.setImageResource(R.drawable.default_video_player);
    }
  }

  /**
   * Takes the frame one third of the way into the video. A duration of "95400" ms gives 95 s, one
   * third is 31 s after integer division, that is 31000 ms, and 31000000 µs is passed to
   * getFrameAtTime. A missing or non-numeric duration throws NumberFormatException, a
   * RuntimeException caught below, so the method then returns null, as it does for unreadable
   * files.
   */
  public Bitmap createVideoThumbnail(String filePath, int width, int height) {
    Bitmap bitmap = null;
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      // From API 14 the overload that takes a header map is used, here with an empty map.
      if (Build.VERSION.SDK_INT >= 14) {
        retriever.setDataSource(filePath, new HashMap<String, String>());
      } else {
        retriever.setDataSource(filePath);
      }
      // 取得视频的长度(单位为毫秒)
      String time = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
      // 取得视频的长度(单位为秒)
      int seconds = Integer.valueOf(time) / 1000;
      // 取视频三分之一处的帧图片
      int three = seconds / 3;
      // 毫秒
      int interval = three * 1000;
      // 调用getFrameAtTime()取得视频的帧图片，参数单位为微秒
      bitmap = retriever.getFrameAtTime(interval * 1000);
    } catch (IllegalArgumentException ex) {
      // Assume this is a corrupt video file
    } catch (RuntimeException ex) {
      // Assume this is a corrupt video file.
    } finally {
      try {
        // The retriever is released on every path, including after a caught exception.
        retriever.release();
      } catch (Exception ex) {
        // Ignore failures while cleaning up.
      }
    }
    return bitmap;
  }
}
