/*
 * Keeps a chat session alive for any activity that extends it. At creation, when a user id and
 * archive code are already saved, it asks the server for a session id and stores it. It then opens
 * a socket at the address the server returns and pulls missed chat and consultation messages into
 * the local database. The stored session id is the shared state: initWebSocket reads it back from
 * preferences, so it must be saved before the connect request. A handler-driven heartbeat, started
 * by the first successful connect, rebuilds the socket every ten seconds while it is missing or
 * closed, and onDestroy stops the heartbeat, closes the socket and unregisters from EventBus.
 */
package vellania.health.activity2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.greendao.CommonDaoUtils;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.ConversationEntity;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.module.DataResultInfo;
import vellania.health.module.EventMessage;
import vellania.health.module.GetChatListBean;
import vellania.health.module.ImRequestBean;
import vellania.health.module.InterrogationChatListBean;
import vellania.health.module.MyBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.JWebSocketClient;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WebSocketInfoUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 基礎的 WebSocketActivity
 */

public abstract class BaseWebSocketActivity extends Activity {
    /**
     * Socket of the current session; replaced on each successful connect reply and checked by the
     * heartbeat for null or closed.
     */
    public JWebSocketClient client;
    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * heartbeat runs are posted to the main looper.
     */
    private final Handler mHandler = new Handler();
    /**
     * Built in onCreate; it re-posts itself after each run, so a single post keeps it going until
     * closeWebSocket removes it.
     */
    private Runnable heartBeatRunnable;
    private static final long HEART_BEAT_RATE = 10 * 1000;//每隔10秒进行一次对长连接的心跳检测
    /**
     * Set in onDestroy so that a connect reply arriving after teardown does not build a new
     * socket.
     */
    private boolean destroyed;
    public SharedPreferencesUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = SharedPreferencesUtil.getInstance(this);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        EventBus.getDefault().register(this);
        heartBeatRunnable = new Runnable() {
            @Override
            public void run() {
                // Reconnects with isFirstInit false, so a reconnect never posts a second copy of
                // this runnable; the repost below keeps one chain alive.
                if (client == null || client.isClosed()) {
                    initWebSocket(false);
                }
                //每隔一定的时间，对长连接进行一次心跳检测
                mHandler.postDelayed(this, HEART_BEAT_RATE);
            }
        };
        // A saved log-in starts the chat session at launch too, not only a fresh log-in (1005).
        if (!TextUtils.isEmpty(spUtil.getUserId()) && !TextUtils.isEmpty(spUtil.getArchivesCode())) {
            getSetChatUnique();
        }
    }

    /**
     * 获取 唯一id
     */
    public void getSetChatUnique() {
        // Sends the archive code with the fixed argument "1". On status 1 the data field is itself
        // a JSON string and is parsed a second time into DataResultInfo to read GuidID.
        String archivesCode = spUtil.getArchivesCode();
        RetrofitHelper.getMyInquiryServer().SetChatUnique(archivesCode, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResultInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Nothing retries here, and the heartbeat has not been started yet on this
                        // path, so a failed request leaves no session until getSetChatUnique is
                        // called again.
                        Toast.makeText(BaseWebSocketActivity.this, "当前网络不稳定", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DataResultInfo dataResultInfo) {
                        if (dataResultInfo.getStatus() == 1) {
                            Log.e("qpr", "data: " + dataResultInfo.getData());
                            DataResultInfo resultInfo = new Gson().fromJson(dataResultInfo.getData(), DataResultInfo.class);
                            Log.e("qpr", "GuidId: " + resultInfo.getGuidID());
                            // Saved before initWebSocket, which reads the id back from preferences
                            // rather than taking it as an argument; swapping the order would
                            // connect with the previously stored id.
                            spUtil.setGuidId(resultInfo.getGuidID());
                            // The two history pulls start right after the connect request and do
                            // not wait for the socket to open.
                            initWebSocket(true);
                            getChatList(resultInfo.getGuidID());
                            getInterrogationChatList(resultInfo.getGuidID());
                        } else {
                            Toast.makeText(BaseWebSocketActivity.this, dataResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks the server for a socket address for the stored session id and, on reply, replaces the
     * current client with one for that address. isFirstInit is true only when called from
     * getSetChatUnique; the heartbeat passes false.
     */
    private void initWebSocket(final boolean isFirstInit) {
        RetrofitHelper.getMyInquiryServer().connect(spUtil.getGuidId()).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseWebSocketActivity.this, "当前网络不稳定", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(MyBean s) {
                        // A null reply, or any reply that lands after onDestroy, is dropped, so no
                        // new socket is opened for a finished activity.
                        if (s != null && !destroyed) {
                            try {
                                URI uri = URI.create(s.getServer());
                                // A used client cannot connect again, and the previous session's
                                // socket must not stay open: drop it so a new client is built
                                // for this address.
                                WebSocketInfoUtil.closeConnect();
                                client = WebSocketInfoUtil.initJWebSocketClient(uri);
                                // Starts the handshake without waiting for it. If
                                // building the URI or the client throws, the exception is only
                                // printed, and on a first init the heartbeat is then never
                                // started.
                                client.connect();
                                if (isFirstInit) {
                                    //开启心跳检测
                                    mHandler.removeCallbacks(heartBeatRunnable);
                                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //关闭连接
    public void closeWebSocket() {
        try {
            if (null != mHandler) {
                // Closes through WebSocketInfoUtil rather than the client field, which keeps its
                // reference; removing the heartbeat stops it from reopening the socket.
                WebSocketInfoUtil.closeConnect();
                mHandler.removeCallbacks(heartBeatRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the state kept by WebSocketInfoUtil, not the state of the client field.
     */
    public boolean isCloseWebSocket() {
        return WebSocketInfoUtil.isCloseConnect();
    }

    /**
     * Pulls consultation messages for the given session id. With no local type "4" rows for that
     * id, imtype is "1" and no Imtime is sent; with any, imtype is "0" and Imtime is the send time
     * of the first row the query returns.
     */
    public void getInterrogationChatList(String reveived) {
        CommonDaoUtils<MessageEntity> messageDaoUtils = DaoUtilsStore.getInstance().getMessageDaoUtils();
        List<MessageEntity> messageEntities = messageDaoUtils.queryDateByID(messageDaoUtils, new String[]{reveived, "4"});
        String lastTime = null;
        String imType = "1";
        if (messageEntities != null && messageEntities.size() > 0) {
            MessageEntity messageEntity = messageEntities.get(0);
            lastTime = messageEntity.getSendTime();
            imType = "0";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("reveived", reveived);
        // Imtime is left out when the stored send time is empty, so such a row still gives imtype
        // "0" but no time.
        if (!TextUtils.isEmpty(lastTime) && lastTime != null) {
            map.put("Imtime", lastTime);
        }
        map.put("imtype", imType);
        RetrofitHelper.getMyInquiryServer().GetInterrogationChatList(map).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResultInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseWebSocketActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DataResultInfo dataResultInfo) {
                        if (dataResultInfo.getStatus() == 1) {
                            // The data field holds bare JSON, so it is wrapped in an object whose
                            // data key matches the bean; a body of [{...}] becomes
                            // {"data":[{...}]}.
                            String data = "{\"data\":" + dataResultInfo.getData() + "}";
                            Log.e("qpr", "GetInterrogationChatList: " + data);
                            InterrogationChatListBean mData = new Gson().fromJson(data, InterrogationChatListBean.class);
                            if (mData == null)
                                return;
                            List<InterrogationChatListBean.DataBean> dataBeanList = mData.getData();
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                InterrogationChatListBean.DataBean dataBean = dataBeanList.get(i);
                                ImRequestBean imRequestBean = new ImRequestBean();
                                imRequestBean.setSender(dataBean.getSendID());
                                imRequestBean.setContent(dataBean.getContent());
                                imRequestBean.setContentType(dataBean.getContentType());
                                imRequestBean.setSendTime(dataBean.getSendTime());
                                imRequestBean.setReceiveID(dataBean.getReceiveID());
                                // Every row from this request is stored with type "4", the value
                                // the local lookup above filters on, so the next pull finds it.
                                imRequestBean.setCtype("4");
                                imRequestBean.setCtime(dataBean.getCtime());
                                imRequestBean.setSendName(dataBean.getSendName());
                                // Only this request carries an interrogation id; insertionDB
                                // copies it to the conversation row when it is non-empty.
                                imRequestBean.setInterrogationID(dataBean.getInterrogationID());
                                insertionDB(imRequestBean);
                            }
                            if (dataBeanList.size() > 0) {
                                // Listeners get 1006 once per batch, and only when at least one
                                // row was stored.
                                EventBus.getDefault().post(new EventMessage<Integer>(1006));
                            }
                        } else {
                            Toast.makeText(BaseWebSocketActivity.this, dataResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void getChatList(String reveived) {
        CommonDaoUtils<MessageEntity> messageDaoUtils = DaoUtilsStore.getInstance().getMessageDaoUtils();
        // Looks up by the stored session id, not by the reveived argument; from getSetChatUnique
        // the two are equal because the id is saved first.
        List<MessageEntity> messageEntities = messageDaoUtils.queryChatDateByID(messageDaoUtils, new String[]{spUtil.getGuidId(), "4"});
        String lastTime = null;
        String imType = "1";
        if (messageEntities != null && messageEntities.size() > 0) {
            MessageEntity messageEntity = messageEntities.get(0);
            lastTime = messageEntity.getSendTime();
            imType = "0";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("reveived", reveived);
        if (!TextUtils.isEmpty(lastTime) && lastTime != null) {
            map.put("Imtime", lastTime);
        }
        map.put("imtype", imType);
        // Requests ctype "1", yet each stored row keeps the type the server returns for it rather
        // than a fixed one.
        map.put("ctype", "1");
        RetrofitHelper.getMyInquiryServer().GetChatList(map).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataResultInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(BaseWebSocketActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DataResultInfo dataResultInfo) {
                        if (dataResultInfo.getStatus() == 1) {
                            String data = "{\"data\":" + dataResultInfo.getData() + "}";
                            Log.e("qpr", "GetChatList: " + data);
                            GetChatListBean mData = new Gson().fromJson(data, GetChatListBean.class);
                            if (mData == null)
                                return;
                            List<GetChatListBean.DataBean> dataBeanList = mData.getData();
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                GetChatListBean.DataBean dataBean = dataBeanList.get(i);
                                ImRequestBean imRequestBean = new ImRequestBean();
                                imRequestBean.setSender(dataBean.getSendID());
                                imRequestBean.setContent(dataBean.getContent());
                                imRequestBean.setContentType(dataBean.getContentType());
                                imRequestBean.setSendTime(dataBean.getSendTime());
                                imRequestBean.setReceiveID(dataBean.getReceiveID());
                                imRequestBean.setCtype(dataBean.getCtype());
                                imRequestBean.setCtime(dataBean.getCtime());
                                imRequestBean.setSendName(dataBean.getSendName());
                                insertionDB(imRequestBean);
                            }
                            if (dataBeanList.size() > 0) {
                                // 1007 marks a non-empty chat batch, as 1006 does for
                                // consultations.
                                EventBus.getDefault().post(new EventMessage<Integer>(1007));
                            }
                        } else {
                            Toast.makeText(BaseWebSocketActivity.this, dataResultInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before closing, so a connect reply still in flight is ignored.
        destroyed = true;
        closeWebSocket();
        // Clears sticky events on the whole default EventBus, not only those this activity posted.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores one pulled message and keeps one conversation row per partner and type current. Both
     * rows take the server's receiver as sendId and the server's sender as receiveID, and the
     * conversation lookup uses the same order, so both tables are keyed by the same pair.
     */
    private void insertionDB(ImRequestBean imRequestBean) {
        CommonDaoUtils<MessageEntity> messageDaoUtils =
                DaoUtilsStore.getInstance().getMessageDaoUtils();
        CommonDaoUtils<ConversationEntity> conversationDaoUtils = DaoUtilsStore.getInstance().getConversationDaoUtils();
        //保存message
        MessageEntity messageEntity = new MessageEntity();
        messageEntity.setSendId(imRequestBean.getReceiveID());
        messageEntity.setReceiveID(imRequestBean.getSender());
        messageEntity.setCtype(imRequestBean.getCtype());
        messageEntity.setSendTime(imRequestBean.getSendTime());
        messageEntity.setContent(imRequestBean.getContent());
        // Every row written here is marked with send type "1".
        messageEntity.setSendMessageType("1");
        String contentType = imRequestBean.getContentType();
        messageEntity.setContentType(contentType);
        // Only contentType "3" uses ctime, as the voice length; other types leave it unset.
        if ("3".equals(contentType)) {
            messageEntity.setVoiceLength(imRequestBean.getCtime());
        }
        messageDaoUtils.insert(messageEntity);
        //保存conversation
        ConversationEntity conversationEntity = conversationDaoUtils.queryDateByUserId(conversationDaoUtils,
                new String[]{imRequestBean.getReceiveID(), imRequestBean.getSender(), imRequestBean.getCtype()});
        // When no conversation exists for this pair and type, a new one is inserted. Otherwise the last
        // matching row is overwritten in place.
        if (conversationEntity == null) {
            ConversationEntity conversationEntity1 = new ConversationEntity();
            conversationEntity1.setSendId(imRequestBean.getReceiveID());
            conversationEntity1.setReceiveID(imRequestBean.getSender());
            conversationEntity1.setReceiveName(imRequestBean.getSendName());
            conversationEntity1.setCtype(imRequestBean.getCtype());
            conversationEntity1.setSendTime(imRequestBean.getSendTime());
            conversationEntity1.setContent(imRequestBean.getContent());
            conversationEntity1.setContentType(imRequestBean.getContentType());
            if (!TextUtils.isEmpty(imRequestBean.getInterrogationID())) {
                conversationEntity1.setInterrogationId(imRequestBean.getInterrogationID());
            }
            conversationDaoUtils.insert(conversationEntity1);
        } else {
            List<ConversationEntity> conversationEntityList = conversationDaoUtils.queryDateByUserIdList(conversationDaoUtils,
                    new String[]{imRequestBean.getReceiveID(), imRequestBean.getSender(), imRequestBean.getCtype()});
            // Takes the last of the matching rows; any others are left as they are.
            ConversationEntity conversation = conversationEntityList.get(conversationEntityList.size() - 1);
            // A fresh entity is filled instead of the loaded one, so fields not set below,
            // including an empty interrogation id, are not carried over from the stored row.
            ConversationEntity conversationEntity1 = new ConversationEntity();
            conversationEntity1.setIdIndex(conversation.getIdIndex());//加主键，才是更新
            conversationEntity1.setSendId(imRequestBean.getReceiveID());
            conversationEntity1.setReceiveID(imRequestBean.getSender());
            conversationEntity1.setReceiveName(imRequestBean.getSendName());
            conversationEntity1.setCtype(imRequestBean.getCtype());
            conversationEntity1.setSendTime(imRequestBean.getSendTime());
            conversationEntity1.setContent(imRequestBean.getContent());
            conversationEntity1.setContentType(imRequestBean.getContentType());
            if (!TextUtils.isEmpty(imRequestBean.getInterrogationID())) {
                conversationEntity1.setInterrogationId(imRequestBean.getInterrogationID());
            }
            conversationDaoUtils.update(conversationEntity1);
        }
    }
}
