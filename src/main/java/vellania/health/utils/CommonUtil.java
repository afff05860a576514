/*
 * Forwards the network check to NetworkInfoUtils and emotion-text rendering to
 * EmotionUtils.getSmiledText, adding no logic of its own.
 */
package vellania.health.utils;

import android.content.Context;
import android.widget.EditText;

/**
 * 网络与表情输入
 */
public class CommonUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkInfoUtils.getInfo(context);
    }

    /**
     * 输入框中的表情文字换成与文字同高的图片
     */
    public static CharSequence getEmotionContent(Context context, EditText editText, String source) {
        return EmotionUtils.getSmiledText(context, source);
    }
}
