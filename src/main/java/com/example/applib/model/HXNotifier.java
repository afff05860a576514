/*
 * Declares a nested no-argument callback interface that is run when new messages arrive.
 */
package com.example.applib.model;

/**
 * 聊天消息通知
 */
public class HXNotifier {
    /**
     * 收到新消息时回调（例如刷新未读数）
     */
    public interface NotificationCallBack {
        void callback();
    }
}
