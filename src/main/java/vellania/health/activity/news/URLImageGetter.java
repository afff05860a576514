/*
 * An Html.ImageGetter that returns an empty URLDrawable at once for each image source and starts
 * an AsyncTask to download the image. On success the task puts the drawable inside that
 * URLDrawable and sets the TextView's text again so it redraws. On failure it logs the error and
 * the placeholder stays.
 */
package vellania.health.activity.news;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import vellania.health.utils.MyLogger;

/**
 * 通知详情中 HTML 图片的加载：先返回占位的 URLDrawable，图片下载完成后换上并重新排版 TextView
 */
public class URLImageGetter implements Html.ImageGetter {
	Activity context;
	TextView textView;

	public URLImageGetter(Activity context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable(context);
		// Each image source gets its own task, so several images in one text download separately.
		new ImageGetterAsyncTask(urlDrawable).execute(source);
		return urlDrawable;
	}

	class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;

		public ImageGetterAsyncTask(URLDrawable urlDrawable) {
			this.urlDrawable = urlDrawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {
				InputStream is = new URL(params[0]).openStream();
				Drawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
				is.close();
				// The bounds come only from the context, not from the downloaded image's own size.
				drawable.setBounds(URLDrawable.getDefaultImageBounds(context));
				return drawable;
			} catch (Exception e) {
				MyLogger.e("URLImageGetter", e.toString());
				// Any exception, such as a bad URL or a network error, gives null, and
				// onPostExecute then changes nothing.
				return null;
			}
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// onPostExecute runs on the UI thread, so textView can be changed here.
			if (result != null) {
				urlDrawable.drawable = result;
				// 重新设置文本，让 TextView 按新图片重新排版
				textView.setText(textView.getText());
			}
		}
	}
}
