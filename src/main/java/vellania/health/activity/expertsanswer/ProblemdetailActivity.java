/*
 * Shows the detail screen for one item in one of three modes chosen by the "from" intent extra:
 * "InteractionActivity", "ActivitydetailsActivity" or "EducationActivity". The head item sits at
 * list position 0 and its replies follow in a pull-to-refresh list. Each mode posts a JSON-encoded
 * parameter map to its own endpoint and form key. The loader tasks either replace the list (page
 * 1, or no adapter yet) or append a later page, then refresh the collect icon and reply counter
 * from the same response. Comments, voice replies, likes, collection, sharing and reply deletion
 * each go through a helper task whose callback patches local state, and on back the counts and
 * like state are returned as the activity result.
 */
package vellania.health.activity.expertsanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.EnshrineActivity;
import vellania.health.activity.education.entity.ArticleInfo;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.ShareUrl;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.PraiseUtils;
import vellania.health.utils.PressSpeakListen;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.VoiceUtils;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CircleImageView;
import vellania.health.utils.bitmaputils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 问题明细界面
 */
public class ProblemdetailActivity extends Activity implements OnClickListener {

    /**
     * Log tag passed to MyLogger, taken from the simple class name.
     */
    private final String TAG = ProblemdetailActivity.class.getSimpleName();
    /**
     * Wrapper around lvContent. findview sets it to Mode.BOTH so that pull-down reload and pull-up
     * paging both arrive through one OnRefreshListener2, and each loader calls onRefreshComplete
     * to end the spinner.
     */
    PullToRefreshListView mPullrefreshlist;
    ListView lvContent;
    EditText etComment;
    TextView activityTitle;


    /**
     * Launch intent, read once in findview for the mode, the ids and the caller's position.
     */
    Intent intent;
    // 长按说话button
    private LinearLayout btn_press_to_speak;
    private RelativeLayout recordingContainer;
    // 录音动画
    private ImageView mic_image;
    private TextView recordingHint;

    /**
     * Last page number a loader callback confirmed with items. Pull-up requests pageCounter + 1,
     * and pull-down or healthArticle resets it to 1.
     */
    int pageCounter = 1;
    /**
     * Page to request next. Only getHealthArticleFromNet and the pull-up branches put it into a
     * request; inits sends a literal "1" in the two question modes.
     */
    int intpage = 1;
    /**
     * Total item count from the last page-1 response, kept as text. The reply counter shows it
     * minus one, so the default "1" hides the counter.
     */
    String len = "1";

    private Button btn_set_mode_voice, btn_set_mode_keyboard;

    /**
     * Id sent with type ReadAnswerNotice by alreadyread when from2 is "MyNewsActivity".
     */
    private String Notice_ID;
    /**
     * Becomes "True" once the read-notice call succeeds. It is handed back in onBackPressed when
     * from2 is "MyNewsActivity" and stays "" otherwise.
     */
    String alreadyread = "";
    private WaitDialog mDialog;
    /**
     * Rows for the InteractionActivity and ActivitydetailsActivity modes. Index 0 is the head
     * question and later indexes are answers, which is how MyAdapter lays them out.
     */
    List<QuestionInfo> qInfoList;
    private List<ArticleInfo> articlelists;
    MyAdapter adapter;
    private MyArticleAdapter mArAdapter;

    private ImageView ivcollect;
    private ImageView ivShare;

    /**
     * Caller's list position from the intent, or -1 when the extra is absent. It is returned
     * unchanged in the result so the caller can match the row.
     */
    int position;
    String shareurl;

    /**
     * Phone of the question's owner. In the two question modes, comment input stays enabled only
     * when it equals the logged-in phone.
     */
    private String QPhone;
    /**
     * Id of the shown item. It is sent under the key Questions_ID, CQ_ID, Article_ID or Notice_ID
     * depending on the mode and the request.
     */
    private String Article_ID;
    /**
     * Mode switch that selects endpoint, parameter names, adapter and title. A value matching none
     * of the three branches leaves the list unloaded.
     */
    private String from;
    /**
     * Second caller tag. When it is "MyNewsActivity", each question load reports the notice as
     * read and the back result carries the read flag.
     */
    private String from2;
    //判断文章是否被收藏的标志
    String collectInfo;

    /**
     * Logged-in phone from shared preferences. "" is treated as logged out: input is disabled, and
     * collect or share taps open LoginActivity.
     */
    String phoneNumb;
    /**
     * Reply counter. Its text is parsed back as a number when a reply is deleted, and it is sent
     * as "count" on back ("0" when empty).
     */
    TextView textCount;
    private String neworhot;

    int otherWidth;
    /**
     * Enter-key handler for the comment box. On key-down it hides the keyboard and posts the
     * trimmed text to the current mode's endpoint. It consumes Enter, so no newline reaches the
     * field, and returns false for every other key so normal typing passes through.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // 修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden with the field's window token before the request starts.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                }
                // Trimmed, so a comment of only spaces counts as empty and gets the toast below
                // instead of a request.
                final String content = etComment.getText().toString().trim();
                // 发送消息

                if (!TextUtils.isEmpty(content)) {
                    // ActivitydetailsActivity answers use key Questions_ID and type "send" against
                    // the questiondetails endpoint under form key QInfo.
                    if ("ActivitydetailsActivity".equals(from)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("Questions_ID", Article_ID);
                        params.put("type", "send");
                        params.put("Phone", phoneNumb);
                        params.put("Content", content);
                        WaitDialog mDialog;
                        // The local mDialog is only the activity's WaitDialog handed to
                        // CommentTask.
                        CommentTask task = new CommentTask(ProblemdetailActivity.this, mDialog = ProblemdetailActivity.this.mDialog) {

                            @Override
                            public void init(String state) {
                                // On success the counter is made visible. Its number is refreshed
                                // when inits reloads page 1 and the loader recomputes len.
                                if ("True".equals(state)) {
                                    //发送成功
                                    textCount.setVisibility(View.VISIBLE);
                                }
                                // Runs whatever the state, so a failed send still reloads page 1
                                // and resets the list.
                                inits();
                                etComment.setText("");
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Cleared as the task starts so a second Enter cannot resend the
                                // same text; it is cleared again in init after the reply.
                                etComment.setText("");
                            }
                        };
                        // Every request in this file has this shape: endpoint URL, form key, then
                        // the parameter map as JSON.
                        task.execute(UrlConstant.questiondetails,
                                "QInfo", GsonTools.getMapJson(params));
                    } else if ("InteractionActivity".equals(from)) {
                        // InteractionActivity answers use key CQ_ID and type "sendAnswer" against
                        // the interaction endpoint under form key CQInfo.
                        Map<String, String> params = new HashMap<>();
                        params.put("CQ_ID", Article_ID);
                        params.put("type", "sendAnswer");
                        params.put("Phone", phoneNumb);
                        params.put("Content", content);
                        WaitDialog mDialog;
                        CommentTask task = new CommentTask(ProblemdetailActivity.this, mDialog = ProblemdetailActivity.this.mDialog) {

                            @Override
                            public void init(String state) {
                                if ("True".equals(state)) {
                                    //发送成功
                                    textCount.setVisibility(View.VISIBLE);
                                }
                                inits();
                                etComment.setText("");
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                etComment.setText("");
                            }
                        };
                        task.execute(UrlConstant.interaction, "CQInfo", GsonTools.getMapJson(params));
                    } else if ("EducationActivity".equals(from)) {
                        // EducationActivity comments use key Article_ID and type "informationSend"
                        // against the education endpoint under form key HAInfo.
                        Map<String, String> params = new HashMap<>();
                        params.put("Article_ID", Article_ID);
                        params.put("type", "informationSend");
                        params.put("Phone", phoneNumb);
                        params.put("Content", content);
                        WaitDialog mDialog;
                        CommentTask task = new CommentTask(ProblemdetailActivity.this, mDialog = ProblemdetailActivity.this.mDialog) {

                            @Override
                            public void init(String state) {
                                if ("True".equals(state)) {
                                    //发送成功
                                    textCount.setVisibility(View.VISIBLE);
                                }
                                inits();
                                etComment.setText("");
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                etComment.setText("");
                            }
                        };
                        task.execute(UrlConstant.education,
                                "HAInfo", GsonTools.getMapJson(params));
                    }
                } else {
                    // Empty input is rejected locally with a toast and no request.
                    Toast.makeText(ProblemdetailActivity.this, "内容不能为空",
                            Toast.LENGTH_SHORT).show();
                }
                // Enter is consumed even when the text was empty.
                return true;
            }
            return false;
        }
    };
    /**
     * Share title for the current mode. getUrl sets it before the request, and its callback reads
     * it when the share URL arrives.
     */
    String myfrom = "";
    /**
     * Like state of the head item: 1 liked, 0 not. Drawing the head row sets it, and so does each
     * like or unlike; it is returned on back.
     */
    private int attentionInfo;

    /**
     * Order matters here: findview reads the intent extras and binds the views that inits and
     * setOnItemLongclick depend on, so it must run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_problemdetail);
        ActivityControlUtils.getInstance().addActivity(this);

        // Read once; a phone changed by logging in elsewhere is not picked up until the screen is
        // recreated.
        phoneNumb = SharedPreferencesUtil.getInstance(this).getPhone();
        otherWidth = (int) getResources().getDimension(R.dimen.view_100);

        findview();
        // In EducationActivity mode the read count is reported first, and that callback calls
        // inits again. The article list is therefore requested once directly below and once more
        // after the read-count reply.
        if ("EducationActivity".equals(from)) {
            updatereadcount();
        }
        inits();
        ivcollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        // Installed after findview because the listener is chosen by from.
        setOnItemLongclick();
    }

    /**
     * Binds the views, reads each intent extra, sets up paging and decides whether comment input
     * is allowed. Later methods rely on the fields set here.
     */
    public void findview() {
        btn_set_mode_voice = (Button) this
                .findViewById(R.id.btn_set_mode_voice);
        btn_set_mode_keyboard = (Button) this
                .findViewById(R.id.btn_set_mode_keyboard);
        btn_press_to_speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
        recordingContainer = (RelativeLayout) findViewById(R.id.recording_container);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        mic_image = (ImageView) findViewById(R.id.mic_image);

        activityTitle = (TextView) findViewById(R.id.activityTitle);
        ivcollect = (ImageView) findViewById(R.id.ivcollect);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        // Shared wait dialog shown by the question loaders and most CommentTasks.
        mDialog = new WaitDialog(this,
                "正在加载...", R.drawable.waiting_gif);

        intent = getIntent();
        position = intent.getIntExtra("position", -1);
        neworhot = intent.getStringExtra("neworhot");

        Article_ID = intent.getStringExtra("Article_ID");
        QPhone = intent.getStringExtra("QPhone");
        from = intent.getStringExtra("from");
        from2 = intent.getStringExtra("from2");
        Notice_ID = intent.getStringExtra("Notice_ID");
        textCount = (TextView) findViewById(R.id.textCount);

        mPullrefreshlist = (PullToRefreshListView) findViewById(R.id.lvContent);
        // Refreshable ListView inside the wrapper. The long-click handlers convert its item
        // positions with position - 1 before indexing the data lists.
        lvContent = mPullrefreshlist.getRefreshableView();
        mPullrefreshlist.setMode(Mode.BOTH);

        // One listener handles both directions. Pull-down restarts at page 1 through inits;
        // pull-up requests the next page directly for the current mode.
        mPullrefreshlist
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // The last-updated label shows the current date and time in abbreviated
                        // form.
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        // Pull-down resets paging. inits then sends page "1" in the question
                        // modes, and healthArticle sets intpage back to 1 for articles.
                        intpage = 0;
                        pageCounter = 1;
                        inits();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // 上拉加载
                        String label = DateUtils.formatDateTime(
                                getApplicationContext(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);

                        // Next page after the last one loaded; for example, pageCounter 2 requests
                        // page 3. pageCounter only advances when that page comes back with items.
                        intpage = pageCounter + 1;

                        if ("InteractionActivity".equals(from)) {
                            // Paging requests carry no Phone entry, unlike the page-1 loads in
                            // inits.
                            Map<String, String> params = new HashMap<>();
                            params.put("CQ_ID", Article_ID);
                            params.put("type", "answerList");
                            params.put("page", "" + intpage);
                            InteractionInitTask initTask = new InteractionInitTask();
                            initTask.execute(UrlConstant.interaction, "CQInfo", GsonTools.getMapJson(params));
                        } else if ("ActivitydetailsActivity".equals(from)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("Questions_ID", Article_ID);
                            params.put("type", "list");
                            params.put("page", "" + intpage);
                            InitTask initTask = new InitTask();
                            initTask.execute(UrlConstant.questiondetails, "QInfo", GsonTools.getMapJson(params));
                        } else if ("EducationActivity".equals(from)) {
                            // The article loader reads intpage itself.
                            getHealthArticleFromNet();
                        }
                    }
                });

        etComment = (EditText) findViewById(R.id.et_comment);
        // In the two question modes only the question's owner may answer. Other users get a
        // disabled, struck-through field and a disabled voice button.
        if (("ActivitydetailsActivity".equals(from) || "InteractionActivity"
                .equals(from)) && !phoneNumb.equals(QPhone)) {
            etComment.setEnabled(false);// 设置不可用
            etComment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            btn_set_mode_voice.setEnabled(false);
        }
        // A logged-out user (phone "") is blocked the same way in every mode.
        if ("".equals(phoneNumb)) {
            etComment.setEnabled(false);// 设置不可用
            etComment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            btn_set_mode_voice.setEnabled(false);
        }
        // The key listener is attached even when the field is disabled.
        etComment.setOnKeyListener(onKeyListener);

    }


    /**
     * Long-press deletion of replies. Each mode passes its own item type ("information",
     * "AnswerTheme" or "Characteristic"), the reply id and two phone values to DeleteUtils. Its
     * deleted() callback drops the row and lowers the counter.
     */
    private void setOnItemLongclick() {
        /**
         * 长按可以删除自己发的
         */
        if ("EducationActivity".equals(from)) {
            lvContent.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               final int position, long id) {
                    // i is the data index. An i of 0 is the head item, which is never offered for
                    // deletion here.
                    int i = position - 1;
                    if (i != 0) {
                        ArticleInfo articleInfo = articlelists.get(i);
                        String phone0 = articleInfo.getAReviews_UserID();
                        String phone1 = articleInfo.getPhone();
                        String answerId = articleInfo.getAnswerId();
                        // Both the reply's user id and its phone go to DeleteUtils; this handler
                        // does not compare them with the logged-in phone before calling delete.
                        new DeleteUtils(ProblemdetailActivity.this, "information", answerId, phone0, phone1) {
                            @Override
                            public void deleted() {
                                // position - 1 is the same index i used to fetch the reply, so the
                                // removed row is the one pressed.
                                articlelists.remove(position
                                        - 1);
                                mArAdapter
                                        .notifyDataSetChanged();
                                // "0" is prefixed so an empty counter parses as 0. Text "3" gives
                                // 3 - 1 = 2 and stays visible; "1" gives 0 and the counter is
                                // cleared and hidden; "" gives -1 and is hidden too.
                                int goodLen = Integer
                                        .parseInt("0" + textCount.getText().toString())
                                        - 1;
                                if (goodLen > 0) {
                                    textCount
                                            .setVisibility(View.VISIBLE);
                                    textCount
                                            .setText(""
                                                    + goodLen);
                                } else {
                                    textCount
                                            .setText("");
                                    textCount
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                        }.delete();
                    }
                    // The long press is left unconsumed.
                    return false;
                }
            });

        } else if ("ActivitydetailsActivity".equals(from)) {

            lvContent.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               final int position, long id) {
                    int i = position - 1;
                    if (i != 0) {
                        QuestionInfo questionInfo = qInfoList.get(i);
                        String phone0 = questionInfo.getUserID();
                        String phone1 = questionInfo.getPhone();
                        String answerId = questionInfo.getAnswerId();
                        // ActivitydetailsActivity answers are deleted as type "AnswerTheme".
                        new DeleteUtils(ProblemdetailActivity.this, "AnswerTheme", answerId, phone0, phone1) {
                            @Override
                            public void deleted() {
                                qInfoList.remove(position
                                        - 1);
                                adapter
                                        .notifyDataSetChanged();
                                int goodLen = Integer
                                        .parseInt("0" + textCount.getText().toString())
                                        - 1;
                                if (goodLen > 0) {
                                    textCount
                                            .setVisibility(View.VISIBLE);
                                    textCount
                                            .setText(""
                                                    + goodLen);
                                } else {
                                    textCount
                                            .setText("");
                                    textCount
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                        }.delete();
                    }
                    return false;
                }
            });
        } else if ("InteractionActivity".equals(from)) {
            lvContent.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               final int position, long id) {
                    int i = position - 1;
                    if (i != 0) {
                        QuestionInfo questionInfo = qInfoList.get(i);
                        String phone0 = questionInfo.getUserID();
                        String phone1 = questionInfo.getPhone();
                        String answerId = questionInfo.getAnswerId();
                        // InteractionActivity answers are deleted as type "Characteristic".
                        new DeleteUtils(ProblemdetailActivity.this, "Characteristic", answerId, phone0, phone1) {
                            @Override
                            public void deleted() {
                                qInfoList.remove(position
                                        - 1);
                                adapter
                                        .notifyDataSetChanged();
                                int goodLen = Integer
                                        .parseInt("0" + textCount.getText().toString())
                                        - 1;
                                if (goodLen > 0) {
                                    textCount
                                            .setVisibility(View.VISIBLE);
                                    textCount
                                            .setText(""
                                                    + goodLen);
                                } else {
                                    textCount
                                            .setText("");
                                    textCount
                                            .setVisibility(View.INVISIBLE);
                                }
                            }
                        }.delete();
                    }
                    return false;
                }
            });
        }
    }


    //初始化当前界面
    public void inits() {

        // Each branch sets the title and requests page 1 with the user's phone. The two question
        // modes use their own AsyncTasks; articles go through healthArticle. Sends and pull-down
        // call this again to reload from the start.
        if ("InteractionActivity".equals(from)) {//医患互动

            activityTitle.setText("医患互动");
            Map<String, String> params = new HashMap<>();
            params.put("CQ_ID", Article_ID);
            params.put("type", "answerList");
            params.put("page", "1");
            params.put("Phone", phoneNumb);
            InteractionInitTask initTask = new InteractionInitTask();
            initTask.execute(UrlConstant.interaction, "CQInfo", GsonTools.getMapJson(params));
        } else if ("ActivitydetailsActivity".equals(from)) {//远程培训

            activityTitle.setText("远程培训");
            // Voice replies are offered only in ActivitydetailsActivity mode, so the voice toggle
            // is shown here and the press-to-speak listener installed. Each call to inits installs
            // a fresh listener in place of the last one.
            btn_set_mode_voice.setVisibility(View.VISIBLE);

            // PressSpeakListen drives the recording container, hint and mic image. It calls
            // sendVoice with the recorded file path and length once a recording ends.
            btn_press_to_speak.setOnTouchListener(new PressSpeakListen(recordingContainer, recordingHint, mic_image, this) {
                @Override
                public void sendVoice(final String filePath, final String length) {
                    MyLogger.i(TAG, "filePath==" + filePath + "---length==" + length);
                    AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

                        @Override
                        protected String doInBackground(String... params) {
                            // The upload runs off the main thread. Any exception leaves s null,
                            // which onPostExecute treats as a failure.
                            String s = null;
                            try {
                                s = VoiceUtils.AnsweruploadRecord(Article_ID, phoneNumb, filePath, length);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return s;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            // An empty reply maps to "False" without parsing; otherwise the
                            // server's state string picks the toast.
                            String state = TextUtils.isEmpty(s) ? "False" : FastjsonUtil.getState(s);
                            // On success the list is reloaded at page 1 directly with InitTask
                            // rather than through inits, so the touch listener is not reinstalled.
                            if ("True".equals(state)) {
                                //发送成功  刷新数据，吐丝提醒
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Questions_ID", Article_ID);
                                params.put("type", "list");
                                params.put("page", "1");
                                params.put("Phone", phoneNumb);
                                InitTask initTask = new InitTask();
                                initTask.execute(UrlConstant.questiondetails, "QInfo", GsonTools.getMapJson(params));
                                Toast.makeText(ProblemdetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            } else if ("False".equals(state)) {
                                Toast.makeText(ProblemdetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                            } else if ("Gag".equals(state)) {
                                // "Gag" is the server refusing the reply; any state other than the
                                // three handled shows nothing.
                                Toast.makeText(ProblemdetailActivity.this, "你被禁言", Toast.LENGTH_SHORT).show();
                            }


                        }
                    }.execute();
                }
            });


            // Page-1 load for ActivitydetailsActivity mode, including Phone so the reply can carry
            // the user's like and collect flags.
            Map<String, String> params = new HashMap<String, String>();

            params.put("Questions_ID", Article_ID);
            params.put("type", "list");
            params.put("page", "1");
            params.put("Phone", phoneNumb);
            InitTask initTask = new InitTask();
            initTask.execute(UrlConstant.questiondetails, "QInfo", GsonTools.getMapJson(params));

        } else if ("EducationActivity".equals(from)) {//健康资讯
            activityTitle.setText("健康教育");
            // Article mode resets paging before loading.
            healthArticle();

        }

    }

    /**
     * Resets both counters to page 1 before fetching, so the article load that follows replaces
     * the list.
     */
    public void healthArticle() {
        intpage = 1;
        pageCounter = 1;

        getHealthArticleFromNet();

    }

    /**
     * Reports one read of the article. Whatever the returned state, the callback runs inits.
     */
    private void updatereadcount() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("Article_ID", Article_ID);
        params.put("type", "informationReadCount");

        CommentTask commentTask = new CommentTask(this, mDialog) {
            @Override
            public void init(String state) {
                inits();
            }
        };
        commentTask.execute(UrlConstant.education, "HAInfo", GsonTools.getMapJson(params));
    }

    /**
     * Fetches one page of an article. CustomInitTasklist parses the reply into ArticleInfo items
     * and passes the page number and total length to init.
     */
    private void getHealthArticleFromNet() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Article_ID", Article_ID);

        params.put("type", "informationDetails");
        params.put("page", intpage + "");
        params.put("Phone", phoneNumb);
        // The wait dialog and context go to CustomInitTasklist, which is left to show and hide the
        // dialog.
        CustomInitTasklist<ArticleInfo> customInitTask = new CustomInitTasklist<ArticleInfo>(ArticleInfo.class, mDialog, this) {

            @Override
            public void init(List<ArticleInfo> lists, String page, String listlen) {
                // A null or empty result only ends the refresh; the list and pageCounter stay as
                // they were.
                if (lists != null && lists.size() > 0) {
                    pageCounter = Integer.parseInt(page);
                    // Page "1", or a first result with no adapter yet, replaces the whole list and
                    // reads the collect flag from item 0. Later pages are appended to the same
                    // list the adapter holds.
                    if ("1".equals(page) || mArAdapter == null) {
                        len = listlen;
                        articlelists = lists;
                        // Concatenating "" turns the flag into text. Only "1" and "0" change the
                        // icon.
                        collectInfo = articlelists.get(0).getCollectInfo() + "";
                        if ("1".equals(collectInfo)) {
                            ivcollect.setImageResource(R.drawable.already_collect);
                        } else if ("0".equals(collectInfo)) {
                            ivcollect.setImageResource(R.drawable.collect);
                        }
                        mArAdapter = new MyArticleAdapter(articlelists);
                        lvContent.setAdapter(mArAdapter);
                    } else {
                        articlelists.addAll(lists);
                        mArAdapter.notifyDataSetChanged();
                        mPullrefreshlist.onRefreshComplete();
                    }
                    // The refresh is ended on every non-empty result, whether it replaced or
                    // appended.
                    mPullrefreshlist.onRefreshComplete();
                } else {
                    mPullrefreshlist.onRefreshComplete();
                }

                // len only changes on a replacing load, so an appended page keeps the total from
                // page 1; for example, len "4" shows 3.
                int lengood = Integer.parseInt(len);
                if (lengood > 1) {
                    textCount.setVisibility(View.VISIBLE);
                    textCount.setText("" + (lengood - 1));
                } else {
                    textCount.setVisibility(View.INVISIBLE);
                }

            }
        };

        customInitTask.execute(UrlConstant.education, "HAInfo",
                GsonTools.getMapJson(params));

    }

    /**
     * Routes the on-screen back control through onBackPressed so it returns the same result as the
     * hardware key.
     */
    public void back(View view) {
        onBackPressed();
    }

    //返回键监听
    @Override
    public void onBackPressed() {

        // Each exit builds a fresh result. Because setResult keeps only the last intent, it
        // replaces any result set earlier by collect or deleteCollect.
        Intent intent = new Intent();
        // The read flag only matters to a MyNewsActivity caller.
        if ("MyNewsActivity".equals(from2)) {
            intent.putExtra("alreadyread", alreadyread);
            intent.putExtra("flag", "already");
        }
        //赞过的数量
        if ("EducationActivity".equals(from)) {
            // The head article's thumb-up count goes back as athumbUpCount. The guards cover
            // leaving before anything has loaded.
            if (articlelists != null && articlelists.size() > 0 && articlelists.get(0) != null) {
                intent.putExtra("athumbUpCount", articlelists.get(0).getArticle_ThumbUp());

            }
        }

        // In ActivitydetailsActivity mode the head's expression count goes back as ethumbUpCount.
        // InteractionActivity mode returns neither count.
        if ("ActivitydetailsActivity".equals(from)) {
            if (qInfoList != null && qInfoList.size() > 0 && qInfoList.get(0) != null) {
                intent.putExtra("ethumbUpCount", qInfoList.get(0).getExpression());
            }
        }


        // The counter text as currently set, or "0" when its text is empty, so the caller always
        // receives a string.
        String count = "";
        if (!"".equals(textCount.getText().toString())) {
            count = textCount.getText().toString();
        } else {
            count = "0";
        }
        // attentionInfo, position and neworhot let the caller update the row that opened this
        // screen.
        intent.putExtra("attentionInfo", attentionInfo);
        intent.putExtra("position", position);
        intent.putExtra("neworhot", neworhot);
        intent.putExtra("count", count);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Collect toggles and share both need a logged-in phone; otherwise LoginActivity opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivcollect:
                if (!"".equals(phoneNumb)) {
                    // collectInfo only holds "1" or "0" after a load has set it. Before that, or
                    // for any other value, a tap does nothing.
                    if ("1".equals(collectInfo)) {
                        deleteCollect();
                    } else if ("0".equals(collectInfo)) {
                        collect();
                    }
                } else {
                    // Opening login does not reload this screen afterwards.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;

            case R.id.ivShare:

                // Sharing first fetches a URL from the server; the share dialog opens from that
                // request's callback.
                if (!"".equals(phoneNumb)) {
                    getUrl();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
        }

    }

    /**
     * Builds a one-key share dialog with the title, a text ending in the URL, the URL as link and
     * site address, and the image copied from assets.
     */
    private void share(String url, String title) {
        // The asset is copied out first because setImagePath below points at that copy on external
        // storage.
        getImageFromAssetsFile("yjylogo.png");
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(title);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(title + ".                                                                                                                                                                                                                                        ." + url);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // Same folder that getImageFromAssetsFile writes to.
        String url1 = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/AVellania/";
        // imagePath是图片的本地路径，Linked-in以外的平台都支持此参数
        oks.setImagePath(url1 + "yjylogo.png");

        oks.setUrl(url);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("医家医大众版");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 把assets里的图片保存到sdcard
     */
    public Bitmap getImageFromAssetsFile(String fileName) {
        // Copies assets/img/<fileName> into the AVellania folder on external storage as a PNG at
        // quality 100, and returns the decoded bitmap.
        String url = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/AVellania/";
        File file1 = new File(url);
        if (!file1.exists()) {
            // mkdirs also creates missing parent folders; its result is not checked.
            file1.mkdirs();
        }
        Bitmap image = null;
        AssetManager am = getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = am.open("img/" + fileName);
            image = BitmapFactory.decodeStream(is);
            // url already ends with "/", so the path holds a double slash, which java.io.File
            // collapses.
            fos = new FileOutputStream(url + "/" + fileName);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed quietly whether or not the copy worked. On an IOException
            // the method returns whatever bitmap had been decoded, or null.
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(is);
        }
        return image;

    }

    /**
     * Asks the share service for a link. Each mode sends its id as Notice_ID, a shareType naming
     * the mode, and keeps a label in myfrom for the title.
     */
    private void getUrl() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "share");
        params.put("Phone", phoneNumb);
        if ("InteractionActivity".equals(from)) {

            params.put("Notice_ID", Article_ID);

            params.put("shareType", "Characteristic");

            myfrom = "医患互动";
        } else if ("EducationActivity".equals(from)) {

            params.put("Notice_ID", Article_ID);

            params.put("shareType", "information");

            myfrom = "健康资讯";
        } else if ("ActivitydetailsActivity".equals(from)) {
            params.put("Notice_ID", Article_ID);
            params.put("shareType", "AnswerTheme");
            myfrom = "远程培训";

        }

        // init receives the parsed ShareUrl entries; only the first is used.
        CustomInitTask<ShareUrl> customInitTask = new CustomInitTask<ShareUrl>(ShareUrl.class, mDialog) {

            @Override
            public void init(List<ShareUrl> lists) {
                // An empty or null result opens no share dialog and shows no message.
                if (lists != null && lists.size() > 0) {
                    ShareUrl shareurlent = lists.get(0);
                    shareurl = shareurlent.getUrl();
                    MyLogger.i("shareurl", shareurl);

                    share(shareurl, myfrom);
                }

            }
        };
        MyLogger.d("分享", UrlConstant.shareurl + "?NInfo=" + GsonTools.getMapJson(params));
        customInitTask.execute(UrlConstant.shareurl, "NInfo", GsonTools.getMapJson(params));

    }

    /**
     * Adds the item to the user's collection through the mode's endpoint. On success collectInfo
     * becomes "1", the icon switches, and the result "False" is set for the caller.
     */
    private void collect() {
        if ("InteractionActivity".equals(from)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("CQ_ID", Article_ID);
            params.put("type", "collection");
            params.put("Phone", phoneNumb);
            CommentTask commentTask = new CommentTask(this, mDialog) {
                @Override
                public void init(String state) {
                    if ("True".equals(state)) {
                        collectInfo = "1";
                        ivcollect.setImageResource(R.drawable.already_collect);
                        // This result is replaced by the one onBackPressed builds if the user
                        // leaves with back.
                        Intent intent = new Intent();
                        intent.putExtra("result", "False");
                        setResult(RESULT_OK, intent);
                    }
                }
            };
            commentTask.execute(UrlConstant.interaction, "CQInfo", GsonTools.getMapJson(params));
        } else if ("ActivitydetailsActivity".equals(from)) {

            Map<String, String> params = new HashMap<String, String>();
            params.put("Questions_ID", Article_ID);
            params.put("type", "collection");
            params.put("Phone", phoneNumb);

            CommentTask commentTask = new CommentTask(this, mDialog) {
                @Override
                public void init(String state) {
                    if ("True".equals(state)) {
                        collectInfo = "1";
                        ivcollect.setImageResource(R.drawable.already_collect);
                        Intent intent = new Intent();
                        intent.putExtra("result", "False");
                        setResult(RESULT_OK, intent);
                    }
                }
            };
            commentTask.execute(UrlConstant.questiondetails, "QInfo", GsonTools.getMapJson(params));

        } else if ("EducationActivity".equals(from)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Article_ID", Article_ID);
            params.put("type", "informationCollection");
            params.put("Phone", phoneNumb);

            CommentTask commentTask = new CommentTask(this, mDialog) {
                @Override
                public void init(String state) {
                    if ("True".equals(state)) {
                        // For articles, the static flag EnshrineActivity.isrefush is also set;
                        // deleteCollect sets it in every mode.
                        EnshrineActivity.isrefush = true;
                        collectInfo = "1";
                        ivcollect.setImageResource(R.drawable.already_collect);
                        Intent intent = new Intent();
                        intent.putExtra("result", "False");
                        setResult(RESULT_OK, intent);
                    }
                }
            };
            commentTask.execute(UrlConstant.education, "HAInfo", GsonTools.getMapJson(params));
        }

    }

    /**
     * Removes the collection entry through UrlConstant.pcenter under form key PCInfo for every
     * mode. colltype 3, 4 or 5 names the mode, and the id is always sent as Article_ID.
     */
    private void deleteCollect() {
        //取消收藏
        String colltype = "";
        if ("ActivitydetailsActivity".equals(from)) //远程培训问题 收藏
        {
            colltype = "3";
        } else if ("InteractionActivity".equals(from)) //互动交流
        {
            colltype = "4";
        } else if ("EducationActivity".equals(from)) //健康教育文章收藏
        {
            colltype = "5";
        }

        // An unknown from leaves colltype as "" and still sends the request.
        Map<String, String> finalParams = new HashMap<>();
        finalParams.put("Article_ID", Article_ID);
        finalParams.put("type", "deleteCollection");
        finalParams.put("Phone", phoneNumb);
        finalParams.put("colltype", colltype);
        // No wait dialog is passed; the third argument "md5" is handed to CommentTask as is.
        CommentTask commentTask = new CommentTask(this, null, "md5") {

            @Override
            public void init(String state) {

                // Success sets collectInfo to "0" so the next tap collects again, and sets the
                // result "True". A "False" state changes nothing.
                if ("True".equals(state)) {
                    EnshrineActivity.isrefush = true;
                    collectInfo = "0";
                    ivcollect.setImageResource(R.drawable.collect);
                    Toast.makeText(ProblemdetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("result", "True");
                    setResult(RESULT_OK, intent);
                } else if ("False".equals(state)) {
                }

            }
        };
        commentTask.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(finalParams));

    }

    /**
     * Marks the notice read on the server. Both question loaders call it after every load while
     * from2 is "MyNewsActivity", not just the first.
     */
    private void alreadyread() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "ReadAnswerNotice");
        params.put("Notice_ID", Notice_ID);
        CommentTask commentTask = new CommentTask(this, mDialog) {
            @Override
            public void init(String state) {
                if ("True".equals(state)) {
                    // A failed call leaves alreadyread as it was, so one success is enough for the
                    // back result.
                    alreadyread = "True";
                }
            }
        };
        commentTask.execute(UrlConstant.shareurl, "NInfo", GsonTools.getMapJson(params));

    }

    /**
     * Toggles the like on the question head row. State 0 calls praise and state 1 calls
     * deletepraise; resushUi then flips isPoint, sets attentionInfo, adjusts the count by one and
     * redraws. articlefrom is "3" for ActivitydetailsActivity and "4" for InteractionActivity.
     */
    private void myNewattention(final String articlefrom, final QuestionInfo qInfo, final String articleId) {
        //点赞
        if (qInfo.getIsPoint() == 0) {
            PraiseUtils task = new PraiseUtils(phoneNumb, articlefrom, this) {
                @Override
                public void resushUi(String Result) {
                    qInfo.setIsPoint(1);
                    attentionInfo = 1;
                    String expression = qInfo.getExpression();
                    // The count is adjusted only when its text is an integer, so "7" becomes "8".
                    // A non-numeric count stays as it was, while the like state still flips.
                    if (DStringTools.isInteger(expression)) {
                        int att = Integer.parseInt(expression) + 1;
                        qInfo.setExpression(att + "");
                    }
                    adapter.notifyDataSetChanged();
                }
            };
            task.praise(articleId);
        } else if (qInfo.getIsPoint() == 1) {
//取消点赞
            PraiseUtils task = new PraiseUtils(phoneNumb, articlefrom, this) {
                @Override
                public void resushUi(String Result) {
                    attentionInfo = 0;
                    String expression = qInfo.getExpression();
                    if (DStringTools.isInteger(expression)) {
                        // Unliking lowers the count, so "8" becomes "7".
                        int att = Integer.parseInt(expression) - 1;
                        qInfo.setExpression(att + "");
                    }
                    qInfo.setIsPoint(0);
                    adapter.notifyDataSetChanged();
                }
            };
            task.deletepraise(articleId);

        }
    }

    /**
     * Same toggle for the article head row. It works on Article_ThumbUp, is called with
     * articlefrom "0", and redraws mArAdapter.
     */
    private void myArticleattention(final String articlefrom, final ArticleInfo aInfo, final String articleId) {
        //点赞
        if (aInfo.getIsPoint() == 0) {
            PraiseUtils task = new PraiseUtils(phoneNumb, articlefrom, this) {
                @Override
                public void resushUi(String Result) {
                    aInfo.setIsPoint(1);
                    attentionInfo = 1;
                    String article_ThumbUp = aInfo.getArticle_ThumbUp();
                    if (DStringTools.isInteger(article_ThumbUp)) {
                        // "12" becomes "13"; a non-integer thumb-up text is left unchanged.
                        int att = Integer.parseInt(article_ThumbUp) + 1;
                        aInfo.setArticle_ThumbUp(att + "");
                    }
                    mArAdapter.notifyDataSetChanged();
                }
            };
            task.praise(articleId);
        } else if (aInfo.getIsPoint() == 1) {
//取消点赞
            PraiseUtils task = new PraiseUtils(phoneNumb, articlefrom, this) {
                @Override
                public void resushUi(String Result) {
                    attentionInfo = 0;
                    String article_ThumbUp = aInfo.getArticle_ThumbUp();
                    if (DStringTools.isInteger(article_ThumbUp)) {
                        int att = Integer.parseInt(article_ThumbUp) - 1;
                        aInfo.setArticle_ThumbUp(att + "");
                    }
                    aInfo.setIsPoint(0);
                    mArAdapter.notifyDataSetChanged();
                }
            };
            task.deletepraise(articleId);

        }
    }

    /**
     * 切换到文字输入
     */
    public void setModeKeyboard(View view) {
        // Text mode shows the field and the voice toggle and hides press-to-speak; setModeVoice
        // below does the mirror image.
        etComment.setVisibility(View.VISIBLE);
        btn_set_mode_voice.setVisibility(View.VISIBLE);
        btn_press_to_speak.setVisibility(View.GONE);
        btn_set_mode_keyboard.setVisibility(View.GONE);
    }

    /**
     * 显示语音图标按钮
     *
     * @param view
     */
    public void setModeVoice(View view) {
        // The keyboard is dismissed before the field is hidden, while the field can still supply
        // focus.
        hideKeyboard();
        etComment.setVisibility(View.GONE);
        btn_set_mode_voice.setVisibility(View.GONE);
        btn_press_to_speak.setVisibility(View.VISIBLE);
        btn_set_mode_keyboard.setVisibility(View.VISIBLE);

    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Skipped when the window already asks for a hidden keyboard, or when nothing has focus to
        // supply a window token.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Static, so the current player is shared with any other instance of this screen and outlives
     * it. onPause releases it; onDestroy does not.
     */
    private static MediaPlayer mediaPlayer2;
    /**
     * Animation of the most recently tapped play bar, captured by the next PlayMediaTask.
     */
    private static AnimationDrawable ad2;
    /**
     * 存储点击过的播放view，最近一次的在最前
     */
    private static LinkedList<View> viewList = new LinkedList<View>();

    /**
     * Toggles voice playback for a tapped play bar. v's tag is the icon ImageView, whose tag holds
     * the audio path and whose background is the frame animation. Tapping the bar that is playing
     * stops it; tapping another bar stops the current clip and starts the new one.
     */
    public void play(final View v) {

        ImageView iv = (ImageView) v.getTag();
        ad2 = (AnimationDrawable) iv.getBackground();

        // Every animation tapped is remembered so stopad can reset them all, whichever one is
        // running.
        if (!adList.contains(ad2)) {
            adList.add(ad2);
        }

        // The path is the text of the icon's tag, which the adapters set to the reply content.
        String voicePath = iv.getTag().toString();

        View firstes = null;

        // 判断当前播放的和存储的 是否一样  上一次的view和此次的view是否相同
        if (viewList.size() > 0) {
            // viewList holds at most the last started bar, because it is cleared before each add.
            firstes = viewList.getFirst();
        }
        // 相同且正在播放则停止
        if (v.equals(firstes) && playState) {
            // While a clip is still preparing, playState is true but mediaPlayer2 is null. Neither
            // stop branch runs and the !playState branch is skipped, so any tap in that window
            // does nothing.
            if (null != mediaPlayer2) {

                // pause, stop and release free the native player. Nulling the field lets later
                // checks see that nothing is loaded.
                mediaPlayer2.pause();
                mediaPlayer2.stop();
                mediaPlayer2.release();
                mediaPlayer2 = null;
                stopad();
                playState = false;
                return;
            }
        }
        // 停掉上一次播放
        if (playState) {
            if (null != mediaPlayer2) {
                MyLogger.i("nanleiting", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
                mediaPlayer2.pause();
                mediaPlayer2.stop();
                mediaPlayer2.release();
                mediaPlayer2 = null;
                stopad();
                playState = false;
            }
        }
        if (!playState) {
            MyLogger.i("nanleiting", "未 播放");
            // An empty path starts nothing and leaves playState false.
            if (voicePath != null && !"".equals(voicePath)) {

                MyLogger.i("nanleiting", "未 播放=voicePath=" + voicePath);

                // The new bar becomes the only remembered view, so the next tap on it counts as a
                // stop.
                viewList.clear();
                viewList.addFirst(v);

                // Set before the asynchronous prepare, so further taps wait until the clip starts
                // or fails.
                playState = true;
                postMedia(voicePath);
            }
        }

    }

    /**
     * 异步下开启线程播放音频
     *
     * @param url 音频地址
     */
    private void postMedia(String url) {
        // The application context goes in as the second argument; PlayMediaTask uses it for its
        // failure toast.
        new PlayMediaTask().execute(url, getApplicationContext());
    }

    //播放媒体音频的异步线程 防止主线程阻塞
    private static class PlayMediaTask extends AsyncTask {

        /**
         * Bound when the task is created, so the animation started later belongs to the tapped bar
         * even if ad2 changes meanwhile.
         */
        private final AnimationDrawable ad = ad2;
        private Context context;

        @Override
        protected Object doInBackground(final Object[] url) {

            // Arguments are the audio URL at index 0 and a Context at index 1.
            context = (Context) url[1];
            MediaPlayer player = new MediaPlayer();

            try {
                // prepare blocks while the source loads, which is why this runs in doInBackground.
                player.setDataSource((String) url[0]);
                //准备
                player.prepare();
                return player;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Each of the three caught errors ends here: the half-built player is released and
            // null reports failure.
            player.release();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // On failure the play state is cleared so the next tap can try again.
            if (result == null) {
                playState = false;
                Toast.makeText(context, "语音播放失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // Starting playback, the animation and the completion listener all happen on the main
            // thread once the player is prepared.
            mediaPlayer2 = (MediaPlayer) result;
            //设置播放
            mediaPlayer2.start();
            //动画开始
            ad.start();
            //设置播放完成的监听
            mediaPlayer2.setOnCompletionListener(new OnCompletionListener() {
                // Runs only when a clip plays to the end; a stopped clip is reset by stopad
                // instead.
                @Override
                public void onCompletion(MediaPlayer mp) {

                    //动画停止
                    ad.stop();

                    // Frame 0 restores the idle icon.
                    ad.selectDrawable(0);

                    playState = false;

                    mp.release();
                    // The field is cleared only if no newer player has replaced it, so a clip
                    // started in between is not lost.
                    if (mediaPlayer2 == mp) {
                        mediaPlayer2 = null;
                    }
                }
            });
        }

    }

    /**
     * Static and grows by one per distinct drawable tapped; onDestroy clears it.
     */
    private static List<AnimationDrawable> adList = new ArrayList<AnimationDrawable>();

    /**
     * activity 中的动画停掉
     */
    private void stopad() {
        // Stops each registered animation and shows its first frame. Used when playback is cut
        // short rather than finishing.
        for (AnimationDrawable animationDrawable : adList) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops a playing clip, releases the player and resets every
        // animation.
        if (null != mediaPlayer2 && mediaPlayer2.isPlaying()) {
            MyLogger.i("nanleiting", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
            mediaPlayer2.pause();
            mediaPlayer2.stop();
            mediaPlayer2.release();
            mediaPlayer2 = null;
            stopad();
            playState = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static lists drops their references to this screen's views and drawables.
        adList.clear();
        viewList.clear();
    }

    /**
     * True from the tap that starts a clip until it completes, fails or is stopped. Shared
     * statically with PlayMediaTask.
     */
    private static boolean playState = false;

    /**
     * Adapter for the two question modes. Position 0 draws the question with like button and play
     * bar; every other position draws an answer. A new row is inflated on each call and
     * convertView is ignored, so the two layouts never mix when rows scroll.
     */
    class MyAdapter extends BaseAdapter {
        private List<QuestionInfo> list;

        public MyAdapter(List<QuestionInfo> list) {
            super();
            this.list = list;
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
            final QuestionInfo qInfo = list.get(position);


            if (position == 0) {
                convertView = LayoutInflater.from(ProblemdetailActivity.this).inflate(
                        R.layout.question_info_item1, null);

                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView tv_attention_num = (TextView) convertView.findViewById(R.id.tv_attention_num);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                ImageView ivAttention = (ImageView) convertView.findViewById(R.id.ivAttention);
                LinearLayout ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);//发送语音的播放键
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                ImageView iv2 = (ImageView) convertView.findViewById(R.id.iv2);

                // The head row's like button calls myNewattention with the mode's type; in any
                // other mode the tap does nothing.
                ivAttention.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("InteractionActivity".equals(from)) {
                            myNewattention("4", qInfo, Article_ID);
                        } else if ("ActivitydetailsActivity".equals(from)) {
                            myNewattention("3", qInfo, Article_ID);
                        }

                    }
                });
                ll_play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play(v);
                    }
                });
                ImageView iv = (CircleImageView) convertView.findViewById(R.id.ivhead);
                tv_attention_num.setText(qInfo.getExpression());
                tv_name.setText(qInfo.getPeople());
                tv_time.setText(qInfo.getTime());
                String question_Description = qInfo.getContent();
                // The like state travels as text on the button tag and the icon is chosen from it.
                // Drawing the head row also writes attentionInfo.
                ivAttention.setTag(qInfo.getIsPoint() + "");
                ivAttention.setImageResource(R.drawable.attention_normal);
                if ("0".equals(ivAttention.getTag().toString())) {
                    attentionInfo = 0;
                    ivAttention
                            .setImageResource(R.drawable.attention_normal);
                } else if ("1".equals(ivAttention.getTag().toString())) {
                    attentionInfo = 1;
                    ivAttention
                            .setImageResource(R.drawable.attention_press);
                }

                // Answer_Type "1" is a voice reply. The text is hidden, the content (the audio
                // path) goes on iv2's tag, and iv2 itself goes on the bar's tag for play.
                if ("1".equals(qInfo.getAnswer_Type())) {
                    // 语音
                    ll_play.setVisibility(View.VISIBLE);
                    // Length followed by a quote mark, so 12 shows as 12“.
                    tv2.setText(qInfo.getAnswer_VoiceLength() + "“");
                    tv_content.setVisibility(View.GONE);
                    iv2.setTag(qInfo.getContent());
                    ll_play.setTag(iv2);
                } else {
                    ll_play.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                }

                // If parsing with the image getter throws, the text is parsed again without
                // images.
                try {
                    tv_content.setText(Html.fromHtml(question_Description, imgGetter, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_content.setText(Html.fromHtml(question_Description));
                }

                iv.setImageResource(R.drawable.default_portrait);
                // The default portrait shows until MySetImageUtils loads the URL kept on the
                // view's tag.
                if (!"".equals(qInfo.getImageUrl()) && qInfo.getImageUrl() != null) {
                    iv.setTag(qInfo.getImageUrl());
                    MySetImageUtils.setHeadIv(ProblemdetailActivity.this, iv, iv.getTag().toString());
                }

            } else {

                // Answer rows use the plain item layout, with no like button.
                convertView = LayoutInflater.from(ProblemdetailActivity.this).inflate(
                        R.layout.question_info_item, null);

                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                ImageView iv = (CircleImageView) convertView.findViewById(R.id.ivhead);
                LinearLayout ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);//发送语音的播放键
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);

                ImageView iv2 = (ImageView) convertView.findViewById(R.id.iv2);
                tv_name.setText(qInfo.getPeople());
                tv_time.setText(qInfo.getTime());
                String question_Description = qInfo.getContent();
                tv2.setText(qInfo.getAnswer_VoiceLength() + "“");
                // Answer rows get a play listener only for voice replies; text replies leave the
                // bar without a click handler.
                if ("1".equals(qInfo.getAnswer_Type())) {
                    ll_play.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                    iv2.setTag(qInfo.getContent());
                    ll_play.setTag(iv2);
                    ll_play.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            play(v);

                        }
                    });
                } else {
                    ll_play.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                }

                try {
                    tv_content.setText(Html.fromHtml(question_Description, imgGetter, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_content.setText(Html.fromHtml(question_Description));
                }
                iv.setImageResource(R.drawable.default_portrait);
                if (!"".equals(qInfo.getImageUrl()) && qInfo.getImageUrl() != null) {
                    iv.setTag(qInfo.getImageUrl());
                    MySetImageUtils.setHeadIv(ProblemdetailActivity.this, iv, iv.getTag().toString());
                }
            }
            return convertView;
        }
    }

    /**
     * Maps an inline image source to a bundled drawable. The part after "/mr/" up to ".gi" is the
     * id, so "x/mr/12.gif" gives resource "phizid12". A source without that shape, or with no
     * matching drawable, throws and yields null, and Html then renders no image.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            try {
                String[] sourceIdName = source.split("/mr/");
                String imgId = sourceIdName[1].split(".gi")[0];
                String resourceNameString = "phizid" + imgId;
                // getIdentifier returns 0 when no resource has that name. getDrawable(0) then
                // throws, and the catch turns that into null.
                int id = getResources().getIdentifier(resourceNameString, "drawable", "vellania.health");
                drawable = getResources().getDrawable(id);
            } catch (Exception e) {
                drawable = null;
                e.printStackTrace();
            }
            if (drawable != null) {
                // Drawn 20 pixels wider and taller than the drawable's own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 20, drawable.getIntrinsicHeight() + 20);
            }
            return drawable;
        }
    };

    /**
     * Adapter for EducationActivity mode. Position 0 draws the article with title, read count,
     * thumb-up button and HTML body; other positions draw comments. Rows are inflated afresh on
     * each call.
     */
    class MyArticleAdapter extends BaseAdapter {
        private List<ArticleInfo> articlelist;

        public MyArticleAdapter(List<ArticleInfo> articlelist) {
            super();
            this.articlelist = articlelist;
        }

        @Override
        public int getCount() {
            return articlelist.size();
        }

        @Override
        public Object getItem(int position) {
            return articlelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ArticleInfo aInfo = articlelist.get(position);
            // The article head uses its own layout, with title and read count.
            if (position == 0) {

                convertView = LayoutInflater.from(ProblemdetailActivity.this).inflate(
                        R.layout.question_info_item3, null);

                TextView tv_attention_num3 = (TextView) convertView.findViewById(R.id.tv_attention_num3);
                ImageView ivAttention3 = (ImageView) convertView.findViewById(R.id.ivAttention3);
                TextView tv_read_count3 = (TextView) convertView.findViewById(R.id.tv_read_count3);
                TextView tv_content3 = (TextView) convertView.findViewById(R.id.tv_content3);
                TextView tv_time3 = (TextView) convertView.findViewById(R.id.tv_time3);
                TextView tv_name3 = (TextView) convertView.findViewById(R.id.tv_name3);
                ImageView iv3 = (ImageView) convertView.findViewById(R.id.ivhead3);
                TextView tv_Title3 = (TextView) convertView.findViewById(R.id.tv_Title3);

                // The thumb-up only toggles in EducationActivity mode, with articlefrom "0".
                ivAttention3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("EducationActivity".equals(from)) {
                            myArticleattention("0", aInfo, Article_ID);
                        }

                    }
                });

                ArticleInfo article = articlelist.get(position);


                tv_attention_num3.setText(article.getArticle_ThumbUp());
                tv_read_count3.setText(article.getArticle_ReadCount());
                String question_Description = article.getArticle_Content();
                // As in MyAdapter, the tag holds the like state as text and drawing this row
                // writes attentionInfo.
                ivAttention3.setTag(article.getIsPoint() + "");
                ivAttention3.setImageResource(R.drawable.attention_normal);
                if ("0".equals(ivAttention3.getTag().toString())) {
                    attentionInfo = 0;
                    ivAttention3.setImageResource(R.drawable.attention_normal);
                } else if ("1".equals(ivAttention3.getTag().toString())) {
                    attentionInfo = 1;
                    ivAttention3.setImageResource(R.drawable.attention_press);
                }

                try {
                    tv_content3.setText(Html.fromHtml(question_Description, imgGetter, null));
                } catch (Exception e) {
                    e.printStackTrace();
                    tv_content3.setText(Html.fromHtml(question_Description));
                }

                tv_time3.setText(article.getArticle_ReleaseTime());
                tv_name3.setText(article.getArticle_Author());
                tv_Title3.setText(article.getArticle_Title());

                iv3.setImageResource(R.drawable.default_portrait);
                // The head avatar loads only for a non-empty image string.
                if (!"".equals(article.getArticle_UserImg().toString())) {
                    iv3.setTag(article.getArticle_UserImg().toString());
                    MySetImageUtils.setHeadIv(ProblemdetailActivity.this, iv3, article.getArticle_UserImg().toString());
                }

            } else {

                // Comment rows reuse the answer layout but fill only name, time, content and
                // avatar.
                convertView = LayoutInflater.from(ProblemdetailActivity.this).inflate(
                        R.layout.question_info_item, null);

                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                ImageView iv = (CircleImageView) convertView.findViewById(R.id.ivhead);
                if (aInfo != null) {
                    tv_name.setText(aInfo.getArticle_Author());
                    tv_time.setText(aInfo.getArticle_ReleaseTime());
                    // Comments are set as plain text, so any HTML in them is shown as written.
                    tv_content.setText(aInfo.getArticle_Content());
                    iv.setImageResource(R.drawable.default_portrait);
                    if (aInfo.getArticle_UserImg() != null && !"".equals(aInfo.getArticle_UserImg().toString())) {
                        iv.setTag(aInfo.getArticle_UserImg().toString());
                        MySetImageUtils.setHeadIv(ProblemdetailActivity.this, iv, aInfo.getArticle_UserImg().toString());
                    }
                }

            }
            return convertView;
        }
    }

    /**
     * Loads one page of ActivitydetailsActivity questions and answers from its three arguments:
     * URL, form key and JSON map. It shows the wait dialog before the request and dismisses it
     * after. On page 1 it also records the total in len.
     */
    private class InitTask extends AsyncTask<String, Void, List<QuestionInfo>> {
        String page;
        String strResult = "";

        /**
         * Shown on the main thread before the request starts; onPostExecute dismisses it on both
         * paths.
         */
        @Override
        protected void onPreExecute() {
            mDialog.show();
        }

        /**
         * A failed request leaves strResult "", and no list is parsed from it.
         */
        @Override
        protected List<QuestionInfo> doInBackground(String... params) {
            HttpGetPost httpGetPost = new HttpGetPost();
            try {
                MyLogger.d("net", params[0] + "?" + params[1] + "=" + params[2]);
                strResult = httpGetPost.postRequest(params[0] + "", params[1] + "", params[2] + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page is read back from the JSON map that was sent, so the callback knows which
            // page this reply belongs to.
            page = (String) GsonTools.getMapData(params[2]).get("page");
            List<QuestionInfo> questionInfoList = null;
            if (strResult != null && !"".equals(strResult)) {
                questionInfoList = FastjsonUtil.getQuestionInfoList(strResult);
                // Only page 1 updates len, so appended pages keep the total from the first page.
                if ("1".equals(page)) {
                    len = FastjsonUtil.getListLen(strResult);
                }
            }
            return questionInfoList;
        }

        @Override
        protected void onPostExecute(List<QuestionInfo> list) {
            super.onPostExecute(list);

            // Each load reports the notice read again while from2 is "MyNewsActivity", even when
            // the list came back empty.
            if ("MyNewsActivity".equals(from2)) {
                alreadyread();
            }
            if (list != null && list.size() > 0) {
                pageCounter = Integer.parseInt(page);
                // Page "1", or the first result, replaces qInfoList and builds a new adapter.
                // Later pages are added to the list the adapter already holds.
                if ("1".equals(page) || adapter == null) {

                    qInfoList = list;
                    // The collect flag comes from the head item, so it is refreshed on each
                    // replacing load.
                    collectInfo = qInfoList.get(0).getCollectInfo();
                    if ("1".equals(collectInfo)) {
                        ivcollect.setImageResource(R.drawable.already_collect);
                    } else if ("0".equals(collectInfo)) {
                        ivcollect.setImageResource(R.drawable.collect);
                    }
                    adapter = new MyAdapter(qInfoList);
                    lvContent.setAdapter(adapter);

                } else {
                    // Appending to qInfoList changes the adapter's own list, since the adapter
                    // stores the reference it was given.
                    qInfoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    mPullrefreshlist.onRefreshComplete();
                }
                mPullrefreshlist.onRefreshComplete();
                mDialog.dismiss();
            } else {
                mPullrefreshlist.onRefreshComplete();
                mDialog.dismiss();
            }
            // The counter shows len minus one, so a total of "6" shows 5 and "1" hides it. This
            // runs even when the list came back empty.
            int lengood = Integer.parseInt(len);
            if (lengood > 1) {
                textCount.setVisibility(View.VISIBLE);
                textCount.setText("" + (lengood - 1));
            } else {
                textCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Same page load for InteractionActivity mode, reached from inits and pull-up in that mode. It
     * follows the same replace-or-append and counter rules as InitTask and does not log the
     * request.
     */
    private class InteractionInitTask extends AsyncTask<String, Void, List<QuestionInfo>> {
        String page, strResult = "";

        @Override
        protected void onPreExecute() {
            mDialog.show();
        }

        @Override
        protected List<QuestionInfo> doInBackground(String... params) {
            HttpGetPost httpGetPost = new HttpGetPost();
            try {
                strResult = httpGetPost.postRequest(params[0] + "", params[1] + "", params[2] + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The page comes from the sent JSON map, as in InitTask.
            page = (String) GsonTools.getMapData(params[2]).get("page");
            List<QuestionInfo> questionInfoList = null;
            if (strResult != null && !"".equals(strResult)) {
                questionInfoList = FastjsonUtil.getQuestionInfoList(strResult);
                if ("1".equals(page)) {
                    len = FastjsonUtil.getListLen(strResult);
                }
            }
            return questionInfoList;
        }

        @Override
        protected void onPostExecute(List<QuestionInfo> list) {
            super.onPostExecute(list);
            if ("MyNewsActivity".equals(from2)) {
                alreadyread();
            }
            if (list != null && list.size() > 0) {
                pageCounter = Integer.parseInt(page);
                // Page "1" or the first result replaces the list and adapter; later pages append.
                if ("1".equals(page) || adapter == null) {

                    qInfoList = list;
                    collectInfo = qInfoList.get(0).getCollectInfo();

                    if ("1".equals(collectInfo)) {
                        ivcollect.setImageResource(R.drawable.already_collect);
                    } else if ("0".equals(collectInfo)) {
                        ivcollect.setImageResource(R.drawable.collect);
                    }
                    adapter = new MyAdapter(qInfoList);
                    lvContent.setAdapter(adapter);
                } else {
                    qInfoList.addAll(list);
                    adapter.notifyDataSetChanged();
                    mPullrefreshlist.onRefreshComplete();
                }
                mPullrefreshlist.onRefreshComplete();
                mDialog.dismiss();
            } else {
                mPullrefreshlist.onRefreshComplete();
                mDialog.dismiss();
            }
            // Same counter rule as InitTask: total minus one, hidden when the total is one or
            // less.
            int lengood = Integer.parseInt(len);
            if (lengood > 1) {
                textCount.setVisibility(View.VISIBLE);
                textCount.setText("" + (lengood - 1));
            } else {
                textCount.setVisibility(View.INVISIBLE);
            }
        }
    }

}
