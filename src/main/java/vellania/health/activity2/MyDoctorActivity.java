/*
 * Shows the user's doctor and that doctor's evaluations in a pull-to-refresh list. initData calls
 * getMyDoctor, which looks the doctor up by the archive code from SharedPreferencesUtil, fills the
 * header views, and stores the result in info and doctorId. Only after that does getEvaluate have
 * an id to page with. Evaluations load one page at a time by rowIndex: page 1 replaces the shared
 * lists, and later pages append to it. Refresh, load-more and the comment dialog all reload
 * through getEvaluate, and the invite and comment buttons do nothing until info has arrived.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import vellania.health.R;
import vellania.health.adapter.MyDoctorAdapter;
import vellania.health.dialog.InitCommentDialog;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.MyDoctorEvaluateInfo;
import vellania.health.entity.MyDoctorInfo;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyDoctorActivity extends BaseActivity2 {
    private TextView initCommentText;
    private TextView invite;
    private TextView no_data, popularity_number, position_name, unit_name, user_name;
    private RecyclerView recyclerView;
    private MyDoctorAdapter myDoctorAdapter;
    /**
     * Holds every evaluation loaded so far across pages. The adapter is built on this same list
     * and is told of changes through upListData.
     */
    private List<MyDoctorEvaluateInfo.DataBean> lists = new ArrayList<>();

    private SmartRefreshLayout refreshLayout;
    /**
     * The next evaluation page to request, starting at 1. Refresh and a closed comment dialog
     * reset it to 1, and load-more raises it.
     */
    private int rowIndex = 1;
    private SharedPreferencesUtil spUtil;
    private MyDoctorInfo info;
    private ImageView HeadImg;
    /**
     * Set only by a successful getMyDoctor. While it is empty, getEvaluate shows a toast and sends
     * no request.
     */
    private String doctorId;
    private TextView tvNull, tvZhiwei, tvPingjia;
    private ConstraintLayout cLayout;
    private RelativeLayout rl;


    @Override
    protected int initLayout() {
        return R.layout.activity_my_doctor;
    }

    @Override
    protected void initView() {
        cLayout = findViewById(R.id.cLayout);
        rl = findViewById(R.id.rl);
        tvNull = findViewById(R.id.tvNull);
        user_name = findViewById(R.id.user_name);
        tvZhiwei = findViewById(R.id.tvZhiwei);
        unit_name = findViewById(R.id.unit_name);
        tvPingjia = findViewById(R.id.tvPingjia);
        position_name = findViewById(R.id.position_name);
        popularity_number = findViewById(R.id.popularity_number);
        no_data = findViewById(R.id.no_data);
        HeadImg = findViewById(R.id.image_head);
        refreshLayout = findViewById(R.id.refreshLayout);
        spUtil = SharedPreferencesUtil.getInstance(this);

        initCommentText = (TextView) findViewById(R.id.init_comment_text);
        invite = findViewById(R.id.invite);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager fl = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(fl);

        // The header serves pull-down refresh and the footer serves pull-up load-more; both
        // handlers are set in setListener.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

    }

    @Override
    protected void initData() {
        getMyDoctor();
    }

    @Override
    protected void setListener() {
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info stays null until getMyDoctor succeeds, so taps before then are ignored.
                if (info != null) {
                    startActivity(new Intent(MyDoctorActivity.this, TWWZzhixunyishengActivity.class).putExtra("doctorInfo", info).putExtra("ctype", "1"));
                }
            }
        });

        initCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info != null) {
                    String doctorId = info.getDoctor_ID();
                    InitCommentDialog instance = InitCommentDialog.getInstance(MyDoctorActivity.this, doctorId);
                    instance.show(getSupportFragmentManager());
                    instance.dismissClickListener(new InitCommentDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            // When the dialog reports back, the list reloads from page 1,
                            // replacing the rows already shown.
                            rowIndex = 1;
                            getEvaluate();

                        }
                    });
                }
            }
        });

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is added below the shown rows. finishLoadmore runs right away, not
                // when the request returns.
                if (!TextUtils.isEmpty(doctorId)) {
                    // Without a doctor id the page number is not advanced, so the only effect is
                    // getEvaluate's toast.
                    rowIndex++;
                }
                getEvaluate();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down starts over at page 1, and lists is cleared only when that response
                // arrives. finishRefresh, like finishLoadmore, runs before the request returns.
                rowIndex = 1;
                getEvaluate();
                refreshLayout.finishRefresh();
            }
        });
    }


    //获取我的医生
    public void getMyDoctor() {
        // Without an archive code no request is made, and the header views stay unfilled.
        if (TextUtils.isEmpty(spUtil.getArchivesCode())) {
            showToast("没找到亲的档案号~");
            return;
        }
        RetrofitHelper.getMyInquiryServer().GetSinDoctor(spUtil.getArchivesCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure info stays null, so the invite and comment buttons stay
                        // inert.
                        Toast.makeText(MyDoctorActivity.this.context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BasicInfo t) {
                        // Status 1 carries the doctor's JSON in data. Any other status counts as
                        // no doctor: tvNull is shown and both the header and list areas are
                        // hidden.
                        if (t.getStatus() == 1) {
                            Log.e("data", "data: " + t.getData());
                            info = new Gson().fromJson(t.getData(), MyDoctorInfo.class);
                            user_name.setText(info.getDoctor_UserName());
                            unit_name.setText(info.getDoctor_WorkUnits());
                            String doctor_Title = info.getDoctor_Title();
                            // An empty title hides its view instead of showing a blank one.
                            if(TextUtils.isEmpty(doctor_Title)){
                                tvZhiwei.setVisibility(View.GONE);
                            }else{
                                tvZhiwei.setText(doctor_Title);
                            }
                            position_name.setText(info.getDoctor_PersonalProfile());
                            if (!TextUtils.isEmpty(info.getDoctor_ImgPath())) {
                                Glide.with(context).load(info.getDoctor_ImgPath()).into(HeadImg);
                            }

                            // Joining with "" makes the count a String. Passing a bare int to
                            // setText would be read as a resource id.
                            popularity_number.setText(info.getFCount() + "");
                            tvPingjia.setText("评价: " + info.getECount());
                            // doctorId must be set before this getEvaluate call, whose guard needs
                            // it. On the first load, rowIndex is still 1.
                            doctorId = info.getDoctor_ID();
                            getEvaluate();
                        } else {
                            tvNull.setVisibility(View.VISIBLE);
                            cLayout.setVisibility(View.GONE);
                            rl.setVisibility(View.GONE);
                        }
                    }
                });
    }

    //获取我的评价
    public void getEvaluate() {
        if (TextUtils.isEmpty(doctorId)) {
            showToast("获取评价失败，没找到医生呀~");
            return;
        }
        // The page is captured so the callbacks know which page this request was for: page 1
        // clears the list, and onError steps rowIndex back only if nothing has moved it since.
        // Example: load-more raises rowIndex from 2 to 3 and the request fails; rowIndex is still
        // 3, so it drops back to 2, and the next load-more asks for page 3 again.
        final int page = rowIndex;
        RetrofitHelper.getMyInquiryServer().GetDoctorEvaluateList(doctorId, String.valueOf(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page is asked for again by the next load-more.
                        if (rowIndex == page) {
                            rowIndex--;
                        }
                        Toast.makeText(MyDoctorActivity.this.context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BasicInfo t) {
                        if (t.getStatus() == 1) {
                            // The returned data is wrapped as a "data" field so Gson can read it
                            // into MyDoctorEvaluateInfo's data list.
                            String json = "{\"data\":" + t.getData() + "}";
                            Log.e("wjl", json);
                            MyDoctorEvaluateInfo list = new Gson().fromJson(json, MyDoctorEvaluateInfo.class);
                            // Page 1 starts the list again; later pages are added below it.
                            if (page == 1) {
                                lists.clear();
                            }
                            // An empty later page adds nothing and leaves the earlier rows on
                            // screen.
                            lists.addAll(list.getData());

                            // No rows at all shows no_data and hides the list.
                            if (lists.size() == 0) {
                                no_data.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The adapter is created once, on the first non-empty result.
                                // Later results pass the same lists through upListData.
                                if (myDoctorAdapter == null) {
                                    myDoctorAdapter = new MyDoctorAdapter(context, lists);
                                    recyclerView.setAdapter(myDoctorAdapter);
                                } else {
                                    myDoctorAdapter.upListData(lists);
                                }
                            }
                        } else {
                            // A status other than 1 hides the list and shows no_data, but leaves
                            // lists unchanged.
                            no_data.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
