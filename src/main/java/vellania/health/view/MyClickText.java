/*
 * Clickable text span that, on tap, opens MeasureWebView with the extra "Type" set to "yinsi".
 */
package vellania.health.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.text.style.ClickableSpan;

import vellania.health.activity.measure.MeasureWebView;

/**
 * 首次使用提示中的《隐私政策》链接
 */
public class MyClickText extends ClickableSpan {
    private final Context context;

    public MyClickText(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, MeasureWebView.class);
        intent.putExtra("Type", "yinsi");
        context.startActivity(intent);
    }
}
