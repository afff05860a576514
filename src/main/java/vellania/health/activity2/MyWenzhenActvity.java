/*
 * Lists the user's past consultation records for the stored archive code and lets them switch into
 * an edit mode to check and remove rows. getMyWenzhen runs on every onResume, fetching the list
 * and building a new adapter over it. The click handlers share two flags: checkType is edit mode
 * and is copied into each row's check type, and allCheckType is select-all and is copied into each
 * row's check flag. The delete handler removes checked rows from the in-memory list only, so the
 * next resume refetches the full list. Tapping a row opens InquiryParticularsActivity with that
 * record's identifiers.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.adapter.MyWenzhenAadpter;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.MyWenzhenListInfo;
import vellania.health.module.EventMessage;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.DensityUtil;
import vellania.health.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyWenzhenActvity extends BaseActivity2 {

    private LinearLayout allCheckLayout, noData;
    private CheckBox checkBox;
    private TextView textAll, tvCommit, deleteText;
    /**
     * Edit mode: while true the select-all bar is visible and each row is given this value as its
     * check type. It carries over to reloaded rows unless a reload returns no rows.
     */
    private boolean checkType = false;
    /**
     * Select-all state. setAllCheckBox flips it, onReceiveEvent sets it directly, and each
     * successful reload resets it to false.
     */
    private boolean allCheckType = false;
    private ListView listView;
    /**
     * Backing rows for the list. Each load clears and refills this same instance, and the delete
     * handler shrinks it in place.
     */
    private List<MyWenzhenListInfo.DataBean> lists = new ArrayList<>();
    private MyWenzhenAadpter adapter;
    private SharedPreferencesUtil spUtil;


    @Override
    protected int initLayout() {
        return R.layout.activity_my_wenzhen_actvity;
    }

    @Override
    protected void initView() {
        spUtil = SharedPreferencesUtil.getInstance(context);
        allCheckLayout = (LinearLayout) findViewById(R.id.all_check_layout);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        textAll = (TextView) findViewById(R.id.text_all);
        tvCommit = (TextView) findViewById(R.id.tvCommit);
        deleteText = (TextView) findViewById(R.id.delete_text);
        listView = (ListView) findViewById(R.id.list_view);
        noData = (LinearLayout) findViewById(R.id.no_data);
        //设置checkbox图片大小
        Drawable drawable = context.getResources().
                getDrawable(R.drawable.tu_wen_check_box_style);
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are set to a
        // 20dp square first.
        drawable.setBounds(0, 0,
                DensityUtil.dip2px(context, 20),
                DensityUtil.dip2px(context, 20));
        checkBox.setCompoundDrawables(drawable, null, null, null);

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
        tvCommit.setOnClickListener(new View.OnClickListener() {//完成按钮
            @Override
            public void onClick(View v) {
                // With no rows there is nothing to put into edit mode, so the toggle and the
                // adapter refresh are both skipped.
                if (lists.size() == 0)
                    return;
                checkType = !checkType;
                allCheckLayout.setVisibility(checkType ? View.VISIBLE : View.GONE);
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setCheckType(checkType);
                }
                adapter.notifyDataSetChanged();
            }
        });
        textAll.setOnClickListener(new View.OnClickListener() {//全选文字点击
            @Override
            public void onClick(View v) {
                setAllCheckBox();
                // Tapping the label does not toggle the CheckBox the way tapping the box does, so
                // the box is synced to the new flag here.
                checkBox.setChecked(allCheckType);

            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {//全选按钮点击
            @Override
            public void onClick(View v) {
                // The box has already toggled itself, so only the flag and the row states need
                // updating. Both start false after a load, which keeps them in step.
                setAllCheckBox();
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {//删除按钮点击事件
            @Override
            public void onClick(View v) {

                // Walks from the end so that removing index i does not shift indices still to be
                // visited. For example, with rows [a,b,c] and a and b checked, it removes b at 1,
                // then a at 0, leaving [c].
                for (int i = lists.size() - 1; i >= 0; i--)
                    if (lists.get(i).isCheck())
                        lists.remove(i);
                adapter.upData(lists);
                // When the last row is deleted, the select-all bar and the list are hidden and the
                // empty view is shown.
                if (lists.size() == 0) {
                    allCheckLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击事件、可跳转详情页
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyWenzhenListInfo.DataBean bean = (MyWenzhenListInfo.DataBean) parent.getItemAtPosition(position);
                // The detail screen receives the getID, getGuidID and getIState values under
                // matching keys, and the getCenderName value under the userName key.
                startActivity(new Intent(context, InquiryParticularsActivity.class)
                        .putExtra("id", bean.getID())
                        .putExtra("guidID", bean.getGuidID())
                        .putExtra("iState", bean.getIState())
                        .putExtra("userName", bean.getCenderName()));
            }
        });

    }

    private void setAllCheckBox() {
        // Toggles rather than sets, so repeated taps alternate. Every row's check flag takes the
        // new value; for example, from false, all rows become checked.
        allCheckType = !allCheckType;
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setCheck(allCheckType);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取我的问诊列表
     */
    public void getMyWenzhen() {
        // Without an archive code no request is made and the empty view is shown instead.
        if (TextUtils.isEmpty(spUtil.getArchivesCode())) {
            showToast("没找到亲的档案号~");
            listView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            return;
        }
        // Both onNext and onError dismiss the dialog, so it closes on either outcome.
        mDialog.show();
        RetrofitHelper.getMyInquiryServer().GetInterrogationHistoryList(spUtil.getArchivesCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDialog.dismiss();
                        Toast.makeText(context, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BasicInfo info) {
                        mDialog.dismiss();
                        if (info.getStatus() == 1) {
                            Log.e("devlog", "data: " + info.getData());
                            // The payload string is wrapped as the value of a data key so Gson can
                            // map it onto MyWenzhenListInfo. For example, [{...}] becomes
                            // {"data":[{...}]}.
                            MyWenzhenListInfo fromJson = new Gson().fromJson("{\"data\":" + info.getData() + "}", MyWenzhenListInfo.class);
                            lists.clear();
                            lists.addAll(fromJson.getData());
                            // A reload clears select-all but copies the current edit mode into
                            // every new row, so an open edit bar matches the rows.
                            allCheckType = false;
                            checkBox.setChecked(false);
                            for (int i = 0; i < lists.size(); i++) {
                                lists.get(i).setCheckType(checkType);
                            }
                            if (lists.size() == 0) {
                                checkType = false;
                                allCheckLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                // A new adapter is built on every non-empty load, and the handlers
                                // reach it through this field, so they use the latest one.
                                adapter = new MyWenzhenAadpter(context, lists);
                                listView.setAdapter(adapter);
                            }

                        } else {
                            listView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                            Toast.makeText(context, info.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onReceiveEvent(EventMessage eventMessage) {
        // Codes 1001 and 1002 only set the select-all flag and the box; row check flags are left
        // as they are. Other codes are ignored.
        switch (eventMessage.getCode()) {
            case 1001://全选
                allCheckType = true;
                checkBox.setChecked(true);
                break;

            case 1002://取消全选
                allCheckType = false;
                checkBox.setChecked(false);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that whenever the screen comes back to the foreground with an
        // archive code stored, the list is refetched and local deletions are replaced.
        getMyWenzhen();
    }
}
