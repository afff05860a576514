/*
 * Button whose setEnabled also sets the alpha: fully opaque when enabled, half transparent when
 * disabled.
 */
package vellania.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 聊天输入的发送按钮：不可用时变淡
 */
public class StateButton extends Button {
    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
