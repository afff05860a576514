/*
 * A GridLayoutManager that never scrolls vertically, so an enclosing ScrollView does the
 * scrolling.
 */
package vellania.health.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 放在 ScrollView 里的网格：不自己滚动，随内容展开
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false leaves vertical scroll gestures to the parent.
        return false;
    }
}
