/*
 * Grid adapter for an emoji panel. It shows one square cell of itemWidth per name plus a trailing
 * delete cell, so an empty list still shows the delete key. Each cell is a new ImageView whose
 * drawable is looked up by name in this package's resources.
 */
package vellania.health.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 表情面板：每格一个表情，最后一格为删除键
 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> emotionNames;
    private final int itemWidth;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return emotionNames.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return position < emotionNames.size() ? emotionNames.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        if (position == getCount() - 1) {
            imageView.setImageResource(android.R.drawable.ic_input_delete);
        } else {
            String name = getItem(position);
            // The drawable name is the string without its first and last character, so "[abc]"
            // gives abc; every name therefore needs at least two characters.
            imageView.setImageResource(context.getResources().getIdentifier(
                    name.substring(1, name.length() - 1), "drawable", context.getPackageName()));
        }
        return imageView;
    }
}
