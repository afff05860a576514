/*
 * An Application subclass that exposes itself through a static field set in onCreate, holds a user
 * name and password set from outside, and passes logout on to the chat SDK.
 */
package vellania.health;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 应用入口，保存全局实例
 */
public class SysApplication extends Application {
    private static SysApplication instance;
    private String userName;
    private String password;

    /**
     * Returns null until onCreate has run.
     */
    public static SysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 退出环信登录
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        // Both arguments are passed on unchanged; the callback reports the result.
        EMChatManager.getInstance().logout(unbindToken, callBack);
    }
}
