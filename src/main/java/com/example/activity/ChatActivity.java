/*
 * Opens a one-to-one chat with the user id passed in the intent, shows the conversation as plain
 * text rows and sends text messages. onCreate reads the extras and fetches the conversation,
 * onResume marks it read and rebuilds the rows, and send rebuilds the rows again once the SDK
 * reports success.
 */
package com.example.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import vellania.health.R;
import vellania.health.utils.MySetImageUtils;

/**
 * 私聊界面：与 userId 的会话（标题为 name，头像 friendImagepath），发送文字消息。
 * 打开会话即把它的未读消息记为已读。
 */
public class ChatActivity extends BaseActivity {
    private String toChatUsername;
    private String name;
    private EMConversation conversation;
    private ListView listView;
    private EditText etSend;
    private ArrayAdapter<String> adapter;
    /**
     * Backing list of the adapter; refresh rewrites it in place, so the adapter keeps working on
     * the same list object.
     */
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.activityTitle)).setText(name);
        ImageView ivHead = (ImageView) findViewById(R.id.iv_friend_head);
        MySetImageUtils.setHeadIv(this, ivHead, getIntent().getStringExtra("friendImagepath"));
        listView = (ListView) findViewById(R.id.list);
        etSend = (EditText) findViewById(R.id.et_sendmessage);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // onResume and refresh use this field, and onCreate always runs before onResume, so it is
        // set by then.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marking messages read here rather than in onCreate also clears unread messages that
        // arrived while the screen was in the background.
        conversation.markAllMessagesAsRead();
        refresh();
    }

    private void refresh() {
        rows.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Messages this device sent get the fixed self label and all others get the name
            // extra, followed by the message text.
            rows.add((message.direct == EMMessage.Direct.SEND ? "我" : name) + "：" + message.getText());
        }
        adapter.notifyDataSetChanged();
        // Moves the list to the last row, which holds the newest message.
        listView.setSelection(rows.size() - 1);
    }

    /**
     * 发送按钮
     */
    public void send(View view) {
        // Because of trim, input made only of spaces counts as empty and nothing is sent.
        String content = etSend.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // The rows are rebuilt only in onSuccess; onError shows a toast and leaves the list as it
        // was.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread runs the refresh on the main thread, where the adapter and list
                // view must be changed, whichever thread the SDK calls back on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, "发送失败：" + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The input box is cleared as soon as the send starts, without waiting for the result.
        etSend.setText("");
    }

    public void back(View view) {
        finish();
    }
}
