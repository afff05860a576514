/*
 * ListView that sizes itself to the full height of its rows instead of scrolling, by replacing the
 * height spec it receives. The width spec is passed on unchanged.
 */
package vellania.health.module;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MysoclListview extends ListView {
    // 构造函数
    public MysoclListview(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按全部内容高度展开
        int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits of
        // the int, so the size must fit in the remaining 30.
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
