/*
 * Changes the signed-in user's password on the server and then sends them to the login screen. The
 * save handler reads the phone from SharedPreferencesUtil and checks the three fields in a fixed
 * order. It then posts a modifyPassword request with the phone, the old password and the new one.
 * On a True reply it updates the locally stored password if a local user exists for that phone,
 * starts LoginActivity with the phone, clears the preferences and finishes. False and incorrect
 * replies only show a toast.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.UrlConstant;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.login.LoginActivity;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.Map;

public class ChengePwdActivity extends Activity {
    /**
     * newpwd1, newpwd2 and oldpwd are refreshed on each save click, and newpwd1 is read again
     * inside the reply callback.
     */
    Button btnSave;
    ImageView btnLeft;
    EditText etNewPwd1,etNewPwd2,oldPwd;
    SharedPreferencesUtil spUtil;
    String newpwd1,newpwd2,oldpwd;
    WaitDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chenge_pwd);
        ActivityControlUtils.getInstance().addActivity(this);
        mDialog = new WaitDialog(this, "获取验证码...", R.drawable.waiting_gif);
        spUtil = SharedPreferencesUtil.getInstance(this);
        findview();
        setClick();
    }

    private void findview(){
        oldPwd = (EditText) findViewById(R.id.old_pwd);
        etNewPwd1 = (EditText) findViewById(R.id.et_new_pwd1);
        etNewPwd2 = (EditText) findViewById(R.id.et_new_pwd2);
        btnSave = (Button) findViewById(R.id.btnsave);
        btnLeft = (ImageView) findViewById(R.id.btnLeft);
    }

    private void setClick(){
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!NetworkInfoUtils.getInfo(ChengePwdActivity.this)){
                    Toast.makeText(ChengePwdActivity.this, "请检查网络设置", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Captured in a final local before the request, so the login intent still carries
                // the phone after spUtil.clear() empties the preferences.
                final String phoneNumb = spUtil.getPhone();
                newpwd1 = etNewPwd1.getText().toString();
                newpwd2 = etNewPwd2.getText().toString();
                oldpwd = oldPwd.getText().toString();

                // Checks run in this order: old, new, old versus new, confirm, match. The first
                // failure shows a toast and stops. For old "abc", new "abc" and an empty confirm
                // field, the same-as-old message appears, not the confirm prompt.
                if (TextUtils.isEmpty(oldpwd)) {
                    Toast.makeText(ChengePwdActivity.this, "请输入原密码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(newpwd1)) {
                    Toast.makeText(ChengePwdActivity.this, "请输入新密码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if(oldpwd.equals(newpwd1)){
                    Toast.makeText(ChengePwdActivity.this, "新密码不可以跟原密码一样",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                if (TextUtils.isEmpty(newpwd2)) {
                    Toast.makeText(ChengePwdActivity.this, "请确认新密码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                // The comparison is exact and case-sensitive, using String.equals.
                if (!newpwd1.equals(newpwd2)) {
                    Toast.makeText(ChengePwdActivity.this, "两次输入不一致",
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String,String> map = new HashMap<String, String>();
                map.put("type","modifyPassword");
                map.put("Phone",phoneNumb);
                map.put("oldpwd",oldpwd);
                map.put("newpwd",newpwd1);

                // The reply is a plain string compared against True, False and incorrect. Any
                // other reply does nothing.
                new CommentTask(ChengePwdActivity.this,mDialog,"md5"){
                    @Override
                    public void init(String data) {
                        if("True".equals(data)){
                            Toast.makeText(ChengePwdActivity.this,"修改成功",Toast.LENGTH_SHORT).show();
                            // The local password is rewritten only when a local user record for
                            // this phone exists.
                            if (HealthSettingsLogic.isUserExits(ChengePwdActivity.this, phoneNumb)) {
                                HealthSettingsLogic.UpdateUserpass(ChengePwdActivity.this, phoneNumb, newpwd1);
                            }
                            Intent intent = new Intent(ChengePwdActivity.this, LoginActivity.class);
                            // These extras pass the originating screen and the phone to
                            // LoginActivity.
                            intent.putExtra("from","ChengePwdActivity");
                            intent.putExtra("phone",phoneNumb);
                            intent.putExtra("ccc","ccc");
                            startActivity(intent);
                            // Runs after the intent has taken its values, so clearing the
                            // preferences does not change what LoginActivity receives.
                            spUtil.clear();
                            finish();
                        }else if("False".equals(data)){
                            Toast.makeText(ChengePwdActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }else if("incorrect".equals(data)){
                            Toast.makeText(ChengePwdActivity.this, "原密码不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
            }
        });


        // The back arrow closes the screen without sending any request.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
