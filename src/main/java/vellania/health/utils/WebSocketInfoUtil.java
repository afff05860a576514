/*
 * Holds one process-wide WebSocket client, created lazily from a URI, and turns incoming text
 * messages into EventBus events. Each message is handed to an IO thread and then delivered on the
 * Android main thread. There, text containing "Content" is parsed with Gson into ImRequestBean and
 * posted with code 1003. initJWebSocketClient must run before getWebSocket returns a client, and
 * closeConnect clears the instance so the next init builds a new one.
 */
package vellania.health.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import vellania.health.module.EventMessage;
import vellania.health.module.ImRequestBean;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//封装一个最简单的WebSocket
public class WebSocketInfoUtil {
    /**
     * volatile lets the double-checked locking below publish a fully constructed client to other
     * threads.
     */
    private static volatile JWebSocketClient instance = null;
    private WebSocketInfoUtil() {

    }
    // 创建单例客户端
    public static JWebSocketClient initJWebSocketClient(URI uri) {

        // Once a client exists the uri argument is ignored, so a different uri takes effect only
        // after closeConnect.
        if (instance == null) {
            synchronized (WebSocketInfoUtil.class){
                if (instance == null){
                     instance = new JWebSocketClient(uri) {

                        @Override
                        public void onMessage(String message) {
                            super.onMessage(message);
                            Observable.just(message)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<String>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(String message) {
                                            Log.e("webSocket", "getMessage: "+message );
                                            if(!TextUtils.isEmpty(message)){
                                                // This is a plain substring test on the raw text;
                                                // messages without it are only logged.
                                                if(message.contains("Content")){
                                                    ImRequestBean imRequestBean= new Gson().fromJson(message, ImRequestBean.class);
                                                    // Gson yields null for empty JSON input; returning
                                                    // here keeps a null payload off the bus.
                                                    if(imRequestBean==null){
                                                        return;
                                                    }
                                                    EventBus.getDefault().post(new EventMessage<ImRequestBean>(1003,imRequestBean));
                                                }
                                            }
                                        }
                                    });
                        }
                    };
                }
            }
        }
        return instance;

    }
    public static JWebSocketClient getWebSocket(){
        return instance;
    }
    public static boolean isCloseConnect(){
        return instance == null || instance.isClosed();
    }
    // 关闭连接
    public static void closeConnect() {
        try {
            if (null != instance) {
                instance.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The reference is cleared even if close throws, so isCloseConnect then reports true
            // and the next init creates a fresh client.
            instance = null;
        }
    }
}
