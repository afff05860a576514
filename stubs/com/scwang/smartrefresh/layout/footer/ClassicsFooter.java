/* Stand-in for SmartRefreshLayout 1.0.x's ClassicsFooter (not served): the "pull up to load more" line. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
    }
}
