/*
 * Runs the chat screen for one inquiry: a RecyclerView backed by messageInfoList, with an
 * EmotionInputDetector that owns text, voice, emotion and image input. The caller sets the peer
 * id, inquiry id, peer name and iState, which the detector captures when initView builds it.
 * initData loads the stored history from greenDAO for the current user, the peer and CType. After
 * that, EventBus events on the main thread append sent or received messages, or clear and reload
 * the list. Picked gallery images are compressed, posted through the detector and appended
 * locally. Voice and image taps in the adapter play sounds or open PhotoViewActivity.
 */
package vellania.health.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.net.api.ApiConstants;
import vellania.health.activity2.PhotoViewActivity;
import vellania.health.adapter.ChatAdapter;
import vellania.health.dialog.EndInquiryDialog;
import vellania.health.entity.MessageInfoEntity;
import vellania.health.greendao.CommonDaoUtils;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.module.EventMessage;
import vellania.health.module.ImRequestBean;
import vellania.health.utils.MediaManager;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.bitmaputils.ImageBitmapUtils;
import vellania.health.view.EmotionInputDetector;
import vellania.health.view.StateButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InquiryParticularsImFragment extends BaseFragment {
    private ImageView pictureIcon, endInquiryIcon;   //相册 结束问诊
    private RecyclerView chatList;
    /**
     * Shared by reference with ChatAdapter. Every path that adds to it must call
     * notifyDataSetChanged (or go through the adapter) for the list to redraw.
     */
    private List<MessageInfoEntity> messageInfoList = new ArrayList<>();
    /**
     * Peer id. It is used in the history query, passed to the detector, and matched against the
     * sender of incoming messages.
     */
    private String receiveID;       //获取id
    private String interrogationId; //问诊单id
    private ChatAdapter chatAdapter; //适配器
    /**
     * Compared with the ctype of incoming messages in MessageEventBus. The history query in
     * onListViewCreation uses the literal "4" instead of this field, so the two must change
     * together.
     */
    private String CType = "4";     //表情键盘 请勿修改
    private EmotionInputDetector mDetector;// 表情面板
    private String receiveName; //接收方名称
    /**
     * Forwarded to the detector's bindToShowImImport along with the album and end-inquiry bar.
     */
    private int iState;
    private SharedPreferencesUtil spUtil;
    public static final int POST_IMAGE_CODE = 1001;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inquiry_particulars_im_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        chatList = view.findViewById(R.id.im_recycle_view);
        //设置适配器
        chatAdapter = new ChatAdapter(getContext(), messageInfoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        chatList.setLayoutManager(linearLayoutManager);
        chatList.setAdapter(chatAdapter);

        EditText editText = view.findViewById(R.id.init_context);
        ImageView add = view.findViewById(R.id.image_add);
        //声音录入按钮
        Button btnVoice = view.findViewById(R.id.init_context_voice);
        //声音按钮
        ImageView setModeVoice = view.findViewById(R.id.img_set_mode_voice);
        //键盘按钮
        ImageView setModeKey = view.findViewById(R.id.img_set_mode_keyboard);
        //表情按钮
        ImageView emotionIcon = view.findViewById(R.id.emotion_img);
        //发送按钮外的区域
        ConstraintLayout voiceArea = view.findViewById(R.id.instrument);
        //发送按钮
        StateButton emotionSend = view.findViewById(R.id.emotion_send);
        //表情面板
        ViewPager vPager = view.findViewById(R.id.vPager);

        //相册及结束问诊
        LinearLayout imImport = view.findViewById(R.id.im_import);
        pictureIcon = view.findViewById(R.id.picture_icon);
        endInquiryIcon = view.findViewById(R.id.end_inquiry_icon);

        // The builder receives the current values of receiveID, interrogationId, receiveName and
        // iState. Setter calls made after initView change only this fragment's fields, not what
        // the detector already holds.
        mDetector = EmotionInputDetector
                .with(getActivity(), CType, receiveID, interrogationId, receiveName)
                .bindToEditText(editText)
                .bindToAddButton(add)
                .bindSendModeVoice(btnVoice)
                .bindSetModeKey(setModeVoice, setModeKey, emotionIcon)
                .bindToConstraint(voiceArea)
                .bindToSendButton(emotionSend)
                .bindToEmotionViewPager(vPager)
                .bindToShowImImport(iState, imImport)
                .build();

        setOnListener();
    }

    //监听事件
    private void setOnListener() {
        //列表高度变小时滚动到最后一条消息
        chatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Fires only when the list's bottom edge moves up, that is, when the list gets
                // shorter.
                if (bottom < oldBottom) {
                    // The 100 ms delay lets the new layout settle before scrolling to the last
                    // item.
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
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list closes the picture panel, the soft keyboard and the
                // emotion pager. Returning false leaves the touch unconsumed, so scrolling still
                // works.
                mDetector.showPictureLayout(false);
                mDetector.hideSoftInput();
                mDetector.showEmotionViewPager(false);
                return false;
            }
        });
        pictureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks one image from external storage; the result comes back in onActivityResult
                // under POST_IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent,POST_IMAGE_CODE);
            }
        });

        endInquiryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });


        chatAdapter.addItemClickListener(new ChatAdapter.onItemClickListener() {
            @Override
            public void onVoiceClick(String url, int playState) {
                // A path containing "storage/emulated" is treated as a local file and played
                // directly. Anything else is treated as server-relative, so "a.amr" becomes
                // ApiConstants.VOICE_URL + "a.amr".
                if (!url.contains("storage/emulated")) {
                    url = ApiConstants.VOICE_URL + url;
                }
                MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }

            @Override
            public void onImageClick(String imageUrl) {
                // Uses the same "imageUlr" extra key as the details fragment.
                Intent intent =new Intent(getContext(),PhotoViewActivity.class);
                intent.putExtra("imageUlr",imageUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // spUtil must be assigned before onListViewCreation, which reads the current user's guid
        // from it. onListViewCreation also uses chatAdapter and chatList, so initView must already
        // have run.
        spUtil = SharedPreferencesUtil.getInstance(getContext());
        onListViewCreation();
    }

    /**
     * 设置问诊Id
     *
     * @param interrogationId 问诊Id
     */
    public void setInterrogationId(String interrogationId) {
        this.interrogationId = interrogationId;
    }

    /**
     * 设置id
     */
    public void setGuidID(String guidID) {
        receiveID = guidID;
    }

    /**
     * 设置接收方名称
     */
    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;

    }

    public void setIState(int iState) {
        this.iState = iState;
    }

    /**
     * 创建List
     */
    protected void onListViewCreation() {
        // The query's arguments are the current user's guid, the peer id and "4". The results are
        // appended without clearing, so a reload must clear messageInfoList first, as the
        // 1006/1007 case does.
        CommonDaoUtils<MessageEntity> mCommonDaoUtils = DaoUtilsStore.getInstance().getMessageDaoUtils();
        List<MessageEntity> messageEntityList = mCommonDaoUtils.
                queryDateByUserIdList(mCommonDaoUtils,
                        new String[]{spUtil.getGuidId(),
                        receiveID,
                        "4"});
        for (int i = 0; i < messageEntityList.size(); i++) {
            MessageEntity messageEntity = messageEntityList.get(i);
            MessageInfoEntity messageInfo = new MessageInfoEntity();
            messageInfo.setMessage(messageEntity.getContent());
            // contentType and sendMessageType are stored as strings and parsed here. A non-numeric
            // value throws NumberFormatException and stops the whole load.
            messageInfo.setMessageType(Integer.parseInt(messageEntity.getContentType()));
            messageInfo.setType(Integer.parseInt(messageEntity.getSendMessageType()));
            // Only voice entries, content type "3", carry a recording length.
            if ("3".equals(messageEntity.getContentType())) {
                messageInfo.setRecordingLength(messageEntity.getVoiceLength());
            }
            messageInfoList.add(messageInfo);
        }
        // The list scrolls to the last item so the newest message is visible. On an empty list the
        // position is -1.
        chatAdapter.notifyDataSetChanged();
        //      消息是否滚动到底
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * 显示结束问诊Dialog
     */
    private void showDialog() {
        // The dialog needs only the inquiry id; it is shown with EndInquiryDialog's own show
        // overload, which takes the fragment manager.
        EndInquiryDialog endInquiryDialog = new EndInquiryDialog();
        endInquiryDialog.setInterrogationId(interrogationId);
        endInquiryDialog.show(getFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked; resultCode is not consulted.
        if (requestCode==POST_IMAGE_CODE&&data!=null){
            Uri uri=data.getData();
            if (uri!=null){
                try {
                    // If compression throws, nothing is posted or added, and the failure toast is
                    // shown. If postImage throws, the image is also not added locally.
                    String path = ImageBitmapUtils.compressImage(getContext(),uri);
                    mDetector.postImage(path);
                    // The first argument is 0 here, while received messages in MessageEventBus use
                    // 1, which keeps local and peer messages apart.
                    chatAdapter.addMessage(new MessageInfoEntity(0,path, 2));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "图片发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 消息数据传递  用作主线程数据刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(EventMessage eventMessage) {
        // Code 1000 appends this user's sent message. Code 1003 appends an incoming message from
        // the current peer. Codes 1006 and 1007 rebuild the list from the database.
        switch (eventMessage.getCode()) {
            case 1000:
                //  发送的消息刷新列表
                MessageInfoEntity sendMessage = (MessageInfoEntity) eventMessage.getData();
                if (sendMessage != null) {
                    messageInfoList.add(sendMessage);
                    chatAdapter.notifyDataSetChanged();
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                break;
            case 1003:
                ImRequestBean imRequestBean = (ImRequestBean) eventMessage.getData();
                if (imRequestBean != null) {
                    String inputId = imRequestBean.getSender();
                    String CType = imRequestBean.getCtype();
                    // The local CType shadows the field, hence this.CType. A message is shown only
                    // if both sender and ctype match; for example, a message from another peer, or
                    // with a different ctype, is dropped.
                    if (inputId.equals(receiveID) && CType.equals(this.CType)) {
                        int contentType = Integer.parseInt(imRequestBean.getContentType());
                        // Voice messages, content type 3, use the four-argument constructor and
                        // also pass the message's ctime.
                        if(3 == contentType){
                            messageInfoList.add(new MessageInfoEntity(1,
                                            imRequestBean.getContent(),
                                            contentType,
                                            imRequestBean.getCtime()));
                        }else {
                            messageInfoList.add(new MessageInfoEntity(1,
                                    imRequestBean.getContent(),contentType));
                        }
                        chatAdapter.notifyDataSetChanged();
                        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
                break;
            case 1007:
            case 1006:
                Log.e("debug", "upDataChatMessage");
                // The list is cleared first because onListViewCreation only appends.
                messageInfoList.clear();
                onListViewCreation();
                break;
        }
    }
}
