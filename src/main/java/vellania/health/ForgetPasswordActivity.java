/*
 * Resets a forgotten password in two network round trips. Tapping the code button checks the
 * phone, saves it in phone, starts a 60-second countdown on that button and runs CheckThread,
 * whose reply puts the returned verification code into strCheck. Tapping confirm checks each field
 * against local rules, including that the phone still matches the one the code was requested for
 * and that the typed code equals strCheck, then runs InitThread to post the new password. On a
 * success status the locally saved account is updated, the phone and password are handed back
 * through setResult and the screen closes.
 */
package vellania.health;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.AvatarManager;
import vellania.health.utils.DStringTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.WaitDialog;
import vellania.health.view.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面功能：忘记密码
 */
public class ForgetPasswordActivity extends Activity implements View.OnClickListener {

    private TextView mBtnLeft;//返回
    private Button mBtnGetCheck;//获取验证码
    private Button mBtnEnter;//确认
    private EditText mUserName;//手机号
    private EditText mCheck;//验证码
    private EditText mPassword;//密码
    private EditText mRepeat;//重复密码


    /**
     * Set only when a code is requested. Confirm compares the current phone field against it, so
     * editing the number after requesting a code blocks submission until a new code is requested;
     * before any request it is null and confirm always reports the phone as changed.
     */
    private String phone;//一开始输入的手机号

    private WaitDialog mDialog;//等待进度框

    /**
     * Filled only by CheckThread.onPostExecute from the reply's Verification field, so confirm
     * rejects every code until a request has succeeded.
     */
    String strCheck=null;//验证码凭证

    /**
     * findView must run before setListener because the listeners attach to the found views; init
     * creates the dialog that InitThread.onPreExecute later shows.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ActivityControlUtils.getInstance().addActivity(ForgetPasswordActivity.this);
        findView();
        setListener();
        init();
    }

    private void findView() {
        mBtnLeft = (TextView) findViewById(R.id.btnLeft);
        mBtnGetCheck = (Button) findViewById(R.id.forget_btnGetCheck);
        mBtnEnter = (Button) findViewById(R.id.forget_enter);
        mUserName = (EditText) findViewById(R.id.forget_userName);
        mCheck = (EditText) findViewById(R.id.forget_check);
        mPassword = (EditText) findViewById(R.id.forget_password);
        mRepeat = (EditText) findViewById(R.id.forget_repeat);
    }

    private void setListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnGetCheck.setOnClickListener(this);
        mBtnEnter.setOnClickListener(this);

    }

    private void init() {
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft://返回
                finish();
                break;
            case R.id.forget_btnGetCheck://获取验证码
                String userName = mUserName.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if(!DStringTools.isMobileNO(userName)) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else { //倒计时60s
                    phone =userName;
                    // The countdown is 60000 ms with 1000 ms ticks, so it runs for 60 ticks; the
                    // code request below is sent at once, not when the countdown ends.
                    AvatarManager.TimeCount time = new AvatarManager.TimeCount(60000L, 1000L,mBtnGetCheck);
                    time.start();
                    // CheckThread builds its URL from the raw field text rather than from the
                    // trimmed phone saved above.
                    new CheckThread().execute(UrlConstant.getCheck);
                }
                break;

            // The checks run in a fixed order and stop at the first failure, so only one toast
            // appears. For example, an empty phone together with an empty password reports only
            // the phone, and a non-empty password "abc" gets as far as the length check and
            // reports "less than 6".
            case R.id.forget_enter://确认
                if (TextUtils.isEmpty(mUserName.getText().toString())) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(mPassword.getText().toString())) {
                    Toast.makeText(ForgetPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!mUserName.getText().toString().trim().equals(phone)) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号有变动", Toast.LENGTH_SHORT).show();
                    return;
                }  else if (TextUtils.isEmpty(mCheck.getText().toString())) {
                    Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mPassword.getText().toString().length()<6) {
                    Toast.makeText(ForgetPasswordActivity.this, "密码不能小于6位", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(mRepeat.getText().toString())) {
                    Toast.makeText(ForgetPasswordActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!mPassword.getText().toString().equals(mRepeat.getText().toString())) {
                    Toast.makeText(ForgetPasswordActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }else if (strCheck == null || !strCheck.equals(mCheck.getText().toString())) {
                    Toast.makeText(ForgetPasswordActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!DStringTools.isMobileNO(mUserName.getText().toString().trim())) {
                    Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                } else	{//进行提交
                    Map<String ,String> map = new HashMap<>();
                    map.put("UserName", mUserName.getText().toString().trim());
                    map.put("Password", mPassword.getText().toString());
                    // The "md5" flag makes InitThread use postHeaderRequest. The three parameters
                    // are the URL, the method name "GetPassword" and the JSON body, and the
                    // password is sent exactly as typed, without trimming.
                    new InitThread("md5").execute(UrlConstant.postForgetr, "GetPassword",GsonTools.getMapJson(map));
                }
                break;
        }
    }
    /**
     * Runs one POST and reports the outcome. doInBackground writes strResult and map, and
     * onPostExecute reads them on the UI thread after AsyncTask has finished the background step.
     * params[0..2] are the URL, the method name and the body.
     */
    public class InitThread extends AsyncTask<Object, Object, Object> {
        String strResult="";
        Map<String, Object> map;
        String md5="";
        public InitThread(String md5) {
            this.md5=md5;
        }

        protected void onPreExecute() {
            mDialog.show();
        }
        @Override
        protected Object doInBackground(Object... params) {
            HttpGetPost httpPost = new HttpGetPost();

            try {
                MyLogger.i("attention", params[0].toString()+"---"+params[1].toString());
                // Any flag other than "md5", including the empty default, selects postRequest
                // instead.
                if (md5.equals("md5")) {
                    strResult = httpPost.postHeaderRequest(params[0] + "",params[1] + "",params[2] + "");
                }else{
                    strResult = httpPost.postRequest(params[0] + "",params[1] + "",params[2] + "");
                }
                System.err.println(params[1].toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the request throws, strResult stays "" and map stays null, and onPostExecute then
            // shows the network-timeout toast.
            if (strResult != null && !"".equals(strResult)) {
                map = GsonTools.getMapData(strResult);
            }
            MyLogger.d("wy","======strResult======"+strResult);
            return params;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Status is turned into text with + "", so a missing key becomes "null" and matches no
            // branch. Any status other than 0, 1 or 2 shows nothing, but the dialog is still
            // dismissed below.
            if (map != null && map.size()>0) {
                if ("0".equals(map.get("Status") + "")) {

                    //修改本地账户信息
                    String phone= mUserName.getText().toString().trim();
                    String pwd = mPassword.getText().toString();
                    // The local record is changed only when this phone is already saved on the
                    // device; otherwise only the server copy changes.
                    if (HealthSettingsLogic.isUserExits(ForgetPasswordActivity.this,phone)) {
                        HealthSettingsLogic.UpdateUserpass(ForgetPasswordActivity.this,phone,pwd);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    // MyLoginActivity.onActivityResult reads the phone and password extras and
                    // fills its login fields with them.
                    intent.putExtra("password",mPassword.getText()+ "");
                    ForgetPasswordActivity.this.setResult(RESULT_OK, intent);
                    ToastHelper.showToast(ForgetPasswordActivity.this, "重设密码成功",Toast.LENGTH_SHORT);
                    finish();
                } else if ("1".equals(map.get("Status") + "")) {
                    Toast.makeText(ForgetPasswordActivity.this, "找回密码失败", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(map.get("Status") + "")) {
                    Toast.makeText(ForgetPasswordActivity.this, "用户未注册", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(ForgetPasswordActivity.this, "链接超时,请检查网络", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, including after finish() on success.
            mDialog.dismiss();
        }

    }

    /**
     * Requests a verification code without showing the wait dialog, since onPreExecute is empty.
     */
    public class CheckThread extends AsyncTask<Object, Object, Object> {
        String strResult="";
        Map<String, Object> map;

        @Override
        protected Object doInBackground(Object... params) {
            HttpGetPost httpPost = new HttpGetPost();

            try {
                // For the field text "12345", the URL is getCheck + "12345&MessageType=2", the
                // second argument is "123452" and the third is a fixed literal.
                strResult = httpPost.getMd5HeaderRequest(params[0].toString()+mUserName.getText().toString()+"&MessageType="+"2",mUserName.getText().toString()+ "2","userNameMessageType");
                System.out.println("wjl" + strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strResult != null && !"".equals(strResult)) {
                map = GsonTools.getMapData(strResult);
            }
            System.out.println(strResult);
            return params;
        }

        protected void onPreExecute() {

        }

        /**
         * 验证码获取
         * @param result
         */
        @Override
        protected void onPostExecute(Object result) {
            if (map != null && map.size()>0) {
                // If the reply has no Verification key, strCheck is set back to null, so every
                // later confirm is rejected.
                if ("0".equals(map.get("Status") + "")) {
                    Object code = map.get("Verification");
                    strCheck = code != null ? code + "" : null;
                    Toast.makeText(ForgetPasswordActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                }
            }
            // The failure toast shows when the map is null or empty or the status is "1";
            // short-circuiting keeps map.get from running on null. Any other status shows no toast
            // at all.
            if (map == null || map.size()==0 || "1".equals(map.get("Status") + "")) {
                Toast.makeText(ForgetPasswordActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
