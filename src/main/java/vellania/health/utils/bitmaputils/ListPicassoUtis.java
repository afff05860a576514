/*
 * Installs a scroll listener on a list so that image loading through the shared Picasso instance
 * goes on while the list is idle or dragged by touch and pauses during a fling; pause and resume
 * act on requests tagged with the given context object.
 */
package vellania.health.utils.bitmaputils;

import android.content.Context;
import android.widget.AbsListView;

public class ListPicassoUtis {
    public static void quickScrollHandler(final Context context, AbsListView absListView) {
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                    case SCROLL_STATE_TOUCH_SCROLL:
                        PicassoUtils.newInstance(context).getPicasso().resumeTag(context);
                        break;
                    // Of the three AbsListView scroll states, only SCROLL_STATE_FLING reaches
                    // here.
                    default:
                        PicassoUtils.newInstance(context).getPicasso().pauseTag(context);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}
