/*
 * Stand-in for com.fortysevendeg.swipelistview.SwipeListView (47deg SwipeListView, not served): a ListView
 * whose rows open to the left with a swipe, showing the row's back view (delete button) under its front view.
 * A row's front and back views are the views tagged "front" and "back" in the row layout (the library's
 * swipeFrontView / swipeBackView attributes). Tapping a row reports onClickFrontView, dismiss(position)
 * reports onDismiss.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeListView extends ListView {

    public static final int SWIPE_ACTION_REVEAL = 0;

    private BaseSwipeListViewListener listener = new BaseSwipeListViewListener();
    private int swipeMode;
    private int swipeActionLeft;
    private long animationTime;
    private boolean openOnLongPress;
    private float offsetLeft;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onClickFrontView(position);
            }
        });
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        this.listener = listener;
    }

    /** 0 none, 1 both, 2 right, 3 left (the library's values). */
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    public void setSwipeActionLeft(int swipeActionLeft) {
        this.swipeActionLeft = swipeActionLeft;
    }

    public void setAnimationTime(long animationTime) {
        this.animationTime = animationTime;
    }

    public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
        this.openOnLongPress = openOnLongPress;
    }

    /** How much of the front view stays visible when a row is open to the left. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipeLeft(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping && isSwipeLeft(ev)) {
            swiping = true;
            openLeft(downPosition);
            return true;
        }
        if (swiping) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isSwipeLeft(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return (swipeMode == 1 || swipeMode == 3) && downPosition != INVALID_POSITION
                && -dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && -dx > Math.abs(dy);
    }

    private void openLeft(int position) {
        listener.onStartOpen(position, swipeActionLeft, false);
        View front = front(position);
        if (front != null) {
            front.setTranslationX(-(front.getWidth() - offsetLeft));
        }
    }

    /** Closes every open row. */
    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View front = getChildAt(i).findViewWithTag("front");
            if (front != null) {
                front.setTranslationX(0);
            }
        }
    }

    public void closeAnimate(int position) {
        View front = front(position);
        if (front != null) {
            front.setTranslationX(0);
        }
    }

    /** Removes the row: the listener deletes it from the data and refreshes the adapter. */
    public void dismiss(int position) {
        listener.onDismiss(new int[]{position});
    }

    private View front(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        return row == null ? null : row.findViewWithTag("front");
    }
}
