/*
 * Placeholder drawable that paints an inner drawable, at first R.drawable.default_theme, inside a
 * square sized from the screen width. This object and the inner drawable get the same bounds, and
 * draw hands off to the inner one, skipping it when null.
 */
package vellania.health.activity.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import vellania.health.R;
import vellania.health.utils.MyLogger;

public class URLDrawable extends BitmapDrawable {

	/**
	 * Protected, so subclasses and classes in this package can swap what gets painted.
	 */
	protected Drawable drawable;

	@SuppressWarnings("deprecation")
	public URLDrawable(Context context) {
		this.setBounds(getDefaultImageBounds(context));
		drawable = context.getResources().getDrawable(R.drawable.default_theme);
		drawable.setBounds(getDefaultImageBounds(context));
	}

	@Override
	public void draw(Canvas canvas) {
		MyLogger.d("test", "this="+ this.getBounds());
		if (drawable != null) {
			MyLogger.d("test", "draw="+ drawable.getBounds());

			drawable.draw(canvas);
		}
	}

	/**
	 * Example: a screen 1080 px wide with view_50 at 150 px gives Rect(0, 0, 930, 930). The
	 * context must be an Activity, or the cast throws ClassCastException.
	 */
	public static Rect getDefaultImageBounds(Context context) {
		int padding_big = (int) context.getResources().getDimension(R.dimen.view_50);
		int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()
				- padding_big;
		int height = width;
		return new Rect(0, 0, width, height);
	}
}
