package vellania.health.utils;

import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 聊天长连接客户端；收到的消息由 WebSocketInfoUtil 处理
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen");
        // close() does nothing before the connection has started, so a client that
        // WebSocketInfoUtil.closeConnect dropped while it was still connecting closes itself here.
        if (WebSocketInfoUtil.getWebSocket() != this) {
            close();
        }
    }

    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClient", "onMessage: " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", "onClose: " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError: " + ex);
    }
}
