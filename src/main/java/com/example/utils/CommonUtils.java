/*
 * Reports whether external storage is mounted by comparing its current state with MEDIA_MOUNTED.
 */
package com.example.utils;

import android.os.Environment;

/**
 * 聊天模块的公用方法
 */
public class CommonUtils {
    /**
     * SD 卡是否可用
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
