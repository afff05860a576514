/*
 * Lets a signed-in user move their account to a new phone number in two steps: request an SMS code
 * for the typed number, then submit the number with that code. The code button's handler checks
 * the number, starts a 60-second countdown on the button, stores the number in newPhone, and saves
 * the server's code in verification once a Success reply arrives. The submit handler goes ahead
 * only if the typed number still equals newPhone and the typed code equals verification. It then
 * asks the server to swap the old number, taken from SharedPreferencesUtil, for the new one. On a
 * True reply it updates the stored phone and local records and returns the new number to the
 * caller.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.Verification;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.AvatarManager;
import vellania.health.utils.DStringTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChengePhoneNumActivity extends Activity {

    /**
     * One wait dialog is handed to both network tasks on this screen.
     */
    private WaitDialog mDialog;
    private SharedPreferencesUtil spUtil;
    private Button btGetVerification, btnSubmit;
    private EditText etPhonenum, etVerification;
    /**
     * verification holds the code from the last Success reply, and newPhone holds the number the
     * last code was requested for. Submit compares the inputs against both.
     */
    private String verification,newPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chenge_phone_num);
        // Registers this screen with the shared ActivityControlUtils instance, as the other
        // screens here do.
        ActivityControlUtils.getInstance().addActivity(this);
        mDialog = new WaitDialog(this, "获取验证码...", R.drawable.waiting_gif);
        spUtil = SharedPreferencesUtil.getInstance(this);
        findview();
        setClick();
    }

    private void findview() {
        btGetVerification = (Button) findViewById(R.id.bt_get_verification);
        etPhonenum = (EditText) findViewById(R.id.et_phonenum);
        etVerification = (EditText) findViewById(R.id.et_verification);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);

    }

    private void setClick() {
        btGetVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network, empty number, then format. The first failure shows
                // a toast and stops, so no countdown starts and no SMS is requested.
                if (!NetworkInfoUtils.getInfo(ChengePhoneNumActivity.this)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }

                String phone = etPhonenum.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!DStringTools.isMobileNO(phone)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Counts down 60000 ms in 1000 ms ticks against the code button, which is 60
                // one-second steps. It starts before the request is sent, whatever the reply turns
                // out to be.
                AvatarManager.TimeCount timeCount = new AvatarManager.TimeCount(60000, 1000, btGetVerification);
                timeCount.start();

                //获取短信验证码
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "sendSM");
                map.put("Phone", phone);
                // This is recorded before the reply arrives, so submit treats the number as having
                // had a code requested even if the send then fails. Only verification waits for a
                // Success status.
                newPhone = phone;
                new CustomInitTask<Verification>(Verification.class,mDialog,"md5") {
                    @Override
                    public void init(List<Verification> list) {
                        Verification data;
                        // Only the first element is read. A null or empty list leaves data null,
                        // and then no toast is shown at all.
                        if (list != null && list.size() > 0)
                            data = list.get(0);
                        else
                            data = null;

                        if (data != null)
                            if ("Success".equals(data.getStatus())) {
                                verification = data.getVerification();
                                Toast.makeText(ChengePhoneNumActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChengePhoneNumActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
                            }
                    }
                }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!NetworkInfoUtils.getInfo(ChengePhoneNumActivity.this)){
                    Toast.makeText(ChengePhoneNumActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The old number comes from preferences, not the screen. It is sent as Phone and
                // must differ from the new one.
                final String oldphoneNumb = spUtil.getPhone();
                final String newphone = etPhonenum.getText().toString();
                String code = etVerification.getText().toString();
                if (TextUtils.isEmpty(newphone)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // newPhone stays empty until a code has been requested, so submitting first gives
                // the request-a-code-first toast.
                if(newPhone == null || "".equals(newPhone)){
                    Toast.makeText(ChengePhoneNumActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Rejects a number edited after the code was sent. If the code went to number A
                // and the field now holds B, this stops the request even when the typed code is
                // right.
                if(!newphone.equals(newPhone)){
                    Toast.makeText(ChengePhoneNumActivity.this, "手机号有变动", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!DStringTools.isMobileNO(newphone)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(newphone.equals(oldphoneNumb)){
                    Toast.makeText(ChengePhoneNumActivity.this,"新手机号不能跟原手机号一样",Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // code is known to be non-empty here. If no Success reply ever arrived,
                // verification is null, equals returns false, and the input is reported as wrong.
                if (!code.equals(verification)) {
                    Toast.makeText(ChengePhoneNumActivity.this, "验证码输入有误", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, String> map = new HashMap<String, String>();

                map.put("type", "modifyPhone");
                map.put("Phone", oldphoneNumb);
                map.put("newPhone", newphone);

                // Uses the same endpoint and "PCInfo" argument as the code request. The reply
                // arrives as a plain string.
                new CommentTask(ChengePhoneNumActivity.this,mDialog,"md5") {
                    @Override
                    public void init(String data) {
                        // Replies other than True, False and Already show nothing and keep the
                        // screen open.
                        if ("True".equals(data)) {
                            Toast.makeText(ChengePhoneNumActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            // Preferences are moved to the new number first, then the local
                            // records keyed by the old number, all before the screen closes.
                            spUtil.setPhone(newphone);
//                            更新该手机号的医疗档案的手机号
                            HealthSettingsLogic.UpdateUserPhone(ChengePhoneNumActivity.this,oldphoneNumb,newphone);
//                            更新该手机号的闹钟手机号
                            HealthSettingsLogic.UpdateAlarmsPhoneByPhone(ChengePhoneNumActivity.this,oldphoneNumb,newphone);

                            Intent intent = new Intent();
                            intent.putExtra("newphone",newphone);
                            // -1 is Activity.RESULT_OK. The caller reads the new number from the
                            // "newphone" extra.
                            setResult(-1,intent);
                            finish();
                        } else if ("False".equals(data)) {
                            Toast.makeText(ChengePhoneNumActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        } else if ("Already".equals(data)) {
                            Toast.makeText(ChengePhoneNumActivity.this, "该手机已绑定", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
            }
        });
    }


    /**
     * Takes a View so a layout's android:onClick attribute can name it. It closes the screen
     * without setting a result.
     */
    public void back(View v){
        finish();
    }

}
