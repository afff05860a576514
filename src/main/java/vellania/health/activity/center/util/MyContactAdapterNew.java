/*
 * Binds MyContacts to rows with a head image, name, unread badge and one button whose label and
 * tag depend on the flag given at construction. A button click goes unchanged to AddorLCallback,
 * which finds the row from the tag. For the "add" list the tag is an Integer position, and for any
 * other list it is a CategoryEntity holding the flag and position.
 */
package vellania.health.activity.center.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.activity.center.chat.CategoryEntity;
import vellania.health.activity.center.entity.MyContacts;
import vellania.health.utils.MySetImageUtils;

import java.util.List;

/**
 * 联系人列表：头像、名字、未读数和按钮（"add" 列表为添加好友，其它列表为发消息）
 */
public class MyContactAdapterNew extends BaseAdapter {
    private final List<MyContacts> list;
    private final Context context;
    private final String flag;
    private final AddorLCallback callback;

    public interface AddorLCallback {
        void addorletter(View v);
    }

    public MyContactAdapterNew(List<MyContacts> list, Context context, String flag, AddorLCallback callback) {
        this.list = list;
        this.context = context;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given. Every view, the tag and the listener are set again
        // below, so a recycled row keeps no data from its earlier position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.center_contact_item, parent, false);
        }
        MyContacts contact = list.get(position);
        ImageView ivHead = (ImageView) convertView.findViewById(R.id.ivhead);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
        Button btn = (Button) convertView.findViewById(R.id.btn_letter);
        MySetImageUtils.setHeadIv(context, ivHead, contact.getImageUrl());
        tvName.setText(contact.getUsername());
        tvUnread.setText(String.valueOf(contact.getUnReadMessage()));
        // The badge shows only for counts above zero. For example, 3 shows "3", while 0 or a
        // negative count hides it.
        tvUnread.setVisibility(contact.getUnReadMessage() > 0 ? View.VISIBLE : View.GONE);
        if ("add".equals(flag)) {
            btn.setText("添加");
            btn.setTag(position);
        } else {
            btn.setText("发消息");
            // Putting the flag in the tag lets one callback serve several contact lists and still
            // tell which list a click came from.
            btn.setTag(new CategoryEntity(flag, position));
        }
        // A new listener is attached on every bind, replacing the one from the row's earlier
        // position.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.addorletter(v);
            }
        });
        return convertView;
    }
}
