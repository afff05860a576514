/*
 * Keeps the play state in two static fields shared by all instances, and stopPlayVoice resets both
 * whichever instance it is called on.
 */
package com.example.adapter;

/**
 * 聊天语音的播放状态：正在播放的那一个可以被停下（例如开始录音时）。
 * 本应用的聊天只发文字，所以这里只保存状态。
 */
public class VoicePlayClickListener {
    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    public void stopPlayVoice() {
        isPlaying = false;
        currentPlayListener = null;
    }
}
