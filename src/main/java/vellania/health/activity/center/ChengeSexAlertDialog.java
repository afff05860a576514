/*
 * Lets the user pick a gender on a small screen and saves it to the server. onCreate starts from
 * the "sex" extra, falling back to 男 for a missing or unknown value, checks the matching radio
 * button, and keeps the sex field in step with the radio group. ok sends a ModifyGender request.
 * On a True reply it returns the chosen value in the "sex" extra with RESULT_OK. Cancel, any other
 * reply, or an unhandled touch closes the screen without a result.
 */
package vellania.health.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.activity.BaseActivity;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.Map;

public class ChengeSexAlertDialog extends BaseActivity {

    RadioButton rdo_Boy, rdo_Girl;
    RadioGroup rgSex;

    /**
     * Always one of the two values 男 or 女. It is sent to the server and returned to the caller
     * unchanged.
     */
    String sex = "男";  //返回的性别

    SharedPreferencesUtil spUtil;
    Intent intent;
    WaitDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chenge_sex_alert_dialog);

        spUtil = SharedPreferencesUtil.getInstance(this);
        ActivityControlUtils.getInstance().addActivity(this);
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

        rgSex = (RadioGroup) findViewById(R.id.rg_Sex);
        rdo_Boy = (RadioButton) findViewById(R.id.rdo_Boy);
        rdo_Girl = (RadioButton) findViewById(R.id.rdo_Girl);

        intent = getIntent();
        String str = intent.getStringExtra("sex");

        // Only these two exact strings are accepted. null or anything else keeps the default.
        if ("男".equals(str))
            sex = "男";
        else if ("女".equals(str))
            sex = "女";

        // Runs before the listener is attached, so this first check does not fire
        // onCheckedChanged.
        if ("男".equals(sex)) {
            rdo_Boy.setChecked(true);
        } else if ("女".equals(sex)) {
            rdo_Girl.setChecked(true);
        }

        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Ids other than the two buttons, such as -1 when the group is cleared, leave sex
                // unchanged.
                switch (checkedId) {
                    case R.id.rdo_Boy:
                        sex = "男";
                        break;
                    case R.id.rdo_Girl:
                        sex = "女";
                        break;
                }
            }
        });
    }

    /**
     * The network check comes first. With no network nothing is sent and the screen stays open.
     */
    public void ok(View v) {
        if (!NetworkInfoUtils.getInfo(this)) {
            Toast.makeText(this, "请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }


        final String phoneNumber = spUtil.getPhone();
        Map<String, String> map = new HashMap<String, String>();
        //修改性别
        map.put("type", "ModifyGender");
        map.put("Phone", phoneNumber);
        map.put("Gender", sex);

        new CommentTask(this, mDialog, "md5") {
            @Override
            public void init(String data) {
                if ("True".equals(data)) {
                    Intent i = new Intent();
                    i.putExtra("sex", sex);
                    ChengeSexAlertDialog.this.setResult(-1, i);
                    ChengeSexAlertDialog.this.finish();
                } else {
                    Toast.makeText(ChengeSexAlertDialog.this, "修改失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }

    public void cancel(View v) {
        this.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.finish();
        return true;
    }
}
