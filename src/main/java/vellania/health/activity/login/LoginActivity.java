/*
 * Drives the sign-in screen in two modes, password and SMS code, toggled by one text view that
 * swaps which input group is visible. A tap on the login button checks the agreement box and the
 * current mode's fields, shows the wait dialog and sends a signed request. Each response handler
 * dismisses the dialog and, on code 1, hands the returned user JSON to initUserMessage. That
 * method merges the user into the saved account list, writes the profile into preferences, then
 * either opens ID-card completion or posts an event, and closes the screen. The forgot-password
 * screen can return credentials that refill the password form.
 */
package vellania.health.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.ForgetPasswordActivity;
import vellania.health.R;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.module.EventMessage;
import vellania.health.module.LoginBean;
import vellania.health.module.LoginDateBean;
import vellania.health.module.LoginUserMessageBean;
import vellania.health.module.VerificationCodeBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.AvatarManager;
import vellania.health.utils.BaseToast;
import vellania.health.utils.CommentUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.LoginOrOutUtils;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    private EditText mEPhone;
    private EditText mEPassword;
    private CheckBox mCheckBoxAgree;
    private SharedPreferencesUtil spUtil;
    /**
     * Shown before each network call and dismissed in both onError and onNext of every request, so
     * a finished request always hides it.
     */
    private WaitDialog mDialog;
    /**
     * Parent layouts of the password form and the code form; one is visible at a time, swapped in
     * the text_verification_code case and reset to the password form in onActivityResult.
     */
    private View loginView, verificationCodeView;
    //验证码
    private TextView textVerificationCode;
    //编辑验证码
    private EditText mEVerificationCode;
    //密码登录或者验证码登录
    private boolean loginType = true;
    /**
     * Holds the phone number for code mode; both the get-code request and the code login read it,
     * and each checks it for emptiness first.
     */
    private TextView codeName;
    /**
     * Passed to the countdown that is created after a successful SMS send.
     */
    private Button getCode;
    /**
     * Created only after the server confirms an SMS send; onDestroy calls its onFinish and then
     * drops the reference.
     */
    private AvatarManager.TimeCount timeCount;
    //从哪个页面进入
    private String from = "";
    /**
     * Request code for the forgot-password screen; onActivityResult acts only on a result that
     * carries this value.
     */
    private final int ForgetCode = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);

        from = getIntent().getStringExtra("from");
        initView();
    }

    /**
     * Binds the views and registers this activity as the click listener for seven controls, so
     * every tap routes through onClick's switch on the view id.
     */
    private void initView() {
        spUtil = SharedPreferencesUtil.getInstance(this);
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        mEPhone = (EditText) findViewById(R.id.userName);
        mEPassword = (EditText) findViewById(R.id.password);
        mEVerificationCode = (EditText) findViewById(R.id.verification_code);

        loginView = findViewById(R.id.login_view);
        verificationCodeView = findViewById(R.id.verification_code_view);

        findViewById(R.id.btnLogin).setOnClickListener(this);

        textVerificationCode = (TextView) findViewById(R.id.text_verification_code);
        textVerificationCode.setOnClickListener(this);

        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.text_forget).setOnClickListener(this);

        findViewById(R.id.tv_go2Manual).setOnClickListener(this);
        findViewById(R.id.tv_yinsi).setOnClickListener(this);

        mCheckBoxAgree = (CheckBox) findViewById(R.id.cb_agree);

        codeName = (TextView) findViewById(R.id.code_name);
        getCode = (Button) findViewById(R.id.get_code);
        getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                onBackPressed();
                break;
            case R.id.btnLogin:
                // The agreement box gates both login modes; nothing is validated or sent until it
                // is checked.
                if (!mCheckBoxAgree.isChecked()) {
                    BaseToast.show2(this, "您还没有同意用户使用协议！");
                } else {
                    // loginType true means the password form, which needs the phone and password
                    // fields; code mode instead reads the phone from codeName and the code from
                    // mEVerificationCode.
                    if (loginType) {
                        if (TextUtils.isEmpty(mEPhone.getText().toString())) {
                            Toast.makeText(this, "帐号不能为空",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (TextUtils.isEmpty(mEPassword.getText().toString())) {
                            Toast.makeText(this, "密码不能为空",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The dialog appears before the request starts, and that request's
                        // subscriber hides it again.
                        mDialog.show();
                        passwordLogin();
                    } else {
                        if (TextUtils.isEmpty(codeName.getText().toString())) {
                            Toast.makeText(this, "帐号不能为空",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (TextUtils.isEmpty(mEVerificationCode.getText().toString())) {
                            Toast.makeText(this, "验证码不能为空",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mDialog.show();
                        loginByVerificationCode();
                    }
                }
                break;
            case R.id.get_code:
                // A code can only be requested once the phone field is filled; with an empty field
                // no dialog appears and no request is made.
                if (TextUtils.isEmpty(codeName.getText().toString())) {
                    Toast.makeText(this, "帐号不能为空",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                mDialog.show();
                getCode();
                break;
            case R.id.text_forget:
                // Started for a result under ForgetCode so that onActivityResult can refill the
                // password form.
                startActivityForResult(new Intent(this, ForgetPasswordActivity.class), ForgetCode);
                break;
            case R.id.text_verification_code:
                // Flips between the two forms, and the label always names the other mode: in
                // password mode it reads 验证码登录, and a tap shows the code form and relabels it
                // 密码登录.
                if (loginType) {
                    loginView.setVisibility(View.GONE);
                    verificationCodeView.setVisibility(View.VISIBLE);
                    textVerificationCode.setText("密码登录");
                    loginType = false;
                } else {
                    loginView.setVisibility(View.VISIBLE);
                    verificationCodeView.setVisibility(View.GONE);
                    textVerificationCode.setText("验证码登录");
                    loginType = true;
                }
                break;
            case R.id.tv_go2Manual:
                // Both links open the same web view and differ only in the Type extra, Manual or
                // yinsi.
                Intent intent = new Intent(this, MeasureWebView.class);
                intent.putExtra("Type", "Manual");
                startActivity(intent);
                break;
            case R.id.tv_yinsi:
                Intent intent2 = new Intent(this, MeasureWebView.class);
                intent2.putExtra("Type", "yinsi");
                startActivity(intent2);
                break;
        }
    }

    /**
     * 跳转之后接收值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored, so the form keeps what the user typed.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == ForgetCode) {
            // Forces password mode before filling it, so the returned phone and password land in
            // the visible form even if the user had switched to code mode.
            if (data != null) {
                loginView.setVisibility(View.VISIBLE);
                verificationCodeView.setVisibility(View.GONE);
                textVerificationCode.setText("验证码登录");
                loginType = true;
                String phone = data.getStringExtra("phone");
                String password = data.getStringExtra("password");

                mEPhone.setText(phone);
                mEPassword.setText(password);
                MyLogger.d(TAG, "phone=" + phone);
            } else {
                MyLogger.d(TAG, "data is  empty");
            }
        }
    }


    /**
     * Asks the server to send an SMS code to the number in codeName. As in the login calls, it
     * builds a timestamp and a nonce and signs them with CommentUtil.splicing. Here the JSON
     * passed for signing is empty, and the phone goes to the call as a separate argument.
     */
    private void getCode() {
        String phone = codeName.getText().toString();
        String timeSame = CommentUtil.getTimeSame();
        String nonce = CommentUtil.nonceNumber();
        String json = "";
        String signature = CommentUtil.splicing(json, timeSame, nonce);

        RetrofitHelper.getBaseServer().sendVerificationCode(timeSame, nonce, signature, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VerificationCodeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(VerificationCodeBean verificationCodeBean) {
                        mDialog.dismiss();
                        // A null body leaves the dialog dismissed and shows no message.
                        if (verificationCodeBean != null) {
                            boolean isOK = verificationCodeBean.isIsOK();
                            if (isOK) {
                                // The countdown is built from 60000, 1000 and the get-code button
                                // only after the server reports success; a failed send creates no
                                // countdown.
                                timeCount = new AvatarManager.TimeCount(60000, 1000, getCode);
                                timeCount.start();
                                Toast.makeText(LoginActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }


    /**
     * 账号密码登录
     */
    private void passwordLogin() {
        // Kept final so the subscriber can pass the same values to initUserMessage, which saves
        // them with the account.
        final String phone = mEPhone.getText().toString();
        final String password = mEPassword.getText().toString();

        // The same map is serialized for the signature and passed to postLogin, so the signature
        // covers exactly these key/value pairs, userPssword included.
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("userName", phone);
        mapParam.put("userPssword", password);

        String json = GsonTools.getMapJson(mapParam);
        String timeSame = CommentUtil.getTimeSame();
        String nonce = CommentUtil.nonceNumber();
        String signature = CommentUtil.splicing(json, timeSame, nonce);

        RetrofitHelper.getBaseServer().postLogin(timeSame, nonce, signature, mapParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        Log.e("aaa", String.valueOf(e.getMessage()));
                        Toast.makeText(LoginActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        mDialog.dismiss();
                        if (loginBean != null) {
                            // Result codes: 1 carries the user JSON in getData, and -2, -3 and -4
                            // each show their own message. Any other value shows a generic
                            // failure; for example, a code of 0 lands in default.
                            int code = loginBean.getCode();
                            switch (code) {
                                case 1:
                                    String data = loginBean.getData();
                                    Log.e("aaa", data);
                                    initUserMessage(data, phone, password);
                                    break;
                                case -2:
                                    Toast.makeText(LoginActivity.this, "格式错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    Toast.makeText(LoginActivity.this, "手机号未注册", Toast.LENGTH_SHORT).show();
                                    break;
                                case -4:
                                    Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                });

    }


    /**
     * 手机验证码登录
     */
    private void loginByVerificationCode() {
        // The phone comes from codeName, the same field getCode reads.
        final String phone = codeName.getText().toString();
        String code = mEVerificationCode.getText().toString();

        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("uphone", phone);
        mapParam.put("vercode", code);

        String json = GsonTools.getMapJson(mapParam);
        String timeSame = CommentUtil.getTimeSame();
        String nonce = CommentUtil.nonceNumber();
        String signature = CommentUtil.splicing(json, timeSame, nonce);

        RetrofitHelper.getBaseServer().loginByVerificationCode(timeSame, nonce, signature, mapParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VerificationCodeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(VerificationCodeBean verificationCodeBean) {
                        mDialog.dismiss();
                        if (verificationCodeBean != null) {

                            int code = verificationCodeBean.getCode();
                            switch (code) {
                                case 1:
                                    String data = verificationCodeBean.getData();
                                    // No password exists in this mode, so an empty string is
                                    // passed, and initUserMessage saves that as the password.
                                    initUserMessage(data, phone, "");
                                    break;
                                case -2:
                                    Toast.makeText(LoginActivity.this, "格式错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    Toast.makeText(LoginActivity.this, "手机号未注册", Toast.LENGTH_SHORT).show();
                                    break;
                                case -4:
                                    Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
                                    break;
                                case -5:
                                    // Code -5 leads to registration: the phone is written to
                                    // preferences before RegisterActivity opens, and this screen
                                    // is closed.
                                    spUtil.setPhone(phone);
                                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                                    finish();
                                    break;
                                default:
                                    Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    }
                });

    }


    /**
     * 登录成功之后设置用户信息
     *
     * @param data     用户信息
     * @param phone    手机号
     * @param password 密码
     */
    private void initUserMessage(String data, String phone, String password) {
        // Parses the server's user JSON and records it in two places: the saved multi-account list
        // and the single-user preference fields. It then routes on isPrefect. A null parse result
        // returns before anything is stored, which leaves this screen open.
        Gson gson = new Gson();
        LoginDateBean loginDateBean = gson.fromJson(data, LoginDateBean.class);
        if (loginDateBean == null) {
            return;
        }
        // Attaches the phone and password used for this login to the bean before it is saved in
        // the list.
        loginDateBean.setUserPhone(phone);
        loginDateBean.setUserPassword(password);
        String userMessage = spUtil.getUserMessage();
        // With no saved list yet, a new one-element list is wrapped and stored.
        if (TextUtils.isEmpty(userMessage)) {
            List<LoginDateBean> list = new ArrayList<>();
            list.add(loginDateBean);
            LoginUserMessageBean loginUserMessageBean = new LoginUserMessageBean();
            loginUserMessageBean.setData(list);

            String json = gson.toJson(loginUserMessageBean);
            spUtil.setUserMessage(json);
        } else {
            LoginUserMessageBean loginUserMessageBean = gson.fromJson(userMessage, LoginUserMessageBean.class);
            List<LoginDateBean> savedList = loginUserMessageBean.getData();
            // Removes every saved entry with the same user id, walking backwards so a removal does
            // not shift indices still to be visited. For example, saved [A, B, A] with A logging
            // in becomes [B], then [B, A-new] after the add, so the latest login ends up last.
            for (int i = savedList.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(savedList.get(i).getUserId(), loginDateBean.getUserId())) {
                    savedList.remove(i);
                }
            }
            savedList.add(loginDateBean);
            String json = gson.toJson(loginUserMessageBean);
            spUtil.setUserMessage(json);
        }
        String archivesCode = loginDateBean.getArchivesCode();
        String userName = loginDateBean.getNickName();
        String sex = loginDateBean.getGender();
        String isPrefect = loginDateBean.getIsPrefect();
        String userId = loginDateBean.getUserId();
        // These single-value fields describe the current user and are overwritten on each login.
        spUtil.setPhone(phone);
        spUtil.setPassword(password);
        spUtil.setArchivesCode(archivesCode);
        spUtil.setUserImage(loginDateBean.getImageUrl());
        spUtil.setUserName(userName);
        spUtil.setUserId(userId);
        // An empty or missing gender falls back to a fixed placeholder value.
        if (!TextUtils.isEmpty(sex)) {
            spUtil.setSex(sex);
        } else {
            spUtil.setSex("一");
        }

        // User type follows the archives code: an empty or missing code gives 1, and any non-empty
        // code gives 0.
        if (TextUtils.isEmpty(archivesCode)) {
            spUtil.setUserType("1");
        } else {
            spUtil.setUserType("0");
        }

        // Only an isPrefect of exactly 0 opens the ID-card screen with the user id. Any other
        // value, null included, posts event 1005 with payload 3 instead.
        if (TextUtils.equals("0", isPrefect)) {
            Intent intent = new Intent(this, PerfectIdCardActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new EventMessage<String>(1005, "3"));
        }

        // Runs after either branch and before finish closes this screen.
        LoginOrOutUtils.login(phone, password, userName, this);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timeCount exists only after a successful SMS send, so this guard covers screens where no
        // code was sent.
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount = null;
        }
    }
}
