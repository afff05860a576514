/*
 * A waiting dialog that shows the caller's message next to an image whose background is a frame
 * animation, and starts that animation once the image view has run its queue; touches outside the
 * dialog do not close it.
 */
package vellania.health.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import vellania.health.R;

public class NewWaitDialog extends Dialog {
    private final String mLoading;
    private final int mResid;
    private AnimationDrawable mAnimation;

    public NewWaitDialog(Context context, String loading, int resid) {
        super(context);
        this.mLoading = loading;
        this.mResid = resid;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_new_waiting);
        TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
        ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
        loadingIv.setBackgroundResource(mResid);
        loadingTv.setText(mLoading);
        // The cast needs mResid to name an animation-list drawable, because any other drawable
        // type throws ClassCastException here.
        mAnimation = (AnimationDrawable) loadingIv.getBackground();
        // 开始动画
        loadingIv.post(new Runnable() {
            @Override
            public void run() {
                mAnimation.start();
            }
        });
    }
}
