/*
 * Bottom sheet of options shown in a title-less Dialog. The dialog and its root layout are made
 * once in the constructor, and the setters only store values. show() rebuilds the rows from the
 * current items plus a final cancel row, so setters take effect only when called before show().
 * Tapping an item closes the sheet and passes its index to the listener.
 */
package vellania.health.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单（如 拍照 / 从相册选择），最后一项为取消
 */
public class UIActionSheetView {
    public interface OnSheetItemListener {
        void onClick(int which);
    }

    private final Context context;
    private final Dialog dialog;
    private final LinearLayout root;
    /**
     * Empty until setItems is called; show() then draws only the cancel row.
     */
    private String[] items = new String[0];
    private OnSheetItemListener listener;
    private int titleColor = Color.GRAY;
    private int itemsTextColor = Color.BLACK;
    private int itemsTextUnit = TypedValue.COMPLEX_UNIT_SP;
    private float itemsTextSize = 18f;
    /**
     * In dp; row() converts it to pixels. The cancel row uses the same height.
     */
    private float itemsHeight = 50f;
    private int cancelTextUnit = TypedValue.COMPLEX_UNIT_SP;
    private float cancelTextSize = 18f;
    private int cancelColor = Color.BLUE;
    private float dimAmount = 0.5f;
    private float alpha = 1f;

    /** @param style 1 the plain sheet (the only one the app uses) */
    public UIActionSheetView(Context context, int style) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        dialog.setContentView(root);
    }

    public void setItems(int arrayRes, OnSheetItemListener listener) {
        this.items = context.getResources().getStringArray(arrayRes);
        this.listener = listener;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setItemsTextColor(int color) {
        itemsTextColor = color;
    }

    public void setItemsTextSize(int unit, float size) {
        itemsTextUnit = unit;
        itemsTextSize = size;
    }

    public void setItemsHeight(float heightDp) {
        itemsHeight = heightDp;
    }

    public void setCancelMessageTextSize(int unit, float size) {
        cancelTextUnit = unit;
        cancelTextSize = size;
    }

    public void setCancelColor(int color) {
        cancelColor = color;
    }

    public void show() {
        // Rows are cleared first, so calling show() again does not add them twice.
        root.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            // A final copy of the index for the click listener; the first item is 0.
            final int which = i;
            root.addView(row(items[i], itemsTextColor, itemsTextUnit, itemsTextSize, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed before the listener runs, so the listener can safely
                    // open another dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(which);
                    }
                }
            }));
        }
        root.addView(row("取消", cancelColor, cancelTextUnit, cancelTextSize, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        root.setAlpha(alpha);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setDimAmount(dimAmount);
        // The sheet spans the full width, sits at the bottom and is only as tall as its rows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private TextView row(String text, int color, int unit, float size, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(unit, size);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(click);
        // Converts itemsHeight from dp to pixels; for example, 50 dp at density 2 is 100 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, itemsHeight, context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
