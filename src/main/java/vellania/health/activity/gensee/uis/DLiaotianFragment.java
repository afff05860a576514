/*
 * Runs the public text chat panel of a live room session. The session object passed in at
 * construction gets this fragment as its chat callback, and incoming public messages are filtered
 * by sender and pushed into the shared PublicChatManager. A Handler message then reloads the list
 * adapter and scrolls to the newest row. Sending goes back through the same session object, and
 * its task result triggers the same refresh. Layout changes caused by the soft keyboard also
 * scroll the list to its end.
 */
package vellania.health.activity.gensee.uis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.gensee.callback.IChatCallBack;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;

import vellania.health.R;
import vellania.health.activity.gensee.chatutils.GridViewAvatarAdapter;
import vellania.health.activity.gensee.chatutils.OnChatAdapter;
import vellania.health.activity.gensee.chatutils.PublicChatManager;
import vellania.health.activity.gensee.chatutils.PublicChatMessage;
import vellania.health.utils.BaseToast;
import vellania.health.utils.MyLogger;

import java.util.Calendar;

public class DLiaotianFragment extends Fragment implements
        DazhongActivity.UserCallback, IChatCallBack, GridViewAvatarAdapter.SelectAvatarInterface,
        OnTaskRet, View.OnClickListener {
    private View rootView;
    private Button mSendmsgButton;
    private Button mExpressionButton;
    private GridView mGridView;
    private ChatEditText mChatEditText;
    private ListView mContextListView;
    /**
     * The value -1000 marks public chat. It is never reassigned in this class, so sends and
     * refreshes stay on the public channel.
     */
    private long mUserID = -1000;
    InputMethodManager imm;
    /**
     * Updated by onChatEnable. When it is false, onClick refuses to send and shows a toast
     * instead.
     */
    boolean enable = true;

    private OnChatAdapter mOnChatAdapter;
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private RtSdk myRtSdk;
    private View.OnLayoutChangeListener mLayoutListener;
    /**
     * The local user's id, set from outside. onChatWithPublic compares it against sender ids to
     * recognise this user's own messages.
     */
    long myid;

    public void setMyid(long myid) {
        this.myid = myid;
    }

    public DLiaotianFragment() {
    }

    public DLiaotianFragment(RtSdk myRtSdk) {
        this.myRtSdk = myRtSdk;
    }

    /**
     * Handles every message the same way: it rebuilds the adapter's data and selects the last row.
     * Posting through it moves the refresh from a callback thread onto the thread that created the
     * Handler.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mOnChatAdapter.init(mUserID);
            mContextListView.setSelection(mOnChatAdapter.getCount() - 1);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and adapters are built only once and reused when the fragment's view is created
        // again. Detaching the cached view from any old parent first avoids an "already has a
        // parent" error when it is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.d_liaotian_fragment, null);
            mSendmsgButton = (Button) rootView.findViewById(R.id.chat_sendmsg);
            mExpressionButton = (Button) rootView.findViewById(R.id.chat_expression);
            mGridView = (GridView) rootView.findViewById(R.id.chat_grid_view);
            mChatEditText = (ChatEditText) rootView.findViewById(R.id.chat_edittext);
            mContextListView = (ListView) rootView.findViewById(R.id.chat_context_listview);
            mOnChatAdapter = new OnChatAdapter(getActivity());
            mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
            mGridView.setAdapter(mGridViewAvatarAdapter);
            mContextListView.setAdapter(mOnChatAdapter);

            if (myRtSdk != null) {
                myRtSdk.setChatCallback(this);
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run before the listener below reads keyHeight. Otherwise the threshold would
        // stay 0.
        initData();

        // The null check stops a second listener from being added to the reused root view.
        if (mLayoutListener == null) {
        mLayoutListener = new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {

                // A change larger than a third of the screen is treated as the keyboard opening or
                // closing. When bottom grows, the keyboard has closed, and the list jumps back to
                // the latest message.
                if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyHeight)) {

                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {

                    mContextListView.setSelection(mOnChatAdapter.getCount() - 1);

                }
            }
        };
        rootView.addOnLayoutChangeListener(mLayoutListener);
        }

        imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mSendmsgButton.setOnClickListener(this);
        mExpressionButton.setOnClickListener(this);
        setMChatEditText();
    }

    @Override
    public void onChatEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public void onChatWithPublic(UserInfo userInfo, String msg, String rich) {
        PublicChatMessage msgData = new PublicChatMessage();
        msgData.setText(msg);
        msgData.setRich(rich);
        msgData.setSendUserName(userInfo.getName());
        msgData.setTime(Calendar.getInstance().getTimeInMillis());

        String userName = userInfo.getName();
        int len = userName.length();
        // For names of length three or more, this takes the two characters just before the last
        // one. For example, "abcde" gives "cd". Shorter names get an empty string, which matches
        // neither suffix.
        String sub = len >= 3 ? userName.substring(len - 3, len - 1) : "";
        long id = userInfo.getId();
        // Senders with either suffix are stored only when the id equals myid, and then the name is
        // shown with the fixed label. Other senders with those suffixes are only logged. Every
        // other sender is stored as-is.
        if ("大众".equals(sub) || "医生".equals(sub)) {
            if (myid == id) {
                MyLogger.i("chatdebug", "我自己=" + userInfo.getName());
                msgData.setSendUserName("我");
                PublicChatManager.getIns().addMsg(msgData);
            } else {
                MyLogger.i("chatdebug", "其他大众=" + userInfo.getName());
            }
        } else {
            MyLogger.i("chatdebug", "其他 身份=" + userInfo.getName());
            PublicChatManager.getIns().addMsg(msgData);
        }

        // The refresh is posted only in public mode, because the handler loads the adapter for
        // mUserID.
        if (mUserID == -1000) {
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onChatToPersion(long toId, String msg, String rich) {

    }

    @Override
    public void onChatWithPersion(UserInfo userInfo, String msg, String rich) {

    }

    @Override
    public void onUserChengge(RtSdk rtSdk) {

    }

    @Override
    public void onChatJoinConfirm(boolean confirm) {

    }

    @Override
    public void selectAvatar(String info, Drawable db) {
        mChatEditText.insertAvatar(info, 0);
    }

    @Override
    public void onTaskRet(boolean arg0, int arg1, String arg2) {
        // Called when a send completes, whatever the outcome. It refreshes the list so the sent
        // message appears.
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_sendmsg) {
            String msg = mChatEditText.getChatText();
            String rich = mChatEditText.getRichText();
            // The message is rejected only when both the plain text and the rich text are blank
            // after trimming.
            if (TextUtils.isEmpty(rich.trim()) && TextUtils.isEmpty(msg.trim())) {
                BaseToast.show2(getActivity(), "请输入消息");
                return;
            }
            if (!enable) {
                BaseToast.show2(getActivity(), "你被禁言");
                return;
            }
            // Sends publicly when no target user is set, otherwise privately to mUserID. The
            // result comes back to onTaskRet.
            if (mUserID == -1000)
                myRtSdk.chatWithPublic(msg, rich, this);
            else
                myRtSdk.chatWithPersion(msg, rich, mUserID, this);
            mChatEditText.setText("");
            imm.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
        } else if (v.getId() == R.id.chat_expression) {
            // Toggles the emoji grid and swaps the button background. While the grid is open, the
            // keyboard is hidden so the two do not overlap.
            if (mGridView.getVisibility() == View.GONE) {
                mGridView.setVisibility(View.VISIBLE);
                mExpressionButton.setBackgroundResource(R.drawable.chat_ting_biaoqing_btn_enable);
                imm.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
            } else if (mGridView.getVisibility() == View.VISIBLE) {
                mGridView.setVisibility(View.GONE);
                mExpressionButton.setBackgroundResource(R.drawable.chat_ting_biaoqing_btn_normal);
            }
            if (mGridViewAvatarAdapter == null) {
                mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
                mGridView.setAdapter(mGridViewAvatarAdapter);
            } else {
                mGridViewAvatarAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setMChatEditText() {
        mChatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Tapping the input field closes the emoji grid, so the keyboard that opens does not stack
        // on top of it.
        mChatEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGridView.setVisibility(View.GONE);
                mExpressionButton.setBackgroundResource(R.drawable.chat_ting_biaoqing_btn_normal);
            }
        });
    }

    private int screenHeight = 0;// 屏幕高度
    private int keyHeight = 0;// 软件盘高度

    private void initData() {


        screenHeight = getActivity().getWindowManager().getDefaultDisplay()
                .getHeight();// 屏幕高度
        // The keyboard threshold is a third of the screen height. For example, a screen 1920 px
        // high gives 640 px.
        keyHeight = screenHeight / 3;// 弹起高度为屏幕高度的1/3

    }

}
