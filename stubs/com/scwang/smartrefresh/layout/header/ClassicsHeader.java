/* Stand-in for SmartRefreshLayout 1.0.x's ClassicsHeader (not served): the "pull to refresh" line. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

public class ClassicsHeader extends TextView {
    public ClassicsHeader(Context context) {
        super(context);
        setText("下拉刷新");
    }
}
