/*
 * Row holder for a chat RecyclerView. The constructor inflates layoutRes into the parent without
 * attaching it, because RecyclerView attaches rows itself, and each subclass binds one item of
 * type T in setData.
 */
package vellania.health.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 聊天行的基类：按布局创建行视图，由子类填充数据
 */
public abstract class ChatViewHolder<T> extends RecyclerView.ViewHolder {

    public ChatViewHolder(ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    public abstract void setData(T data);

    protected Context getContext() {
        return itemView.getContext();
    }

    protected int getDataPosition() {
        return getAdapterPosition();
    }
}
