/*
 * Lets the user choose a doctor for the consultation identified by the InterrogationId intent
 * extra. A horizontal timeline shows four step labels, and getDoctorData fills the list with
 * doctors for the stored archive code, both on start and when the batch layout is tapped. Picking
 * a row sends that doctor's UserCode with SetInterrogationDoctor, while onMatchClick sends only
 * the archive code and the consultation id with SetInterrogationDoctorSJ. Either success parses a
 * SetInterrogationBean and opens TWWZzhixunyishengActivity with it. onCancelsClick cancels on the
 * server and passes this screen and TuWenWenZhenActivity to ActivityManager.killActivity.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.adapter.TWWZpipeiyishengAdatper;
import vellania.health.adapter.TuWenTimeLineAdapter;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.MatchDoctorInfo;
import vellania.health.entity.SetInterrogationBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.ActivityManager;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TWWZpipeiyishengActivity extends BaseActivity2 {

    private RecyclerView recyclerView;
    /**
     * Labels for the step timeline, added once in initView in display order.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Doctor rows that adatper is built over. getDoctorData clears and refills this same instance.
     */
    private List<MatchDoctorInfo.DataBean> lists = new ArrayList<>();
    /**
     * Consultation id read from the InterrogationId extra. It is sent with every request except
     * GetDoctorList and is forwarded under the interrogationId key when moving on.
     */
    private String interrogationId;
    private NoScrollListView listview;
    private TWWZpipeiyishengAdatper adatper;
    private LinearLayout inABatchLayout;
    private SharedPreferencesUtil spUtil;

    @Override
    protected int initLayout() {
        return R.layout.activity_t_w_w_zpipeiyisheng;
    }

    @Override
    protected void initView() {
        spUtil = SharedPreferencesUtil.getInstance(context);
        interrogationId = getIntent().getStringExtra("InterrogationId");
        ImageView btnLeft = (ImageView) findViewById(R.id.btnLeft);
        inABatchLayout = (LinearLayout) findViewById(R.id.in_a_batch_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        listview = (NoScrollListView) findViewById(R.id.listview);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        list.add("描述病情");
        list.add("匹配医生");
        list.add("医生咨询");
        list.add("评价医生");
        recyclerView.setAdapter(new TuWenTimeLineAdapter(context, list, 1));
        // The adapter starts over the empty list and is refreshed with notifyDataSetChanged once
        // getDoctorData returns.
        adatper = new TWWZpipeiyishengAdatper(context, lists);
        listview.setAdapter(adatper);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes both TuWenWenZhenActivity and this class to killActivity, the same
                // pair that onCancelsClick closes after a successful cancel.
                ActivityManager.getInstance().killActivity(
                        TuWenWenZhenActivity.class,
                        TWWZpipeiyishengActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

        // Loaded in initData rather than onResume, so the list is fetched once on creation and
        // again only when the batch layout is tapped.
        getDoctorData();

    }

    @Override
    protected void setListener() {


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MatchDoctorInfo.DataBean dataBean = (MatchDoctorInfo.DataBean) parent.getItemAtPosition(position);
                // The clicked row's UserCode is what selects the doctor. It is sent together with
                // the archive code and the consultation id.
                String userCode = dataBean.getUserCode();
                RetrofitHelper.getMyInquiryServer()
                        .SetInterrogationDoctor(
                                spUtil.getArchivesCode(),
                                interrogationId,
                                userCode
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BasicInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onNext(BasicInfo info) {
                                if (info.getStatus() == 1) {
                                    String data = info.getData();
                                    Log.e("devlog", data);
                                    // Unlike the list responses, this data is parsed directly as a
                                    // single object and is not wrapped in a data key. A null
                                    // result leaves the user on this screen with no message.
                                    SetInterrogationBean bean = new Gson().fromJson(data, SetInterrogationBean.class);
                                    if (bean != null) {
                                        // ctype is always 4 from this screen, whichever way the
                                        // doctor was set. The bean travels as an intent extra, so
                                        // it must be Serializable or Parcelable.
                                        startActivity(new Intent(context, TWWZzhixunyishengActivity.class)
                                                .putExtra("SetInterrogationBean", bean)
                                                .putExtra("ctype", "4")
                                                .putExtra("interrogationId", interrogationId));
                                    }
                                } else {
                                    // A status other than 1 shows the server's message and leaves
                                    // the list as it is.
                                    Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
            }
        });

        inABatchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDoctorData();
            }
        });
    }

    /**
     * Lets the server assign the doctor: only the archive code and the consultation id are sent,
     * and the View argument is not read. A successful response is handled the same way as a manual
     * pick.
     */
    public void onMatchClick(View view) {
        RetrofitHelper.getMyInquiryServer()
                .SetInterrogationDoctorSJ(
                        spUtil.getArchivesCode(),
                        interrogationId

                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(BasicInfo info) {
                        if (info.getStatus() == 1) {
                            String data = info.getData();
                            Log.e("devlog", data);
                            SetInterrogationBean bean = new Gson().fromJson(data, SetInterrogationBean.class);
                            if (bean != null) {
                                startActivity(new Intent(context, TWWZzhixunyishengActivity.class)
                                        .putExtra("SetInterrogationBean", bean)
                                        .putExtra("ctype", "4")
                                        .putExtra("interrogationId", interrogationId));
                            }
                        } else {
                            Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Cancels by consultation id alone; the archive code is not sent. The View argument is not
     * read.
     */
    public void onCancelsClick(View view) {
        RetrofitHelper.getMyInquiryServer()
                .CancleInterrogation
                        (
                                interrogationId
                        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(BasicInfo info) {
                        if (info.getStatus() == 1) {
                            showToast(info.getMessage());
                            // On success the server's message is shown first, then this screen and
                            // TuWenWenZhenActivity are passed to killActivity in that order.
                            ActivityManager.getInstance().
                                    killActivity(TWWZpipeiyishengActivity.class);
                            ActivityManager.getInstance().
                                    killActivity(TuWenWenZhenActivity.class);

                        } else {
                            Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches doctors for the archive code and replaces the shown rows. On a network error or a
     * status other than 1, the current rows are kept and a toast is shown.
     */
    private void getDoctorData() {
        RetrofitHelper.getMyInquiryServer().GetDoctorList(spUtil.getArchivesCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(BasicInfo info) {
                        if (info.getStatus() == 1) {
                            Log.e("devlog", "data: " + info.getData());
                            // The array payload is wrapped as the value of a data key so Gson can
                            // map it onto MatchDoctorInfo. For example, [{...}] becomes
                            // {"data":[{...}]}.
                            MatchDoctorInfo fromJson = new Gson().fromJson("{\"data\":" + info.getData() + "}", MatchDoctorInfo.class);
                            // A null parse result leaves the current rows untouched.
                            if(fromJson==null)
                                return;
                            // Clears and refills the same list the adapter was built on, then
                            // notifies it, rather than building a new adapter.
                            if(lists.size()>0)
                                lists.clear();
                            lists.addAll(fromJson.getData());
                            adatper.notifyDataSetChanged();

                        } else {
                            Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
