/*
 * Shows chat messages as "sender：text" rows and replaces each emoticon code numbered 1 to COUNT
 * with the matching image from GridViewAvatarAdapter. The list is a snapshot taken in init, so new
 * messages appear only after init is called again.
 */
package vellania.health.activity.gensee.chatutils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播间聊天列表：“发送人：内容”，表情代码显示为表情图片
 */
public class OnChatAdapter extends BaseAdapter {
    /**
     * Group 1 captures the digits after phizid.
     */
    private static final Pattern AVATAR = Pattern.compile("\\[phizid(\\d+)\\]");
    private Context context;
    private List<PublicChatMessage> list = new ArrayList<>();

    public OnChatAdapter(Context context) {
        this.context = context;
    }

    /**
     * 重新读取 userId 的消息；-1000 为公聊
     */
    public void init(long userId) {
        // Only the public chat id -1000 loads messages. Any other id keeps the current list but
        // still notifies the view.
        if (userId == -1000) {
            list = PublicChatManager.getIns().getMsgs();
        }
        notifyDataSetChanged();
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
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        PublicChatMessage msg = list.get(position);
        // The sender name is part of the scanned text, so a code inside a name is also turned into
        // an image.
        String text = msg.getSendUserName() + "：" + msg.getText();
        SpannableString span = new SpannableString(text);
        Matcher m = AVATAR.matcher(text);
        while (m.find()) {
            int n;
            try {
                n = Integer.parseInt(m.group(1));
            } catch (NumberFormatException e) {
                // Digits too long for an int, such as a code with eleven digits, throw here, and
                // that code is left as plain text.
                continue;
            }
            // Numbers outside 1 to COUNT, such as [phizid0] or [phizid13], also stay as text.
            if (n >= 1 && n <= GridViewAvatarAdapter.COUNT) {
                Drawable d = GridViewAvatarAdapter.drawable(context, n);
                // An ImageSpan draws nothing useful without bounds. The intrinsic size shows the
                // image at its natural size.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                // The span covers the whole code from start to end, so all of its characters are
                // drawn as the single image.
                span.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(span);
        return view;
    }
}
