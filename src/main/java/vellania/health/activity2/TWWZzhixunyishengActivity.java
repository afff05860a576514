/*
 * Runs an image-and-text consultation chat with one doctor. initView reads the optional
 * SetInterrogationBean, MyDoctorInfo, ctype and interrogationId extras and fills the doctor card
 * from whichever bean is present. It sets up the four-step timeline and the chat list, then passes
 * ctype, receiveID, interrogationId and receiveName to EmotionInputDetector for sending. initData
 * loads stored history for this user, doctor and session type into messageInfoList. After that,
 * EventBus events, gallery picks and voice or image taps add to or redraw that same list through
 * chatAdapter.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.net.api.ApiConstants;
import vellania.health.adapter.ChatAdapter;
import vellania.health.adapter.TuWenTimeLineAdapter;
import vellania.health.dialog.EndInquiryDialog;
import vellania.health.entity.MessageInfoEntity;
import vellania.health.entity.MyDoctorInfo;
import vellania.health.entity.SetInterrogationBean;
import vellania.health.greendao.CommonDaoUtils;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.module.EventMessage;
import vellania.health.module.ImRequestBean;
import vellania.health.utils.ActivityManager;
import vellania.health.utils.MediaManager;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.bitmaputils.ImageBitmapUtils;
import vellania.health.view.EmotionInputDetector;
import vellania.health.view.StateButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TWWZzhixunyishengActivity extends BaseActivity2 {

    /**
     * Request code for the gallery pick; onActivityResult only handles results that carry this
     * code.
     */
    public static final int POST_IMAGE_CODE = 1001;
    /**
     * Assigned at the end of initView; the chat-list touch listener and onActivityResult both call
     * it, so they depend on initView having run first.
     */
    private EmotionInputDetector mDetector;
    private List<String> list = new ArrayList<>();
    private ImageView btnLeft;
    private RecyclerView chatList;
    private ImageView pictureIcon;
    private ImageView endInquiryIcon;
    private ChatAdapter chatAdapter;
    /**
     * Passed to ChatAdapter at construction; the event handler and the database loader add to this
     * list directly and then call notifyDataSetChanged on the adapter.
     */
    private List<MessageInfoEntity> messageInfoList = new ArrayList<>();
    /**
     * Comes from SetInterrogationBean or MyDoctorInfo, whichever is present, and stays null if
     * neither is; it filters the database query and decides which socket messages are shown.
     */
    private String receiveID;
    private String receiveName;
    private SharedPreferencesUtil spUtil;
    private String ctype;//会话类型
    private String interrogationId;//问诊ID
    private SetInterrogationBean setInterrogationBean;//选择在线咨询医生时的数据
    private MyDoctorInfo doctorInfo;//咨询医生数据

    @Override
    protected int initLayout() {
        return R.layout.activity_t_w_w_zzhixunyisheng;
    }

    @Override
    protected void initView() {
        // When the intent has no extras, both beans, ctype and interrogationId stay null, and no
        // doctor card or receiver is set.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            setInterrogationBean = (SetInterrogationBean) bundle.getParcelable("SetInterrogationBean");
            doctorInfo = bundle.getParcelable("doctorInfo");
            ctype = bundle.getString("ctype");
            interrogationId = bundle.getString("interrogationId");
        }
        btnLeft = (ImageView) findViewById(R.id.btnLeft);
        TextView activityTitle = (TextView) findViewById(R.id.activityTitle);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FrameLayout scheduleLayout = (FrameLayout) findViewById(R.id.schedule_layout);
        // Horizontal layout so the four step labels below sit in one row.
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager1);
        list.add("描述病情");
        list.add("匹配医生");
        list.add("医生咨询");
        list.add("评价医生");
        TuWenTimeLineAdapter timeLineAdapter = new TuWenTimeLineAdapter(context, list, 2);
        recyclerView.setAdapter(timeLineAdapter);

        EditText editText = (EditText) findViewById(R.id.init_context);
        Button editTextVoice = (Button) findViewById(R.id.init_context_voice);
        ImageView image_add = (ImageView) findViewById(R.id.image_add);
        ConstraintLayout instrument = (ConstraintLayout) findViewById(R.id.instrument);
        ViewPager viewpager = (ViewPager) findViewById(R.id.vPager);
        StateButton emotion_send = (StateButton) findViewById(R.id.emotion_send);
        ImageView emotion_img = (ImageView) findViewById(R.id.emotion_img);
        pictureIcon = (ImageView) findViewById(R.id.picture_icon);
        endInquiryIcon = (ImageView) findViewById(R.id.end_inquiry_icon);

        /**
         * 发送消息
         */
        ImageView chat_img_voice = (ImageView) findViewById(R.id.img_set_mode_voice);
        ImageView chat_img_keyboard = (ImageView) findViewById(R.id.img_set_mode_keyboard);
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvContent = (TextView) findViewById(R.id.tvContent);
        TextView tvUnitName = (TextView) findViewById(R.id.tvUnitName);
        TextView tvZhiwei = (TextView) findViewById(R.id.tvZhiwei);


        chatList = (RecyclerView) findViewById(R.id.im_recycle_view);
        // Vertical list; new messages are appended at the end and the list is scrolled to the last
        // position.
        chatAdapter = new ChatAdapter(this, messageInfoList);
        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
        chatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(chatLayoutManager);
        chatList.setAdapter(chatAdapter);

        // Consultation mode. If both beans arrive, the doctorInfo block below runs second and
        // overwrites the name, unit, content and receiveID set here.
        if (setInterrogationBean != null) {
            /** 选择医生咨询 */
            tvName.setText(setInterrogationBean.getUserName());
            tvContent.setText(setInterrogationBean.getCenderName());
            tvUnitName.setText(setInterrogationBean.getUnitName());
            String position = setInterrogationBean.getUserTitle();
            // An empty or null title hides the position label instead of showing it blank.
            if (TextUtils.isEmpty(position)) {
                tvZhiwei.setVisibility(View.GONE);
            } else {
                tvZhiwei.setText(position);
            }
            /** 接受者名称和Id */
            receiveID = setInterrogationBean.getGuidID();
            receiveName = setInterrogationBean.getUserName();
            activityTitle.setText("图文问诊");
        }

        // Doctor-info mode hides the schedule timeline and the end-inquiry icon, so here the
        // end-inquiry dialog cannot be opened from the toolbar.
        if (doctorInfo != null) {

            /** 个人简介 */
            tvName.setText(doctorInfo.getDoctor_UserName());
            tvUnitName.setText(doctorInfo.getDoctor_WorkUnits());
            tvContent.setText(doctorInfo.getDoctor_PersonalProfile());
            String zhiwei = doctorInfo.getDoctor_Title();
            if (TextUtils.isEmpty(zhiwei)) {
                tvZhiwei.setVisibility(View.GONE);
            } else {
                tvZhiwei.setText(zhiwei);
            }
            receiveID = doctorInfo.getGuidID();
            receiveName = doctorInfo.getDoctor_UserName();
            scheduleLayout.setVisibility(View.GONE);

            endInquiryIcon.setVisibility(View.GONE);
            activityTitle.setText("消息");
        }
        /** EmotionInputDetector 组装所有按钮，配置医生接受者信息、问诊id、会话类型*/
        mDetector = EmotionInputDetector.with(this,ctype,receiveID,interrogationId,receiveName)
                .bindToEditText(editText)
                .bindToAddButton(image_add)
                .bindSendModeVoice(editTextVoice)
                .bindSetModeKey(chat_img_voice, chat_img_keyboard, emotion_img)
                .bindToConstraint(instrument)
                .bindToSendButton(emotion_send)
                .bindToEmotionViewPager(viewpager)
                .build();
    }

    @Override
    protected void initData() {
        // Must be set before onListViewCreation, which reads the user's GUID from it for the
        // query.
        spUtil = SharedPreferencesUtil.getInstance(this);
        onListViewCreation();
    }

    @Override
    protected void setListener() {
        /** 列表高度变小（如弹出键盘）时，滑动到底部*/
        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Reacts only when the list gets shorter, e.g. bottom drops from 1800 to 1000 when
                // the keyboard opens; growing does not scroll. The 100 ms post lets the scroll run
                // after the resize has been laid out.
                if (bottom < oldBottom) {
                    chatList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }, 100);
                }
            }
        });
        chatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list closes the picture panel, the soft keyboard and the
                // emotion pager. It returns false so the RecyclerView still receives the event and
                // can scroll.
                mDetector.showPictureLayout(false);
                mDetector.hideSoftInput();
                mDetector.showEmotionViewPager(false);
                return false;
            }
        });
        /** 图片按钮 */
        pictureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks only from external image content; the chosen item comes back in
                // onActivityResult under POST_IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//相片类型
                startActivityForResult(intent, POST_IMAGE_CODE);
            }
        });
        /** 结束问诊 */
        endInquiryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow always closes all three flow screens, while the hardware
                // back key may open the end-inquiry dialog instead.
                finishThisPage();
            }
        });
        chatAdapter.addItemClickListener(new ChatAdapter.onItemClickListener() {
            @Override
            public void onVoiceClick(String VoicePath, int posion) {
                // A path containing "storage/emulated" is treated as a local file and played as
                // is. Any other value is a server-relative name, e.g. "a.amr" becomes
                // ApiConstants.VOICE_URL + "a.amr".
                if (!VoicePath.contains("storage/emulated")) {
                    VoicePath = ApiConstants.VOICE_URL + VoicePath;
                }
                Log.e("wjl", "voicePath: " + VoicePath);
                // The completion callback is empty, so nothing in the list changes when playback
                // ends.
                MediaManager.playSound(VoicePath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }

            @Override
            public void onImageClick(String imageUrl) {
                Intent intent = new Intent(TWWZzhixunyishengActivity.this, PhotoViewActivity.class);
                // The key is spelled "imageUlr" exactly, and the receiving screen must read that
                // same key.
                intent.putExtra("imageUlr", imageUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; the branch depends only on data and its Uri being non-null.
        if (requestCode == POST_IMAGE_CODE && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            try {
                // Only the compressed file is posted and shown. If compression or posting throws,
                // the error is printed, the user is told, and no message is added.
                String imagePath = ImageBitmapUtils.compressImage(TWWZzhixunyishengActivity.this, uri);
                mDetector.postImage(imagePath);
                // The bubble is added only after postImage returns without throwing. The first
                // argument is 0 here, while messages received from the doctor over the socket use
                // 1.
                chatAdapter.addMessage(new MessageInfoEntity(0, imagePath, 2));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(TWWZzhixunyishengActivity.this, "图片发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 消息事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventMessage event) {
        // ThreadMode.MAIN delivers events on the UI thread, so the list and the adapter are
        // changed on that thread.
        switch (event.getCode()) {
            // Code 1000 appends the entity as is, without the sender and ctype check that code
            // 1003 applies.
            case 1000://接收到新消息
                MessageInfoEntity messageInfoEntity = (MessageInfoEntity) event.getData();
                if (messageInfoEntity != null) {
                    messageInfoList.add(messageInfoEntity);
                    chatAdapter.notifyDataSetChanged();
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                break;
            case 1006:
            case 1007://本地数据更新
                Log.e("wjl", "upDataChatMessage");
                // Clearing before the reload matters because onListViewCreation only appends.
                // Without it, every stored message would appear twice.
                messageInfoList.clear();
                onListViewCreation();
                break;
            case 1003://SOCKET 发过来的消息
                ImRequestBean imRequestBean = (ImRequestBean) event.getData();
                if (imRequestBean != null) {
                    String sender = imRequestBean.getSender();
                    String ctype = imRequestBean.getCtype();
                    // Only messages from the doctor on this screen, in the same session type, are
                    // shown; anything else is dropped here.
                    if (sender.equals(receiveID) && ctype.equals(this.ctype)) {
                        // The content type arrives as a string and is parsed. Type 3, voice per
                        // the loader below, uses the four-argument constructor that also carries
                        // getCtime().
                        int messageType = Integer.parseInt(imRequestBean.getContentType());
                        if (3 == messageType) {
                            messageInfoList.add(new MessageInfoEntity(1, imRequestBean.getContent(), messageType, imRequestBean.getCtime()));
                        } else {
                            messageInfoList.add(new MessageInfoEntity(1, imRequestBean.getContent(), messageType));
                        }
                        chatAdapter.notifyDataSetChanged();
                        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In consultation mode the back key opens the end-inquiry dialog instead of leaving;
        // otherwise the screen simply finishes.
        if(setInterrogationBean != null){
            showDialog();
        }else{
            finish();
        }
    }

    private void showDialog() {
        EndInquiryDialog editDialog = new EndInquiryDialog();
        editDialog.setInterrogationId(interrogationId);//结束问诊对话框需要问诊 ID
        editDialog.show(getSupportFragmentManager());
    }

    /**
     * 关闭图文问诊流程中的各个页面
     */
    private void finishThisPage() {
        // Closes the consultation entry screen, the doctor-matching screen and this screen
        // together, so back does not return into the flow.
        ActivityManager.getInstance().killActivity(TuWenWenZhenActivity.class, TWWZpipeiyishengActivity.class, TWWZzhixunyishengActivity.class);
    }

    /**
     * 从数据库加载消息数据
     */
    protected void onListViewCreation() {
        CommonDaoUtils<MessageEntity> messageDaoUtils = DaoUtilsStore.getInstance().getMessageDaoUtils();
        // Filters stored messages by three keys in this order: the signed-in user's GUID,
        // receiveID and ctype.
        List<MessageEntity> messageList = messageDaoUtils.queryDateByUserIdList(messageDaoUtils, new String[]{spUtil.getGuidId(), receiveID, ctype});//该医生的消息数据
        // Appends to whatever messageInfoList already holds. initData calls this on an empty list,
        // and the 1006/1007 handler clears the list first.
        for (int i = 0; i < messageList.size(); i++) {
            MessageEntity messageEntity = messageList.get(i);
            MessageInfoEntity messageInfoEntity = new MessageInfoEntity();
            messageInfoEntity.setMessage(messageEntity.getContent());
            // Content type and send direction are stored as strings and parsed to ints here.
            messageInfoEntity.setMessageType(Integer.parseInt(messageEntity.getContentType()));
            messageInfoEntity.setType(Integer.parseInt(messageEntity.getSendMessageType()));
            // Only voice rows ("3") copy the recording length; the other types leave it unset.
            if ("3".equals(messageEntity.getContentType())) {//语音
                messageInfoEntity.setRecordingLength(messageEntity.getVoiceLength());
            }
            messageInfoList.add(messageInfoEntity);
        }
        chatAdapter.notifyDataSetChanged();
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases MediaManager each time the screen stops, including the player used by
        // onVoiceClick.
        MediaManager.release();
    }
}
