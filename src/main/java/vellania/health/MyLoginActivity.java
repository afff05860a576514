/*
 * Login screen. It fills the phone field from the intent or from the first saved user, requires a
 * phone, a password and the agreement checkbox, then posts the credentials through InitThread. On
 * status "0", StepHunxinLogin copies the reply's profile fields and the typed credentials into
 * SharedPreferencesUtil and SysApplication, calls LoginOrOutUtils.login, opens MainActivity and
 * finishes. A result from the forgot-password screen returns through onActivityResult and fills
 * both fields. The from extra, read once in onCreate, decides the prefill and where back
 * navigation goes.
 */
package vellania.health;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.activity.measure.MeasureWebView;
import vellania.health.entity.UsersEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.BaseToast;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.LoginOrOutUtils;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面功能：登陆页面
 */
public class MyLoginActivity extends Activity implements View.OnClickListener{

    private final String TAG = MyLoginActivity.class.getSimpleName();
    /**
     * Both request codes share the same handling in onActivityResult; ForgetCode is also used when
     * MainActivity is started after login.
     */
    private final int ForgetCode = 11;//忘记密码
    private final int RegistCode = 12;//注册
    /**
     * Holds the intent's from extra and may be null when the extra is absent; every comparison
     * puts the literal first, so null simply matches nothing.
     */
    private String from = "";
    private WaitDialog mDialog;//等待Dialog
    //Button and TextView
    private EditText mEPassword;//密码
    private EditText mEPhone;//帐号
    private Button mBtnLogin;//登陆按钮
    private TextView mTextRegister;//注册按钮
    private TextView mTextForget;//忘记密码按钮
    private TextView mTextViewGo2Manual;//说明书
    private TextView mBtnLeft;//返回按钮
    //intent
    private Intent intent;
    private List<UsersEntity> mUsersList;
    SharedPreferencesUtil spUtil;
    CheckBox mCheckBoxAgree;//check
    private TextView tv_yinsi;//隐私

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //添加进activity管理器
        ActivityControlUtils.getInstance().addActivity(MyLoginActivity.this);

        intent = getIntent();
        // from must be read before init runs, because init uses it for the prefill.
        from = intent.getStringExtra("from");
        //初始化数据
        findView();
        setListener();
        init();
    }

    private void findView() {
        mBtnLeft = (TextView) findViewById(R.id.btnLeft);
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
        mEPhone = (EditText) findViewById(R.id.userName);
        mEPassword = (EditText) findViewById(R.id.password);
        mTextRegister = (TextView) findViewById(R.id.textRegister);
        mTextForget = (TextView) findViewById(R.id.textForget);
        mTextViewGo2Manual = (TextView) findViewById(R.id.tv_go2Manual);
        tv_yinsi = (TextView) findViewById(R.id.tv_yinsi);
        mCheckBoxAgree = (CheckBox) findViewById(R.id.cb_agree);
    }

    private void setListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mTextRegister.setOnClickListener(this);
        mTextForget.setOnClickListener(this);
        mTextViewGo2Manual.setOnClickListener(this);
        tv_yinsi.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        spUtil = SharedPreferencesUtil.getInstance(this);
        mUsersList = HealthSettingsLogic.getUsers(MyLoginActivity.this);

        Intent i =getIntent ( );
        // Order of precedence: the "Add" extra clears both fields whatever from says; from
        // "ChengePwdActivity" fills the phone extra; otherwise the first saved user's name is
        // filled with an empty password.
        if ( "Add".equals ( i.getStringExtra ( "Add" ) ) ) {
            mEPhone.setText ( "" );//账号
            mEPassword.setText ( "" );
        } else {
            if ( "ChengePwdActivity".equals ( from ) ) {
                String phone = intent.getStringExtra("phone");
                mEPhone.setText(phone);
            } else {
                if (mUsersList.size() > 0) {//有数据时
                    UsersEntity usersEntity = mUsersList.get(0);
                    mEPhone.setText(usersEntity.getUsername());//账号
                    mEPassword.setText("");//密码
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btnLeft://返回按钮的点击处理
                onBackPressed();
                break;
            case R.id.btnLogin: {//登录

                // The text is not trimmed, so a phone made only of spaces passes this check.
                if ("".equals ( mEPhone.getText () + "" )) {
                    Toast.makeText ( MyLoginActivity.this, "帐号输入不合法", Toast.LENGTH_SHORT ).show ();
                    return;
                }

                if ("".equals ( mEPassword.getText () + "" )) {
                    Toast.makeText ( MyLoginActivity.this, "密码输入不正确", Toast.LENGTH_SHORT ).show ();
                    return;
                }
                // The agreement is checked last, so an empty field is reported before an unticked
                // box.
                if(!mCheckBoxAgree.isChecked()){
                    BaseToast.show2(this,"您还没有同意用户使用协议！");
                    return;
                }
                String strRequstUrl = UrlConstant.postLogin;
                Map<String, String> values = new HashMap<>();
                values.put ( "userName", mEPhone.getText ().toString() );
                values.put ( "userPssword", mEPassword.getText ().toString() );
                // "md5" makes InitThread post with postHeaderRequest, using the method name
                // "Login" and the JSON built from values.
                new InitThread ("md5").execute(strRequstUrl,"Login", GsonTools.getMapJson(values));
            }
                break;
            case R.id.textForget: {//忘记密码处理

                Intent intent1 = new Intent(MyLoginActivity.this, ForgetPasswordActivity.class);
                // The reset screen's result comes back through onActivityResult under ForgetCode.
                startActivityForResult(intent1, ForgetCode);
            }
                break;
            case R.id.tv_go2Manual: {//说明书
                Intent intent = new Intent ( this, MeasureWebView.class );
                intent.putExtra ( "Type", "Manual" );
                startActivity ( intent );
                break;
            }
            // With no break here, control falls into default, which only breaks.
            case R.id.tv_yinsi:{//隐私威明
                Intent intent = new Intent ( this, MeasureWebView.class );
                intent.putExtra ( "Type", "yinsi" );
                startActivity ( intent );
            }
            default:
                break;
        }
    }

    /**
     * 关闭界面返回所需数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves both fields untouched.
        if(resultCode != RESULT_OK) return;
        switch(requestCode){
            case ForgetCode:
            case RegistCode://注册码
                // Only the null test decides this branch, since an Intent is never equal to a
                // String.
                if ( data != null
                        && !"".equals ( data ) ) {
                    MyLogger.d ( TAG, "data is not empty" );
                    String phoneString = data.getStringExtra ( "phone" );
                    String pString = data.getStringExtra ( "password" );
                    mEPhone.setText ( phoneString );
                    mEPassword.setText ( pString );
                    MyLogger.d ( TAG, "phone=" + phoneString );
                } else {
                    MyLogger.d ( TAG, "data is  empty" );
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each of the five listed from values opens MainActivity with the "ccc" extra; any other
        // value, or null, only finishes, returning to whatever is below on the back stack.
        if ("CenterActivity".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ccc", "ccc");
            startActivity(intent);
        } else if ("AccountAdapter".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ccc", "ccc");
            startActivity(intent);
        }else if ("ChengePwdActivity".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ccc", "ccc");
            startActivity(intent);
        } else if ("ShowImgActivity".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ccc", "ccc");
            startActivity(intent);
        } else if ("AccountActivity".equals(from)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ccc", "ccc");
            startActivity(intent);
        }
        finish();
    }

    /**
     * 步骤更新
     *
     * @param hxPassword
     */
    public void StepHunxinLogin(final String userName, String hxPassword, Map<String, Object> map) {//链接操作
        SysApplication.getInstance().setUserName(userName);
        SysApplication.getInstance().setPassword(hxPassword);
        spUtil.setPhone(mEPhone.getText().toString());
        spUtil.setPassword(mEPassword.getText().toString());
        //用户权限
        spUtil.setUserType(map.get("Purview") + "");
        spUtil.setUserImage(map.get("ImageUrl") + "");
        spUtil.setUserName(map.get("Nickname") + "");
        spUtil.setUserId(map.get("UserId") + "");

        spUtil.setHxPwd(hxPassword);
        spUtil.setHaveNET(map.get("HaveNET") + "");
        spUtil.setLinChuang(map.get("IsHaveNET") + "");

        if (map.get("Gender") != null && !"".equals(map.get("Gender"))) {
            spUtil.setSex(map.get("Gender") + "");
        } else {
            spUtil.setSex("一");
        }
        if (map.get("Unit") != null && !"".equals(map.get("Unit"))) {
            spUtil.setUserUnit(map.get("Unit") + "");
        } else {
            spUtil.setUserUnit("一");
        }

        spUtil.setArchivesCode(map.get("ArchivesCode")+"");
        LoginOrOutUtils.login(mEPhone.getText().toString(), mEPassword.getText().toString(),map.get("Nickname") + "",MyLoginActivity.this);

        // The success branch of onPostExecute does not dismiss the dialog, so it is dismissed
        // here.
        mDialog.dismiss();
        startActivityForResult(new Intent(this, MainActivity.class), ForgetCode);
        finish();
    }

    /**
     * The no-argument constructor leaves md5 empty, which selects postRequest; "md5" selects
     * postHeaderRequest.
     */
    public class InitThread extends AsyncTask<Object, Object, Object> {
        String md5="";
        String strResult="";
        Map<String, Object> map;
        public InitThread() {
        }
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
                System.out.println(params[0]+"?"+params[1]);
                if (md5.equals("md5")) {
                    strResult = httpPost.postHeaderRequest(params[0] + "",params[1] + "",params[2] + "");
                }else{
                    strResult = httpPost.postRequest(params[0] + "",params[1] + "",params[2] + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strResult != null && !"".equals(strResult)) {
                map = GsonTools.getMapData(strResult);
            }
            MyLogger.e("Login", strResult + "");
            return params;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Only null is tested here. The failure branches dismiss the dialog themselves, while
            // success leaves that to StepHunxinLogin; a status other than 0, 1 or 2 matches no
            // branch and does not dismiss it.
            if (null!=map) {
                if ("0".equals(map.get("Status") + "")) {
                    String id =map.get("UserId") + "";
                    // The Password returned by the server, not the typed one, becomes hxPassword
                    // in StepHunxinLogin.
                    String psWord =map.get("Password") + "";
                    MyLogger.i("message", "ID="+id+"---");
                    StepHunxinLogin(id.trim(), psWord.trim(), map);
                } else if ("1".equals(map.get("Status") + "")) {
                    Toast.makeText(MyLoginActivity.this, "用户名或密码错误,请重新登录", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();
                } else if ("2".equals(map.get("Status") + "")) {
                    Toast.makeText(MyLoginActivity.this, "用户未注册", Toast.LENGTH_SHORT).show();
                    mDialog.dismiss();
                }
            }else{
                mDialog.dismiss();
                    Toast.makeText(MyLoginActivity.this, "链接超时,请检查网络", Toast.LENGTH_SHORT).show();
                }
        }

    }
}
