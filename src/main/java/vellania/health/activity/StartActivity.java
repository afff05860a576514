/*
 * Decides where the app goes at launch. It opens the guide screen when SharedPreferencesStartUtil
 * reports no earlier load. It runs a server login check when both a stored phone and password
 * exist, and otherwise goes straight to MainActivity. The login check sends the stored values
 * through passwordLogin; the reply either clears the stored account or feeds setUserInformation,
 * which saves the returned profile before opening MainActivity. Each startActivity call here is
 * followed by finish(), so this screen does not stay behind the screen it opens.
 */
package vellania.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.module.LoginBean;
import vellania.health.module.LoginDateBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.CommentUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.LoginOrOutUtils;
import vellania.health.utils.SharedPreferencesStartUtil;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StartActivity extends Activity {
    /**
     * Assigned in onCreate before passwordLogin runs; the login request and its callbacks read the
     * phone and password from it.
     */
    private SharedPreferencesUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // When the activity is not the root of its task, other screens already sit below it, so it
        // closes without routing and without registering with ActivityControlUtils.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ActivityControlUtils.getInstance().addActivity(this);
        // Set on each launch that passes the task-root check, before any branch opens
        // MainActivity.
        MainActivity.IS_UPDATE = true;
        spUtil = SharedPreferencesUtil.getInstance(StartActivity.this);
        boolean getIfLoad = SharedPreferencesStartUtil.getInstance(StartActivity.this).getIfLoad();

        // Routing order matters: the guide check wins even when credentials are stored. Only two
        // non-empty values trigger a login; one empty value falls to the last branch.
        if (!getIfLoad) {
            Intent intent = new Intent();
            intent.setClass(StartActivity.this, GuideViewActivity.class);
            startActivity(intent);
            finish();
        } else if (!TextUtils.isEmpty(spUtil.getPhone()) && !TextUtils.isEmpty(spUtil.getPassword())) {
            // 已登录：向服务器核对登录信息，再进入首页
            passwordLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(StartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", spUtil.getPhone());
        map.put("userPssword", spUtil.getPassword());

        // The three CommentUtil values are sent with the map to postLogin, and the third is built
        // from this JSON of the map, so the map must not change after this point.
        String mapJson = GsonTools.getMapJson(map);
        String t = CommentUtil.getTimeSame();
        String n = CommentUtil.nonceNumber();
        String s = CommentUtil.splicing(mapJson, t, n);

        Observable<LoginBean> observable = RetrofitHelper.getBaseServer().postLogin(t, n, s, map);
        // Network work runs on the io scheduler and callbacks come back on the main thread, which
        // the Toasts and startActivity calls inside them need.
        observable.subscribeOn(Schedulers.io())              //在子线程执行
                .observeOn(AndroidSchedulers.mainThread())  //在主线程回调
                .subscribe(new Subscriber<LoginBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("aaa", String.valueOf(e.getMessage()));
                        Toast.makeText(StartActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean != null) {
                            // Any code other than 1 is treated as rejected credentials. logout
                            // reads the phone before spUtil.clear() erases it, so these two calls
                            // must keep this order.
                            if (loginBean.getCode() != 1) {
                                LoginOrOutUtils.logout(spUtil.getPhone(), StartActivity.this);
                                spUtil.clear();
                                Intent intentA = new Intent();
                                intentA.setClass(StartActivity.this, MainActivity.class);
                                startActivity(intentA);
                                finish();
                                Toast.makeText(StartActivity.this, "身份信息已过期，请重新登录", Toast.LENGTH_SHORT).show();
                            } else {
                                String data = loginBean.getData();
                                Gson gson = new Gson();
                                // The data field holds a JSON string that is parsed a second time;
                                // Gson returns null for a null or empty string, and
                                // setUserInformation handles that case.
                                LoginDateBean loginDateBean = gson.fromJson(data, LoginDateBean.class);
                                setUserInformation(loginDateBean);
                            }
                        }
                    }
                });

    }

    private void setUserInformation(LoginDateBean loginDateBean) {
        // Without profile data nothing is stored, and the user goes to MainActivity with the
        // credentials still saved.
        if (loginDateBean == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        String archivesCode = loginDateBean.getArchivesCode();
        String nickName = loginDateBean.getNickName();
        String gender = loginDateBean.getGender();
        String userId = loginDateBean.getUserId();
        //存储档案编号
        spUtil.setArchivesCode(archivesCode);
        //存储头像
        spUtil.setUserImage(loginDateBean.getImageUrl());
        //存储姓名
        spUtil.setUserName(nickName);
        //存储userId
        spUtil.setUserId(userId);
        //存储性别
        if (!TextUtils.isEmpty(gender)) {
            spUtil.setSex(gender);
        } else {
            spUtil.setSex("一");
        }
        //设置用户类型
        if (TextUtils.isEmpty(archivesCode)) {
            spUtil.setUserType("1");
        } else {
            spUtil.setUserType("0");
        }
        // Runs after all profile values are written, passing the same stored phone and password
        // that passwordLogin sent.
        LoginOrOutUtils.login(spUtil.getPhone(), spUtil.getPassword(), nickName, StartActivity.this);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


}
