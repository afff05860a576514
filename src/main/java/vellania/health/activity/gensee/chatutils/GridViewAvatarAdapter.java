/*
 * Supplies a grid of COUNT emoticon images looked up by resource name. Clicking one passes its
 * text code and drawable to SelectAvatarInterface. OnChatAdapter uses the same code pattern, COUNT
 * and drawable helper to turn codes back into images, so these must stay in step.
 */
package vellania.health.activity.gensee.chatutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 表情面板：phizid1…phizid12，点一个表情把它的代码 [phizidN] 交给 SelectAvatarInterface
 */
public class GridViewAvatarAdapter extends BaseAdapter {
    /**
     * 表情个数
     */
    static final int COUNT = 12;
    private Context context;
    private SelectAvatarInterface selectAvatar;

    public GridViewAvatarAdapter(Context context, SelectAvatarInterface selectAvatar) {
        this.context = context;
        this.selectAvatar = selectAvatar;
    }

    /**
     * 表情 n 的图片
     */
    static Drawable drawable(Context context, int n) {
        // The image is found by name at run time, so drawables phizid1 to phizidCOUNT must exist
        // in the app package. getIdentifier returns 0 when a name is not found.
        int id = context.getResources().getIdentifier("phizid" + n, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Codes are 1-based: position 0 gives "[phizid1]" and position 11 gives "[phizid12]".
        return "[phizid" + (position + 1) + "]";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            // Converts 40 dp to pixels. At density 2.0 each cell is 80 × 80 px.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        // The image is loaded again on every bind because a recycled view may have shown another
        // position.
        final Drawable db = drawable(context, position + 1);
        view.setImageDrawable(db);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAvatar.selectAvatar((String) getItem(position), db);
            }
        });
        return view;
    }

    public interface SelectAvatarInterface {
        void selectAvatar(String info, Drawable db);
    }
}
