/*
 * Generic ListView adapter over a caller-owned List: the item count and items are read straight
 * from that list. getView obtains a recycled or newly inflated ViewHolder, then lets the
 * subclass's convert bind the item to it. The callback given here is passed to each newly created
 * ViewHolder for click events.
 */
package vellania.health.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;
    ViewHolder.ViewHolderCallBack callback;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId, ViewHolder.ViewHolderCallBack callback) {
        this.mContext = context;
        // The list is held by reference, so changes the caller makes to it appear once the list
        // view redraws.
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
        this.callback = callback;
    }

    public int getCount() {
        return this.mDatas.size();
    }

    public T getItem(int position) {
        return this.mDatas.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = getViewHolder(position, convertView, parent, callback);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder viewHolder, T t, int i);

    private ViewHolder getViewHolder(int i, View view, ViewGroup viewGroup, ViewHolder.ViewHolderCallBack viewHolderCallBack) {
        return ViewHolder.get(this.mContext, view, viewGroup, this.mItemLayoutId, i, viewHolderCallBack);
    }

}
