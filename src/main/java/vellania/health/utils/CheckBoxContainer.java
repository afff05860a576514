/*
 * Wraps a list row in a horizontal LinearLayout with a CheckBox on its left, for showing selection
 * boxes in edit mode. The caller puts getView() in the list instead of the row and receives each
 * check change through OnCheckedListener. setChecked changes the box from code and, like a tap,
 * reaches the listener.
 */
package vellania.health.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 编辑模式下给列表行加上勾选框
 */
public class CheckBoxContainer {
    private final LinearLayout layout;
    private final CheckBox checkBox;
    private OnCheckedListener listener;

    public interface OnCheckedListener {
        void onChecked(boolean isChecked);
    }

    public CheckBoxContainer(Context context, View row) {
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        checkBox = new CheckBox(context);
        // An unfocusable CheckBox lets the list row keep receiving item clicks.
        checkBox.setFocusable(false);
        layout.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the row all the space left after the checkbox.
        layout.addView(row, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener may be set late or never; check changes made before it is set are
                // dropped.
                if (listener != null) {
                    listener.onChecked(isChecked);
                }
            }
        });
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public View getView() {
        return layout;
    }
}
