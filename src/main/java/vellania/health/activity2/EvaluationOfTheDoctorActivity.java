/*
 * Shows the last step of a four-step consultation flow, where the user may rate the doctor in free
 * text and follow or unfollow them. initView reads the doctor summary and consultation id from the
 * intent, initData loads the preferences helper and setListener wires the controls, and the two
 * request methods read values set by both. Submitting empty text just closes the flow; non-empty
 * text is sent, and the flow closes only when the server returns status 1. isFollow chooses the
 * value sent on each follow tap and changes, with its icon and label, only after a successful
 * reply.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.adapter.TuWenTimeLineAdapter;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.OverInterrogationBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.ActivityManager;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 评价医生界面
 */

public class EvaluationOfTheDoctorActivity extends BaseActivity2 {

    /**
     * Labels of the four flow steps shown in the timeline; filled in initView.
     */
    private List<String> list = new ArrayList<>();
    private ImageView btnLeft;
    private Button consultEnd;
    private ImageView attentionImage;
    private TextView attentionText;
    private EditText contentText;

    /**
     * Null when the intent lacks the extra; the doctor panel then keeps its layout defaults,
     * doctorID stays null and isFollow stays 0.
     */
    private OverInterrogationBean overInterrogationBean;
    private String doctorID;
    private SharedPreferencesUtil shareUntil;
    /**
     * Sent with the evaluation as InterrogationID; null when the intent has no such extra.
     */
    private String interrogationId;
    /**
     * 0 means not followed and 1 followed, as noted in initView; any other value from the bean is
     * shown and toggled as followed.
     */
    private int isFollow;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        overInterrogationBean = intent.getParcelableExtra("overInterrogationBean");
        interrogationId = intent.getStringExtra("interrogationId");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayout);
        list.add("描述病情");
        list.add("匹配医生");
        list.add("医生咨询");
        list.add("评价医生");
        // Passes 3, the zero-based position of the last label in the list.
        TuWenTimeLineAdapter tuWenTimeLineAdapter = new TuWenTimeLineAdapter(context, list, 3);
        recyclerView.setAdapter(tuWenTimeLineAdapter);

        consultEnd = (Button) findViewById(R.id.consult_end);
        btnLeft = (ImageView) findViewById(R.id.btnLeft);
        attentionImage = (ImageView) findViewById(R.id.attention_image);
        attentionText = (TextView) findViewById(R.id.attention_text);
        contentText = (EditText) findViewById(R.id.content_text);
        if (overInterrogationBean != null) {
            TextView user_name = (TextView) findViewById(R.id.user_name);
            TextView user_title = (TextView) findViewById(R.id.user_title);
            TextView unit_name = (TextView) findViewById(R.id.unit_name);
            TextView evaluate = (TextView) findViewById(R.id.evaluate);
            TextView popularity = (TextView) findViewById(R.id.popularity);
            String userTitle = overInterrogationBean.getUserTitle();
            // An empty title hides its view rather than showing blank text.
            if (TextUtils.isEmpty(userTitle)) {
                user_title.setVisibility(View.GONE);
            } else {
                user_title.setText(userTitle);
            }
            user_name.setText(overInterrogationBean.getUserName());
            unit_name.setText(overInterrogationBean.getUnitName());
            doctorID = overInterrogationBean.getUserCode();
            isFollow = overInterrogationBean.getIsFollow();//0未关注 1已关注
            if (isFollow == 0) {
                attentionImage.setBackgroundResource(R.drawable.un_attention_icon);
                attentionText.setText("关注TA");
            } else {
                attentionImage.setBackgroundResource(R.drawable.attention_icon);
                attentionText.setText("取消关注");
            }
            // Counts follow fixed labels; an ECount of 12 reads "评价: 12".
            String str_evaluate = "评价: " + overInterrogationBean.getECount();
            String str_popularity = "人气指数: " + overInterrogationBean.getFCount();
            evaluate.setText(str_evaluate);
            popularity.setText(str_popularity);
        }
    }

    @Override
    protected void initData() {
        // The request methods read the archive code and user name from this helper, so they depend
        // on initData having run before any tap.
        shareUntil = SharedPreferencesUtil.getInstance(this);
    }

    @Override
    protected void setListener() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishThisPage();
            }
        });

        consultEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentText.getText().toString();
                // Empty text counts as skipping the rating: the flow closes and no request is
                // sent.
                if (TextUtils.isEmpty(content)) {
                    finishThisPage();
                } else {
                    getDoctorEvaluate(content);
                }
            }
        });

        attentionImage.setOnClickListener(onClickListener);
        attentionText.setOnClickListener(onClickListener);
    }

    /**
     * Shared by icon and label. It sends the opposite of isFollow, so 0 sends "1" and any other
     * value sends "0"; two taps before a reply both send the same value, since isFollow changes
     * only on success.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isFollow == 0) {
                setUserFollow("1");
            } else {
                setUserFollow("0");
            }
        }
    };

    private void finishThisPage() {
        // Asks ActivityManager to kill the three earlier flow screens and this one, closing the
        // whole consultation flow together.
        ActivityManager.getInstance().killActivity(TuWenWenZhenActivity.class,
                TWWZpipeiyishengActivity.class,
                TWWZzhixunyishengActivity.class,
                EvaluationOfTheDoctorActivity.class);
    }

    /**
     * 评价医生
     */
    public void getDoctorEvaluate(String context) {
        // On a network error or a status other than 1, the page stays open with the typed text, so
        // the user can submit again.
        Map<String, Object> map = new HashMap<>();
        map.put("UserCode", shareUntil.getArchivesCode());
        map.put("UserName", shareUntil.getUserName());
        map.put("DoctorID", doctorID);
        map.put("InterrogationID", interrogationId);
        map.put("EContent", context);
        map.put("Etype", "2");
        RetrofitHelper.getMyInquiryServer().DoctorEvaluate(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(EvaluationOfTheDoctorActivity.this.context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BasicInfo info) {
                        if (info.getStatus() == 1) {
                            finishThisPage();
                        } else {
                            Toast.makeText(EvaluationOfTheDoctorActivity.this.context, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 设置用户关注
     */
    public void setUserFollow(final String isFollow) {
        // IsFollow is the requested state, not the current one; the reply handler compares against
        // this same string to set the new state.
        Map<String, Object> map = new HashMap<>();
        map.put("UserCode", shareUntil.getArchivesCode());
        map.put("DoctorID", doctorID);
        map.put("IsFollow", isFollow);
        map.put("Ftype", "2");
        RetrofitHelper.getMyInquiryServer().UserFollow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(EvaluationOfTheDoctorActivity.this.context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BasicInfo info) {
                        if (info.getStatus() == 1) {
                            // Applies the value sent, not a flip of the current field value. This keeps the
                            // icon and text in step with isFollow after each success.
                            if ("1".equals(isFollow)) {
                                attentionImage.setBackgroundResource(R.drawable.attention_icon);
                                attentionText.setText("取消关注");
                                EvaluationOfTheDoctorActivity.this.isFollow = 1;
                            } else {
                                attentionImage.setBackgroundResource(R.drawable.un_attention_icon);
                                attentionText.setText("关注TA");
                                EvaluationOfTheDoctorActivity.this.isFollow = 0;
                            }
                        } else {
                            Toast.makeText(EvaluationOfTheDoctorActivity.this.context, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_evaluation_doctor_layout;
    }
}
