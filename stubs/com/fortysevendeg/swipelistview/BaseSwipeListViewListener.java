/*
 * Stand-in for com.fortysevendeg.swipelistview.BaseSwipeListViewListener (47deg SwipeListView, not served):
 * the callbacks of SwipeListView that the app overrides, each doing nothing by default.
 */
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

    /** A row starts to open (swiped left: right == false). */
    public void onStartOpen(int position, int action, boolean right) {
    }

    /** Rows removed with SwipeListView.dismiss, highest position first. */
    public void onDismiss(int[] reverseSortedPositions) {
    }

    /** The front view of a row was tapped. */
    public void onClickFrontView(int position) {
    }
}
