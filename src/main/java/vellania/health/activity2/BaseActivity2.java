/*
 * Base class for the consultation screens. onCreate registers the activity with ActivityManager
 * and the default EventBus, sets the layout from initLayout, and then calls initView, initData and
 * setListener in that order, so views exist before data fills them and listeners attach last.
 * onDestroy undoes both registrations.
 */
package vellania.health.activity2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vellania.health.R;
import vellania.health.module.EventMessage;
import vellania.health.utils.ActivityManager;
import vellania.health.utils.WaitDialog;

/**
 * 问诊各页面的基类：设置布局，依次 initView、initData、setListener，注册 EventBus，登记到 ActivityManager
 */
public abstract class BaseActivity2 extends FragmentActivity {
    protected Context context;
    protected WaitDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Built before any subclass hook runs, so initView and initData can already use mDialog.
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        ActivityManager.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        setContentView(initLayout());
        initView();
        initData();
        setListener();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage eventMessage) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ActivityManager.getInstance().removeActivity(this);
    }
}
