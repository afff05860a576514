/*
 * Per-row helper for list adapters. It inflates an item layout once and stores itself as the root
 * view's tag, so a recycled row yields the same holder. Child views are cached by id in a
 * SparseArray, so findViewById runs once per id. Setter methods look up a child, change it and
 * return this for chaining. setOnClick sends clicks to the ViewHolderCallBack with the position
 * and view id.
 */
package vellania.health.utils.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.activity.education.task.SetVideoBitMap;
import vellania.health.utils.MySetImageUtils;

public class ViewHolder {
    public ViewHolderCallBack callback;
    private int mPosition;
    private View mConvertView;
    private final SparseArray<View> mViews;

    public interface ViewHolderCallBack {
        void click(int position, int id, View view);
    }

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position, ViewHolderCallBack callback) {
        this.callback = callback;
        mPosition = position;
        mViews = new SparseArray<View>();
        // With attachToRoot false, the parent only supplies layout params; the adapter returns
        // this view itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get recovers the holder from this tag, so the root view's tag must not be replaced by
        // anything else.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position, ViewHolderCallBack callback) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position, callback);
        }
        // A reused holder keeps the callback and mPosition it was created with; per-row positions
        // reach clicks only through setOnClick's argument.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id stores null, which reads back as null, so such ids are searched again on
        // every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked; requesting the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String string) {
        TextView view = getView(viewId);
        view.setText(string);
        return this;
    }

    public ViewHolder setNameText(int viewId, String string) {
        TextView view = getView(viewId);
        // Names longer than five characters are cut: "Alexandra" (9) becomes "Alexa...", while
        // "Anna" is left unchanged.
        if (string != null && !"".equals(string) && string.length() > 5) {
            string = string.substring(0, 5) + "...";
        }
        view.setText(string);
        return this;
    }

    public ViewHolder setTextContentEmoji(int viewId, String string, final Context context) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                String idStr;
                try {
                    // For a source ending "/mr/12.gif", the first split keeps "12.gif" and the
                    // second leaves "12", giving "phizid12". A source without "/mr/" throws here,
                    // is caught, and yields null.
                    idStr = source.split("/mr/")[1].split(".gi")[0];
                    idStr = "phizid" + idStr;
                    // getIdentifier returns 0 when no drawable has that name, and getDrawable then
                    // throws; the catch leaves drawable null.
                    int id = context.getResources().getIdentifier(idStr, "drawable", "com.vellania.doctor");
                    drawable = context.getResources().getDrawable(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (drawable == null) {
                    return null;
                }
                // The bounds add 20 pixels to each intrinsic dimension, so the emoji is drawn
                // larger than its resource.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 20,
                        drawable.getIntrinsicHeight() + 20);
                return drawable;
            }
        };
        TextView view = getView(viewId);
        view.setText(Html.fromHtml(string, imgGetter, null));
        return this;
    }

    public ViewHolder setTag(int viewId, String str) {
        View view = getView(viewId);
        // A null or empty value is stored as "", so getTag's toString never meets a null tag set
        // through this method.
        if (!"".equals(str) && str != null) {
            view.setTag(str);
        } else {
            view.setTag("");
        }
        return this;
    }

    public ViewHolder setTagView(int viewId, int tagView) {
        View view = getView(viewId);
        View view2 = getView(tagView);
        if (!"".equals(view2) && view2 != null) {
            // The tag holds the second child view object itself, not a string.
            view.setTag(view2);
        } else {
            view.setTag("");
        }
        return this;
    }

    public String getTag(int viewId) {
        View view = getView(viewId);
        // Throws if the view's tag was never set.
        return view.getTag().toString();
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public ViewHolder setBackGround(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackground(drawable);
        return this;
    }

    /**
     * 根据imageview的tag中的url加载图片
     */
    public ViewHolder setImageByUrlResourcesId(int viewId, Context context, int defaultbackResources, int onLoadingResources, int onFailResources) {
        ImageView view = getView(viewId);
        // The URL comes from the view's tag, so setTag must run on the same view id before this
        // call.
        String url = view.getTag().toString();
        MySetImageUtils.setimagebyResourcesId(context, view, url, defaultbackResources, onLoadingResources, onFailResources);
        return this;
    }

    public ViewHolder setVideoImageByUrl(int viewId, Context context) {
        ImageView view = getView(viewId);
        new SetVideoBitMap(view, context).setBitMap();
        return this;

    }

    public ViewHolder setOnClick(final int viewId, final int position) {
        View view = getView(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The position captured when setOnClick was called is reported, not mPosition.
                callback.click(position, viewId, arg0);
            }
        });
        return this;
    }

    public int getPosition() {
        return mPosition;
    }
}
