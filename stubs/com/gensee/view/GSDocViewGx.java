/* Stand-in for the Gensee live-broadcast SDK's document view: no document is shared here, so it shows an empty page. */
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSDocViewGx extends View {
    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page fills the view (there is no page to scale here). */
    public void showFillView() {
    }
}
