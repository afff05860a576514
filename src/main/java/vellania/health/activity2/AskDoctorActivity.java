/*
 * An entry screen whose layout comes from initLayout and whose four views each open another screen
 * when clicked. setListener wires them through open.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.view.View;

import vellania.health.R;
import vellania.health.activity.interaction.InteractionActivity;

/**
 * 问医生：图文问诊、我的问诊、我的医生、医患互动的入口
 */
public class AskDoctorActivity extends BaseActivity2 {

    @Override
    protected int initLayout() {
        return R.layout.activity_ask_doctor;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        open(R.id.tuwen, TuWenWenZhenActivity.class);
        open(R.id.my_wenzhen, MyWenzhenActvity.class);
        open(R.id.my_doctor, MyDoctorActivity.class);
        open(R.id.interaction, InteractionActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it, and each call binds one view id to
     * one target activity.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, screen));
            }
        });
    }
}
