/*
 * Builds the chat input bar: text with inline emotion names, press-and-hold voice recording, and
 * picture upload. Each bind call stores a view. build() then sets the starting visibility and
 * wires every listener. Every bind except bindToShowImImport must come before build(), because
 * build() uses those views without null checks. Text goes straight to send(). Voice and pictures
 * first go through upload(), which passes the server's returned data to send(). ctype "4" picks
 * the inquiry endpoints in both steps; any other ctype picks the other endpoints. Only after the
 * server accepts a message is it stored locally and, when asked, posted on EventBus.
 */
package vellania.health.view;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import vellania.health.adapter.EmotionGridViewAdapter;
import vellania.health.entity.MessageInfoEntity;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.module.EventMessage;
import vellania.health.module.SendImageResultBean;
import vellania.health.module.SendMessageBean;
import vellania.health.module.SendMessageResultBean;
import vellania.health.module.SendWZMessageBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.net.api.MyWenzhenServer;
import vellania.health.utils.EmotionUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.voiceutils.AudioRecorder;

/**
 * 聊天输入区：文字、表情、按住说话、图片。发出的消息经 /ws/SendwzMsg（问诊，ctype "4"）或 /ws/SendLSMsg 发送，
 * 图片、语音先上传；发出后存入本地消息表（sendMessageType "0"），文字和语音以 EventMessage 1000 显示在列表里。
 */
public class EmotionInputDetector {
    /**
     * Number of emotion names built by initEmotionPager ("[phizid1]" to "[phizid12]"). In the
     * 7-column grid they fill one row of 7 and a second row of 5.
     */
    private static final int EMOTION_COUNT = 12;
    private final Activity activity;
    private final String ctype;
    private final String receiveID;
    private final String interrogationId;
    private final String receiveName;
    private EditText editText;
    private ImageView addButton;
    private Button voiceButton;
    private ImageView voiceMode;
    private ImageView keyboardMode;
    private ImageView emotionButton;
    private ConstraintLayout pictureLayout;
    private StateButton sendButton;
    private ViewPager emotionPager;
    /**
     * Stays -1 unless bindToShowImImport is called. Any value other than 3 hides the bound layout.
     */
    private int iState = -1;
    private LinearLayout imImport;
    /**
     * Non-null only from a successful startRecording() until the next stopRecording().
     * stopRecording() uses it as the "is recording" flag.
     */
    private AudioRecorder recorder;

    private EmotionInputDetector(Activity activity, String ctype, String receiveID, String interrogationId, String receiveName) {
        this.activity = activity;
        this.ctype = ctype;
        this.receiveID = receiveID;
        this.interrogationId = interrogationId;
        this.receiveName = receiveName;
    }

    public static EmotionInputDetector with(Activity activity, String ctype, String receiveID, String interrogationId, String receiveName) {
        return new EmotionInputDetector(activity, ctype, receiveID, interrogationId, receiveName);
    }

    public EmotionInputDetector bindToEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public EmotionInputDetector bindToAddButton(ImageView addButton) {
        this.addButton = addButton;
        return this;
    }

    public EmotionInputDetector bindSendModeVoice(Button voiceButton) {
        this.voiceButton = voiceButton;
        return this;
    }

    public EmotionInputDetector bindSetModeKey(ImageView voiceMode, ImageView keyboardMode, ImageView emotionButton) {
        this.voiceMode = voiceMode;
        this.keyboardMode = keyboardMode;
        this.emotionButton = emotionButton;
        return this;
    }

    public EmotionInputDetector bindToConstraint(ConstraintLayout pictureLayout) {
        this.pictureLayout = pictureLayout;
        return this;
    }

    public EmotionInputDetector bindToSendButton(StateButton sendButton) {
        this.sendButton = sendButton;
        return this;
    }

    public EmotionInputDetector bindToEmotionViewPager(ViewPager emotionPager) {
        this.emotionPager = emotionPager;
        return this;
    }

    /** The input shows only while the inquiry is in consultation (state 3). */
    public EmotionInputDetector bindToShowImImport(int iState, LinearLayout imImport) {
        this.iState = iState;
        this.imImport = imImport;
        return this;
    }

    public EmotionInputDetector build() {
        // imImport is the only view that may be left unbound; without it the state check is
        // skipped.
        if (imImport != null) {
            imImport.setVisibility(iState == 3 ? View.VISIBLE : View.GONE);
        }
        showPictureLayout(false);
        showEmotionViewPager(false);
        voiceButton.setVisibility(View.GONE);
        keyboardMode.setVisibility(View.GONE);
        // Starts disabled. The watcher below enables it only when the trimmed text is non-empty,
        // so a field of only spaces keeps it disabled.
        sendButton.setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Checked again because the button can still be clicked programmatically while the
                // field is blank.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // The field is cleared before the request. If the send fails, restoreText puts the
                // message back, but only while the field is still empty.
                editText.setText("");
                // Content type "1" is a text message: no voice length, and shown in the list once
                // the server accepts it.
                send("1", text, null, true);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emotion pager is closed first, so the picture panel and the pager are never
                // open together.
                showEmotionViewPager(false);
                showPictureLayout(pictureLayout.getVisibility() != View.VISIBLE);
            }
        });
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureLayout(false);
                // Leaving voice mode brings back the EditText that the chosen emotion names are
                // inserted into.
                setVoiceMode(false);
                hideSoftInput();
                showEmotionViewPager(emotionPager.getVisibility() != View.VISIBLE);
            }
        });
        voiceMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                showEmotionViewPager(false);
                setVoiceMode(true);
            }
        });
        keyboardMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(false);
            }
        });
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes DOWN, so the later UP reaches this listener. CANCEL is
                // handled too, so a gesture taken by a parent view still ends the recording.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecording();
                }
                return true;
            }
        });
        initEmotionPager();
        return this;
    }

    public void showPictureLayout(boolean show) {
        pictureLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showEmotionViewPager(boolean show) {
        emotionPager.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText's window token is used, so this works whichever view has focus in the same
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Uploads a picked (compressed) picture and sends it; the caller shows it in the list. */
    public void postImage(String localPath) {
        // show is false because the caller puts the picture in the list itself. "2" is the picture
        // content type, which upload() also uses to pick the picture endpoint.
        upload(localPath, "image/jpeg", "2", null, false);
    }

    private void setVoiceMode(boolean voice) {
        voiceButton.setVisibility(voice ? View.VISIBLE : View.GONE);
        editText.setVisibility(voice ? View.GONE : View.VISIBLE);
        voiceMode.setVisibility(voice ? View.GONE : View.VISIBLE);
        keyboardMode.setVisibility(voice ? View.VISIBLE : View.GONE);
    }

    private void startRecording() {
        try {
            // A fresh recorder for each press. If start throws, the field is reset to null so the
            // matching stopRecording() does nothing.
            recorder = new AudioRecorder(".amr");
            recorder.start();
            voiceButton.setText("松开 结束");
        } catch (Exception e) {
            recorder = null;
            Toast.makeText(activity, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording() {
        voiceButton.setText("按住 说话");
        if (recorder == null) {
            return;
        }
        // The recorder is taken and the field cleared before stop(). A second UP or CANCEL then
        // returns at the null check instead of stopping twice.
        AudioRecorder done = recorder;
        recorder = null;
        try {
            done.stop();
        } catch (Exception e) {
            // If stop fails, the recording is dropped without any message.
            return;
        }
        // A time below 1, as AudioRecorder reports it, is refused. The same time is sent as the
        // message's voice length text.
        if (done.getTime() < 1) {
            Toast.makeText(activity, "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        upload(done.getPath(), "audio/amr", "3", String.valueOf(done.getTime()), true);
    }

    /**
     * Uploads one file, then sends a message whose content is the data the server returns.
     * contentType "2" picks a picture endpoint and anything else a recording endpoint; ctype "4"
     * picks the inquiry variant of each, giving four possible calls. A failed upload shows a
     * toast, and no message is sent.
     */
    private void upload(final String localPath, String mime, final String contentType, final String length, final boolean show) {
        File file = new File(localPath);
        Map<String, RequestBody> map = new HashMap<>();
        // The key puts a filename into the multipart part name, so the part carries both the field
        // name "file" and this file's name.
        map.put("file\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse(mime), file));
        MyWenzhenServer server = RetrofitHelper.getMyInquiryServer();
        boolean inquiry = "4".equals(ctype);
        Observable<SendImageResultBean> call = "2".equals(contentType)
                ? (inquiry ? server.UpdateWzImg(map) : server.UpdateImg(map))
                : (inquiry ? server.updateWzRecording(map) : server.updateRecording(map));
        // The request runs on the IO scheduler. Results come back on the main thread because the
        // callbacks show toasts and then call send(), which touches views.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendImageResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(SendImageResultBean result) {
                        // Status 1 means the upload was accepted. Any other status shows the
                        // server's message and sends nothing.
                        if (result.getStatus() == 1) {
                            send(contentType, result.getData(), length, show);
                        } else {
                            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** Sends one message; once the server has it, it is stored and (if show) added to the list. */
    private void send(final String contentType, final String content, final String length, final boolean show) {
        // Both endpoints take the sender's guid and user name from the shared preferences
        // singleton. The same sendId is later stored with the local copy.
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(activity);
        final String sendId = spUtil.getGuidId();
        String sendName = spUtil.getUserName();
        Observable<SendMessageResultBean> call;
        // With inquiry ctype "4", the message body also carries interrogationId and goes to
        // sendWZMsg. Otherwise the body has no inquiry id and goes to sendLSMsg.
        if ("4".equals(ctype)) {
            String message = new Gson().toJson(new SendWZMessageBean(contentType, content, ctype, receiveID, sendName, interrogationId, length));
            call = RetrofitHelper.getMyInquiryServer().sendWZMsg(sendId, interrogationId, sendName, receiveID, message);
        } else {
            String message = new Gson().toJson(new SendMessageBean(contentType, content, ctype, receiveID, sendName, length));
            call = RetrofitHelper.getMyInquiryServer().sendLSMsg(sendId, sendName, receiveID, message);
        }
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SendMessageResultBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                        // Only text messages are restored, so a failed voice or picture message is
                        // not put back.
                        restoreText(contentType, content);
                    }

                    @Override
                    public void onNext(SendMessageResultBean result) {
                        // A non-1 status is handled like a network error: toast, then restore the
                        // text. Nothing is stored.
                        if (result.getStatus() != 1) {
                            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            restoreText(contentType, content);
                            return;
                        }
                        MessageEntity entity = new MessageEntity();
                        entity.setSendId(sendId);
                        entity.setReceiveID(receiveID);
                        entity.setCtype(ctype);
                        // The local send time is taken when the server's reply arrives, not when
                        // the user tapped send.
                        entity.setSendTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                        entity.setContent(content);
                        entity.setContentType(contentType);
                        entity.setSendMessageType("0");
                        entity.setVoiceLength(length);
                        // Stored only after the server accepts the message, so a failed message
                        // never appears in the local table.
                        DaoUtilsStore.getInstance().getMessageDaoUtils().insert(entity);
                        if (show) {
                            // contentType is always "1", "2" or "3" here, so parseInt gives 1, 2
                            // or 3. Event code 1000 is the one the message list listens for.
                            EventBus.getDefault().post(new EventMessage<MessageInfoEntity>(1000,
                                    new MessageInfoEntity(0, content, Integer.parseInt(contentType), length)));
                        }
                    }
                });
    }

    private void restoreText(String contentType, String content) {
        // Skipped if the user has started typing again, so new input is never overwritten. Emotion
        // names are rendered again through getSmiledText, and the cursor goes to the end.
        if ("1".equals(contentType) && editText.getText().length() == 0) {
            editText.setText(EmotionUtils.getSmiledText(activity, content));
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Puts all emotion names on a single page as a 7-column grid. Each cell is a seventh of the
     * screen width; for example, 1080 px / 7 = 154 px, since the integer division drops the
     * remainder.
     */
    private void initEmotionPager() {
        final List<String> names = new ArrayList<>();
        for (int i = 1; i <= EMOTION_COUNT; i++) {
            names.add("[phizid" + i + "]");
        }
        final int itemWidth = activity.getResources().getDisplayMetrics().widthPixels / 7;
        emotionPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // All twelve names fit on this one page.
                return 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = new GridView(activity);
                grid.setNumColumns(7);
                final EmotionGridViewAdapter adapter = new EmotionGridViewAdapter(activity, names, itemWidth);
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String name = adapter.getItem(position);
                        // A null item is treated as backspace: a DEL key-down is sent to the
                        // EditText, which deletes before the cursor.
                        if (name == null) {
                            editText.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
                        } else {
                            insertEmotion(name);
                        }
                    }
                });
                // The grid itself is returned as the page key, which matches the identity check in
                // isViewFromObject and lets destroyItem remove it.
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private void insertEmotion(String name) {
        // getSelectionStart() can be -1 with no selection, so it is clamped to 0 and the name goes
        // at the start. Example: in "hi" with the cursor at 2, inserting "[phizid3]" (9 chars)
        // gives "hi[phizid3]" with the cursor at 11.
        int cursor = Math.max(editText.getSelectionStart(), 0);
        StringBuilder text = new StringBuilder(editText.getText().toString()).insert(cursor, name);
        editText.setText(EmotionUtils.getSmiledText(activity, text.toString()));
        editText.setSelection(cursor + name.length());
    }
}
