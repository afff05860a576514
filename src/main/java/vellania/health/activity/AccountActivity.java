/*
 * Lists the accounts returned by HealthSettingsLogic.getUsers and switches the signed-in account
 * when a different one is tapped. onCreate records the currently stored phone as oldUser before
 * views and listeners are set up. A tap on another account looks up that account's profile in the
 * cached user-message JSON. On a match, setUserInformation overwrites the stored credentials and
 * profile, posts an EventBus message, calls LoginOrOutUtils.switchUser with the old and new names
 * and closes the screen. passwordLogin reaches the same setUserInformation path through a signed
 * login request; on a failure code it logs out and returns to LoginActivity.
 */
package vellania.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.activity.login.LoginActivity;
import vellania.health.adapter.AccountAdapter;
import vellania.health.entity.UsersEntity;
import vellania.health.module.EventMessage;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.LoginBean;
import vellania.health.module.LoginDateBean;
import vellania.health.module.LoginUserMessageBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.CommentUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.LoginOrOutUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountActivity extends Activity implements View.OnClickListener{

    private AccountAdapter mAdapter;
    private TextView mTextLeft;
    private ListView mUserListView;
    private TableRow mAddUser;
    private List<UsersEntity> mUsersList;
    private WaitDialog mDialog;

    SharedPreferencesUtil spUtil;
    /**
     * Phone of the account signed in when this screen opened; it is compared with each tapped
     * username and passed to logout and switchUser.
     */
    String oldUser;
    /**
     * Credentials of the tapped account; they must be set before setUserInformation or
     * passwordLogin runs, since both read them from these fields.
     */
    private String selectUsername, selectPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acconut);
        ActivityControlUtils.getInstance().addActivity(this);
        spUtil = SharedPreferencesUtil.getInstance(this);
        oldUser = spUtil.getPhone();

        findView();
        setListener();
        init();
    }

    private void findView() {
        mTextLeft = (TextView) findViewById(R.id.btnLeft);
        mAddUser = (TableRow) findViewById(R.id.addUser);
        mUserListView = (ListView) findViewById(R.id.user_listView);
    }

    private void setListener() {
        mTextLeft.setOnClickListener(this);
        mAddUser.setOnClickListener(this);
        mUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mUsersList directly, which is the same list handed to the
                // adapter, so list rows and entries stay in step.
                UsersEntity usersEntity = mUsersList.get(position);
                if (oldUser.equals(usersEntity.getUsername())) {
                    //已经登陆
                    finish();
                } else {
                    selectUsername = usersEntity.getUsername();
                    selectPassword = usersEntity.getPassword();
                    //账户登陆，收集用户数据
                    String info = spUtil.getUserMessage();
                    if(!TextUtils.isEmpty(info)) {
                        LoginUserMessageBean obj = new Gson().fromJson(info, LoginUserMessageBean.class);
                        if (obj != null) {
                            List<LoginDateBean> dateBeanList = obj.getData();
                            for (LoginDateBean dateBean : dateBeanList) {
                                String archivesCode = dateBean.getUserPhone();
                                if (TextUtils.equals(archivesCode, selectUsername)) {
                                    setUserInformation(dateBean);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void init() {
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        mUsersList = HealthSettingsLogic.getUsers(this);
        mAdapter = new AccountAdapter(this, mUsersList);
        mUserListView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft: //返回
                finish();
                break;
            case R.id.addUser:
                // Opens LoginActivity with an "Add" extra set to "Add"; this screen is not
                // finished, so it stays in the back stack.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("Add", "Add");
                startActivity(intent);
                break;
        }
    }
    //登陆
    private void passwordLogin() {
        // The same map is sent as the request body and, serialized by GsonTools, signed together
        // with a timestamp and nonce by CommentUtil.splicing; all three values are passed to
        // postLogin. The request runs on the io scheduler and delivers on the main thread, so the
        // callbacks may touch views.
        Map<String, String> maps = new HashMap<>();
        maps.put("userName", selectUsername);
        maps.put("userPssword", selectPassword);
        String json_str= GsonTools.getMapJson(maps);
        String timestamp = CommentUtil.getTimeSame();
        String nonce = CommentUtil.nonceNumber();
        String signature = CommentUtil.splicing(json_str,timestamp,nonce);
        RetrofitHelper.getBaseServer()
                .postLogin(timestamp,nonce,signature,maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // A network or parse failure only dismisses the dialog, logs and shows a toast;
                // stored account data is left untouched.
                mDialog.dismiss();
                Log.e("aaa",String.valueOf(e.getMessage()));
                Toast.makeText(AccountActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onNext(LoginBean loginBean) {
                mDialog.dismiss();
                if (loginBean != null) {
                    // Code 1 means success: data is itself a JSON string, which is parsed into a
                    // LoginDateBean and saved. Any other code logs oldUser out, clears all
                    // preferences and opens LoginActivity with from=AccountActivity, closing this
                    // screen. A null body does nothing beyond dismissing the dialog.
                    int code = loginBean.getCode();
                    if(code == 1){//成功
                        String info = loginBean.getData();
                        LoginDateBean obj = new Gson().fromJson(info, LoginDateBean.class);
                        setUserInformation(obj);
                    }else{//失败
                        LoginOrOutUtils.logout(oldUser, AccountActivity.this);
                        Toast.makeText(AccountActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        //清空文件
                        spUtil.clear();
                        //进入登录界面
                        Intent intent = new Intent();
                        intent.setClass(AccountActivity.this,LoginActivity.class);
                        intent.putExtra("from","AccountActivity");
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }
    //保存用户信息
    private void setUserInformation(LoginDateBean dateBean) {
        // A null profile saves nothing and leaves the screen open.
        if (dateBean == null)
            return;
        Log.e("aaa",dateBean.toString());
        String archivesCode = dateBean.getArchivesCode();
        String nickName = dateBean.getNickName();
        String gender = dateBean.getGender();
        String userId = dateBean.getUserId();
        //存储
        spUtil.setPhone(selectUsername);
        spUtil.setPassword(selectPassword);
        spUtil.setArchivesCode(archivesCode);
        spUtil.setUserImage(dateBean.getImageUrl());
        spUtil.setUserName(nickName);
        spUtil.setUserId(userId);
        // A null or empty gender is replaced by a fixed placeholder string so the stored sex is
        // never empty.
        if(!TextUtils.isEmpty(gender)){
            spUtil.setSex(gender);
        }else{
            spUtil.setSex("一");
        }
        // The user type is "0" when an archives code is present, and "1" when it is null or empty.
        if (TextUtils.isEmpty(archivesCode)) {
            spUtil.setUserType("1");
        } else {
            spUtil.setUserType("0");
        }
        // Only a launch with Type=Center gets RESULT_OK with result=NewAccount; every other caller
        // receives the default result.
        if ("Center".equals(getIntent().getStringExtra("Type"))) {
            Intent data = new Intent();
            data.putExtra("result", "NewAccount");
            setResult(RESULT_OK, data);
        }
        // Posted to the default EventBus before switchUser runs and before this screen finishes.
        EventBus.getDefault().post(new EventMessage<>(1005, "2"));
        LoginOrOutUtils.switchUser(oldUser, selectUsername, this);
        finish();
    }
}
