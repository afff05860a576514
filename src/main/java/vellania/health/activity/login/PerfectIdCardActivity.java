/*
 * Collects an ID-card number for the user whose id arrives in the intent; LoginActivity opens this
 * screen when isPrefect is 0. Submitting sends a signed request. On a success response, its JSON
 * is parsed into profile fields and written to preferences with the same user-type rule as the
 * login screen. Then event 1005 with payload 4 is posted and the screen closes. The back button
 * instead calls the preferences helper's clear and returns to LoginActivity, and onDestroy
 * unsubscribes any running request.
 */
package vellania.health.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.module.EventMessage;
import vellania.health.module.PerfectIdCardBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.CommentUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PerfectIdCardActivity extends Activity {
    private SharedPreferencesUtil spUtil;
    /**
     * Holds the latest submit's subscription so onDestroy can unsubscribe it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_id_layout);
        Intent intent = getIntent();
        // Final because the submit listener reads it; it is null if the extra was not supplied.
        final String userId = intent.getStringExtra("userId");

        final TextView userIdCard = (TextView) findViewById(R.id.user_id_card);
        final Button button = (Button) findViewById(R.id.btnRegister);

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spUtil = SharedPreferencesUtil.getInstance(this);
        // Replaces the listener set above on the same button, since a view keeps one click
        // listener. As a result, a tap validates the number and submits rather than just closing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idCard = userIdCard.getText().toString();
                // Only emptiness is checked before sending.
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(PerfectIdCardActivity.this, "身份证号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                registerIdCard(userId, idCard);
            }
        });
        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backing out calls the preferences helper's clear and starts a fresh
                // LoginActivity in place of this screen.
                spUtil.clear();
                startActivity(new Intent(PerfectIdCardActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Posts the user id and ID number under the keys ID and ICard. The serialized map is signed
     * with a new timestamp and nonce, built the same way as in LoginActivity.
     */
    private void registerIdCard(final String userId, String idCard) {

        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("ID", userId);
        mapParam.put("ICard", idCard);

        String json = GsonTools.getMapJson(mapParam);
        String timeSame = CommentUtil.getTimeSame();
        String nonce = CommentUtil.nonceNumber();
        String signature = CommentUtil.splicing(json, timeSame, nonce);
        subscription = RetrofitHelper.getBaseServer().registerIdCard(timeSame, nonce, signature, mapParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PerfectIdCardBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("aaa", String.valueOf(e.getMessage()));
                        Toast.makeText(PerfectIdCardActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(PerfectIdCardBean perfectIdCardBean) {
                        if (perfectIdCardBean != null) {
                            boolean isOK = perfectIdCardBean.isIsOK();
                            // A false isOK or a null body does nothing visible, so the user stays
                            // on the form and can submit again.
                            if (isOK) {
                                String data = perfectIdCardBean.getData();

                                Gson gson = new Gson();
                                PerfectIdCardBean.DataBean dataBean = gson.fromJson(data, PerfectIdCardBean.DataBean.class);

                                String userName = dataBean.getNickName();
                                String sex = dataBean.getGender();
                                String archivesUserId = dataBean.getUserId();
                                String archivesCode = dataBean.getArchivesCode();
                                // The archives code is written only when non-empty, so an empty
                                // one keeps whatever code was saved earlier, while the user type
                                // below still becomes 1.
                                if (!TextUtils.isEmpty(archivesCode)) {
                                    spUtil.setArchivesCode(dataBean.getArchivesCode());
                                }
                                spUtil.setUserImage(dataBean.getImageUrl());
                                spUtil.setUserName(userName);
                                spUtil.setUserId(archivesUserId);
                                if (!TextUtils.isEmpty(sex)) {
                                    spUtil.setSex(sex);
                                } else {
                                    // An empty or missing gender falls back to the same
                                    // placeholder that LoginActivity stores.
                                    spUtil.setSex("一");
                                }
                                if (TextUtils.isEmpty(archivesCode)) {
                                    spUtil.setUserType("1");
                                } else {
                                    spUtil.setUserType("0");
                                }
                                EventBus.getDefault().post(new EventMessage<String>(1005, "4"));
                                finish();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a late response from calling finish or showing a toast on a
        // destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
