/*
 * Turns each [phizidN] tag in a text into an inline 48×48 image of the drawable of the same name.
 */
package vellania.health.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字 [phizidN] 显示为图片 drawable/phizidN
 */
public class EmotionUtils {
    private static final Pattern EMOTION = Pattern.compile("\\[(phizid\\d+)\\]");

    public static CharSequence getSmiledText(Context context, String text) {
        // A null text becomes an empty span.
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = EMOTION.matcher(span);
        while (matcher.find()) {
            // getIdentifier returns 0 when no drawable has that name, so a tag such as [phizid999]
            // without drawable phizid999 stays plain text.
            int id = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
            if (id != 0) {
                Drawable drawable = context.getResources().getDrawable(id);
                // Bounds must be set before ImageSpan draws; 48 is in pixels, not dp.
                drawable.setBounds(0, 0, 48, 48);
                span.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
