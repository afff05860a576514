/*
 * Builds a health settings screen that shows three lists: dose reminders, pressure and sugar
 * measurement reminders, and devices bound to the user's phone. onCreate inflates a lower section
 * into the layout, then init loads the alarm lists from HealthSettingsLogic into two
 * SwipeListViews and, for user type "0", fetches bound devices from the network. Row taps and the
 * header rows open editor activities with request codes. onActivityResult reloads the matching
 * list from storage. Swipe dismissals delete the row's alarms through Alarms and remove the row
 * from the list that backs its adapter.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.login.LoginActivity;
import vellania.health.activity.settings.adapter.BindingAdapter;
import vellania.health.activity.settings.entity.BindingEntity;
import vellania.health.adapter.HealthDoseAdapter;
import vellania.health.adapter.HealthGaugeAdapter;
import vellania.health.alarm.Alarms;
import vellania.health.entity.HealthSettingDoseEntity;
import vellania.health.entity.HealthSettingSugarEntity;
import vellania.health.entity.HealthSettingSugarPresureEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both swipe lists and their listeners index directly into mDoseList and mPresureList, so a list
 * and its adapter must hold the same data whenever a position is used.
 */
public class HealthSettingsActivity extends Activity implements View.OnClickListener {
    private ImageView mBtnLeft;
    private LinearLayout mLayout;
    private SwipeListView mGaugeLV;
    private TableRow mTableBinding,mTableDose;
    private ListView mBindingLV;
    /**
     * Dose reminder list, also read by the gauge listener so that opening one list closes rows
     * open in the other.
     */
    private SwipeListView mSwipeListView;
    // 屏幕宽度
    public static int screenWidth;
    /**
     * Backing list for the dose adapter; replaced by a fresh reload in onActivityResult and then
     * handed to the adapter with setData.
     */
    private List<HealthSettingDoseEntity> mDoseList;
    /**
     * Pressure rows followed by at most one sugar row, which is appended last and tagged with
     * alarm id 1000 at index 0.
     */
    private List<HealthSettingSugarPresureEntity> mPresureList;
    private HealthDoseAdapter mHealthDoseAdapter;
    private HealthGaugeAdapter mHealthGaugeAdapter;
    /**
     * phoneNum is sent when querying bound devices; phoneNumb keys alarm lookups, sugar alarm
     * deletion and unbind requests.
     */
    String phoneNum,phoneNumb;
    SharedPreferencesUtil spUtil;
    private TableRow mTableGauge;
    // 请求码
    public static final int REQUEST_CODE_DOSE=0x3E8;
    public static final int REQUEST_CODE_PRESURE=0x3E9;
    public static final int REQUEST_CODE_SUGAR=0x3EA;
    public static final int REQUEST_BIND=0x3EB;
    /**
     * Empty until init reads it from preferences; the value "0" turns on the binding section and
     * the device fetch.
     */
    String userType="";
    private WaitDialog mDialog;
    BindingAdapter adapter;
    List<BindingEntity> equipmentList;
    private WaitDialog mDialog2;
    /**
     * Root of the inflated lower section that holds the gauge, dose and binding widgets; findView
     * adds it to mLayout.
     */
    private View mViewGauge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_settings);
        ActivityControlUtils.getInstance().addActivity(this);
        spUtil=SharedPreferencesUtil.getInstance(HealthSettingsActivity.this);
        // Order matters: init must set userType before setListener checks it, and findView must
        // supply the views both of them use.
        findView();
        init();
        setListener();
    }
    /**
     * 初始化控件
     */
    private void findView() {
        mBtnLeft=(ImageView) findViewById(R.id.btnLeft);
        mLayout=(LinearLayout) findViewById(R.id.layout);

        LayoutInflater mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so its own root layout parameters are not applied until
        // addView attaches it to mLayout.
        mViewGauge=mInflater.inflate(R.layout.activity_health_settings_below, null);
        mGaugeLV=(SwipeListView) mViewGauge.findViewById(R.id.gaugeLV);
        mTableBinding=(TableRow) mViewGauge.findViewById(R.id.tableBinding);
        mBindingLV=(ListView) mViewGauge.findViewById(R.id.bindingLV);
        mTableDose=(TableRow) mViewGauge.findViewById(R.id.tableDose);
        mTableGauge=(TableRow) mViewGauge.findViewById(R.id.tableGauge);
        mSwipeListView=(SwipeListView) mViewGauge.findViewById(R.id.doseLV);
        mLayout.addView(mViewGauge);
    }
    private void setListener() {
        mBtnLeft.setOnClickListener(this);
        mTableDose.setOnClickListener(this);
        mTableGauge.setOnClickListener(this);
        // Only user type "0" can click the binding row and see the device list; for any other type
        // both are hidden.
        if("0".equals(userType)){
            mTableBinding.setOnClickListener(this);
            mTableBinding.setVisibility(View.VISIBLE);
            mBindingLV.setVisibility(View.VISIBLE);
        }else{
            mTableBinding.setVisibility(View.GONE);
            mBindingLV.setVisibility(View.GONE);
        }

    }
    private void init() {
        equipmentList=new ArrayList<>();
        // mDialog is shown while unbinding, and mDialog2 is passed to the device-list fetch.
        mDialog = new WaitDialog(HealthSettingsActivity.this, "正在加载...", R.drawable.waiting_gif);
        mDialog2 = new WaitDialog(HealthSettingsActivity.this, "正在绑定...", R.drawable.waiting_gif);
        phoneNum=spUtil.getPhone();
        phoneNumb=spUtil.getPhone2();
        userType=spUtil.getUserType();
        // The device fetch runs only for user type "0", which matches the visibility rule in
        // setListener.
        if("0".equals(userType)){
            getdataFromNet();
        }
        // 加载药品信息
        mDoseList=HealthSettingsLogic.getDoseAlarm(this, phoneNumb);
        mHealthDoseAdapter = new HealthDoseAdapter(HealthSettingsActivity.this, mDoseList,mSwipeListView);
        mSwipeListView.setAdapter(mHealthDoseAdapter);
        mSwipeListView.setSwipeListViewListener(new UserSwipeListViewListener());
        // reload configures swipe behaviour, and the height is computed after the adapter is set
        // because it reads row views from that adapter.
        reload(mSwipeListView);
        setListViewHeightBasedOnChildren(mSwipeListView);
        // 加载血压和血糖信息
        mPresureList=HealthSettingsLogic.getPresureAlarm(this, phoneNumb);
        HealthSettingSugarPresureEntity mEntity=new HealthSettingSugarPresureEntity();
        HealthSettingSugarEntity entity=HealthSettingsLogic.getSugarAlarm(HealthSettingsActivity.this, phoneNumb);
        // A sugar row is added only when a sugar alarm has a non-empty method, which is stored as
        // the row's time; otherwise the gauge list holds pressure rows only.
        if(!TextUtils.isEmpty(entity.getMethod())){
            mEntity.setFlag(entity.getFlag());
            mEntity.setTime(entity.getMethod());
            mEntity.setRepeat(entity.getRepeat());
            List<Integer> list=new ArrayList<>();
            // Alarm id 1000 is placed first so that onClickFrontView and onDismiss can tell the
            // sugar row apart; for example, sugar ids [7, 8] become [1000, 7, 8].
            list.add(1000);
            list.addAll(entity.getAlarmIds());
            mEntity.setAlarmIds(list);
            mEntity.setEnabled(entity.getEnabled());
            mPresureList.add(mEntity);
        }
        mHealthGaugeAdapter = new HealthGaugeAdapter(HealthSettingsActivity.this, mPresureList,mGaugeLV);
        mGaugeLV.setAdapter(mHealthGaugeAdapter);
        mGaugeLV.setSwipeListViewListener(new GaugeListener());
        reload(mGaugeLV);
        setListViewHeightBasedOnChildren(mGaugeLV);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 0 equals Activity.RESULT_CANCELED, so cancelled editors change nothing
        // and data is not read.
        if(resultCode==0){
            return ;
        }
        switch (requestCode) {
            case REQUEST_CODE_DOSE:
                String flag=data.getStringExtra("isdelete");
                int position=data.getIntExtra("position", -1);
                // The editor returns the row position that onClickFrontView sent; -1 means it was
                // opened from the header, and nothing is deleted.
                if(position!=-1){
                    if("yes".equals(flag)){
                        List<Integer> alarmids=mDoseList.get(position).getAlarmIds();
                        for(int i=0;i<alarmids.size();i++){
                            Alarms.deleteAlarm(HealthSettingsActivity.this, alarmids.get(i));
                        }
                        MainActivity.isRefush=true;
                        mDoseList.remove(position);
                        // Once the row's alarms are removed, the next pending alert is scheduled
                        // again so a deleted alarm is not left as the next one.
                        Alarms.setNextAlert(HealthSettingsActivity.this);
                    }
                }
                // 加载药品信息
                mDoseList=HealthSettingsLogic.getDoseAlarm(this, phoneNumb);
                mHealthDoseAdapter.setData(mDoseList);
                mHealthDoseAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mSwipeListView);
                break;
            case REQUEST_CODE_PRESURE:
                // Same rebuild as in init: pressure rows, then the sugar row with 1000 at the
                // front when a sugar method exists.
                mPresureList=HealthSettingsLogic.getPresureAlarm(this, phoneNumb);
                HealthSettingSugarPresureEntity mEntity=new HealthSettingSugarPresureEntity();
                HealthSettingSugarEntity entity=HealthSettingsLogic.getSugarAlarm(HealthSettingsActivity.this, phoneNumb);
                if(!TextUtils.isEmpty(entity.getMethod())){
                    mEntity.setFlag(entity.getFlag());
                    mEntity.setTime(entity.getMethod());
                    mEntity.setRepeat(entity.getRepeat());
                    List<Integer> list=new ArrayList<>();
                    list.add(1000);
                    list.addAll(entity.getAlarmIds());
                    mEntity.setAlarmIds(list);
                    mEntity.setEnabled(entity.getEnabled());
                    mPresureList.add(mEntity);
                }
                mHealthGaugeAdapter.setData(mPresureList);
                mHealthGaugeAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mGaugeLV);
                break;
            // Sugar edits rebuild the same combined list, because sugar and pressure rows share
            // one adapter.
            case REQUEST_CODE_SUGAR:

                mPresureList=HealthSettingsLogic.getPresureAlarm(this, phoneNumb);
                mEntity=new HealthSettingSugarPresureEntity();
                entity=HealthSettingsLogic.getSugarAlarm(HealthSettingsActivity.this, phoneNumb);
                if(!TextUtils.isEmpty(entity.getMethod())){
                    mEntity.setFlag(entity.getFlag());
                    mEntity.setTime(entity.getMethod());
                    mEntity.setRepeat(entity.getRepeat());
                    List<Integer> list=new ArrayList<>();
                    list.add(1000);
                    list.addAll(entity.getAlarmIds());
                    mEntity.setAlarmIds(list);
                    mEntity.setEnabled(entity.getEnabled());
                    mPresureList.add(mEntity);
                }
                mHealthGaugeAdapter.setData(mPresureList);
                mHealthGaugeAdapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(mGaugeLV);
                break;
            case REQUEST_BIND:
                String result=data.getStringExtra("result");
                // Bound devices are fetched again only when the binding screen reports the string
                // "True".
                if("True".equals(result)){
                    getdataFromNet();
                }
                break;

            default:
                break;
        }
        // The superclass is called last, after this activity has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLeft:
                this.finish();
                break;
            case R.id.tableDose:
                startActivityForResult(new Intent(HealthSettingsActivity.this,HealthSettingsDoseActivity2.class), REQUEST_CODE_DOSE);
                break;
            case R.id.tableGauge:
                // Choice index 0 opens the pressure editor and index 1 the sugar editor; the
                // entries come from R.array.menu_array.
                final String[] menuItem = getResources().getStringArray(R.array.menu_array);
                new AlertDialog.Builder(HealthSettingsActivity.this )
                        .setTitle("请选择测量类型" )
                        .setItems(menuItem, new DialogInterface .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch(which){
                                    case 0:
                                        List<HealthSettingSugarPresureEntity> list=HealthSettingsLogic.getPresureAlarm(HealthSettingsActivity.this, phoneNumb);
                                        // With no stored pressure alarm the editor opens empty;
                                        // otherwise the break inside the loop means only the first
                                        // entity's flag, time and repeat are passed.
                                        if(list.size()==0){
                                            startActivityForResult(new Intent(HealthSettingsActivity.this,HealthGaugePressureActivity.class), REQUEST_CODE_PRESURE);
                                        }else{
                                            for(int i=0;i<list.size();i++){
                                                HealthSettingSugarPresureEntity mEntity=list.get(i);
                                                Intent intent=new Intent(HealthSettingsActivity.this,HealthGaugePressureActivity.class);
                                                intent.putExtra("flag", mEntity.getFlag());
                                                intent.putExtra("time", mEntity.getTime());
                                                intent.putExtra("repeat", mEntity.getRepeat());
                                                startActivityForResult(intent, REQUEST_CODE_PRESURE);
                                                break;
                                            }
                                        }
                                        break;
                                    case 1:
                                        startActivityForResult(new Intent(HealthSettingsActivity.this,HealthGaugeSugarActivity.class), REQUEST_CODE_SUGAR);
                                        break;

                                    default:
                                        break;
                                }

                            }
                        })
                        .setNegativeButton("取消", new DialogInterface .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Ignore
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.tableBinding:
                // A non-empty phoneNumb opens the binding screen for a result; an empty one sends
                // the user to LoginActivity without waiting for a result.
                if(!"".equals(phoneNumb)){
                    startActivityForResult(new Intent(HealthSettingsActivity.this,MBindingActivity.class),REQUEST_BIND);
                }else{
                    startActivity(new Intent(HealthSettingsActivity.this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles swipes on the dose list; positions index mDoseList.
     */
    class UserSwipeListViewListener extends BaseSwipeListViewListener {
        @Override
        public void onStartOpen(int position, int action, boolean right) {
            super.onStartOpen(position, action, right);
            mSwipeListView.closeOpenedItems();
            mGaugeLV.closeOpenedItems();
        }
        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            // Positions arrive in descending order, so removing one index does not shift those
            // still to be handled; for [3, 1], row 3 is removed before row 1.
            for (int position : reverseSortedPositions) {
                // Each alarm id of the dose is deleted before the row is removed, and the next
                // alert is rescheduled after each row.
                List<Integer> alarmids=mDoseList.get(position).getAlarmIds();
                for(int i=0;i<alarmids.size();i++){
                    Alarms.deleteAlarm(HealthSettingsActivity.this, alarmids.get(i));
                }
                MainActivity.isRefush=true;
                mDoseList.remove(position);
                Alarms.setNextAlert(HealthSettingsActivity.this);
            }
            mHealthDoseAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(mSwipeListView);
        }
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            HealthSettingDoseEntity entity=mDoseList.get(position);
            Intent intent=new Intent(HealthSettingsActivity.this,HealthSettingsDoseActivity2.class);
            intent.putExtra("flag", entity.getFlag());
            intent.putExtra("time", entity.getTime());
            intent.putExtra("name", entity.getName());
            intent.putExtra("from", "item");
            intent.putExtra("repeat", entity.getRepeat());
            intent.putExtra("position", position);
            mGaugeLV.closeOpenedItems();
            mSwipeListView.closeOpenedItems();
            startActivityForResult(intent, REQUEST_CODE_DOSE);
        }
    }

    /**
     * Handles swipes and taps on the combined pressure and sugar list; positions index
     * mPresureList.
     */
    class GaugeListener extends BaseSwipeListViewListener {

        @Override
        public void onStartOpen(int position, int action, boolean right) {
            super.onStartOpen(position, action, right);
            mGaugeLV.closeOpenedItems();
            mSwipeListView.closeOpenedItems();
        }
        @Override
        public void onDismiss(int[] reverseSortedPositions) {
            ContentResolver c=getContentResolver();
            for (int position : reverseSortedPositions) {
                List<Integer> alarmids=mPresureList.get(position).getAlarmIds();
                // An id of 1000 marks the sugar row: its sugar alarms for phoneNumb and the 1000
                // alarm are deleted, while other ids are deleted one at a time. A row with no id
                // list triggers only the 1000 deletion.
                if(alarmids!=null){
                    for(int i=0;i<alarmids.size();i++){
                        if(alarmids.get(i)==1000){
                            Alarms.deleteSugarAlarms(c,phoneNumb);
                            Alarms.deleteAlarms(HealthSettingsActivity.this, 1000);
                        }else{
                            Alarms.deleteAlarm(HealthSettingsActivity.this, alarmids.get(i));
                        }
                    }
                }else{
                    Alarms.deleteAlarms(HealthSettingsActivity.this, 1000);
                }
                MainActivity.isRefush=true;
                mPresureList.remove(position);
            }
            mHealthGaugeAdapter.notifyDataSetChanged();
            setListViewHeightBasedOnChildren(mGaugeLV);
        }
        @Override
        public void onClickFrontView(int position) {
            super.onClickFrontView(position);
            mGaugeLV.closeOpenedItems();
            mSwipeListView.closeOpenedItems();
            // Only the last row can be the sugar row, because init and onActivityResult append it
            // after all pressure rows. It is detected by the 1000 placed at index 0 of its ids.
            if(position == mPresureList.size()-1 && mPresureList.get(mPresureList.size()-1).getAlarmIds().get(0)==1000){
                startActivityForResult(new Intent(HealthSettingsActivity.this,HealthGaugeSugarActivity.class), REQUEST_CODE_SUGAR);
            }else{
                // Any other row is a pressure alarm, and its flag, time and repeat are passed to
                // the pressure editor for editing.
                HealthSettingSugarPresureEntity entity=mPresureList.get(position);
                Intent intent=new Intent(HealthSettingsActivity.this,HealthGaugePressureActivity.class);
                intent.putExtra("flag", entity.getFlag());
                intent.putExtra("time", entity.getTime());
                intent.putExtra("repeat", entity.getRepeat());
                startActivityForResult(intent, REQUEST_CODE_PRESURE);
            }

        }
    }
    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * Shared swipe setup for both lists: swipe mode 3, reveal on left swipe, no animation and no
     * open on long press.
     */
    private void reload(SwipeListView listView) {
        screenWidth=getScreenWidth();
        listView.setSwipeMode(3);
        listView.setSwipeActionLeft(SwipeListView.SWIPE_ACTION_REVEAL);
        listView.setAnimationTime(0);
        listView.setSwipeOpenOnLongPress(false);
        // The left offset is two thirds of the screen width; for example, a width of 1080 px gives
        // 720.
        listView.setOffsetLeft(screenWidth*2/3);
    }
    /**
     * Sets the list's height to fit every row, so it shows all items at full height instead of
     * scrolling inside its own bounds.
     */
    public static void setListViewHeightBasedOnChildren(SwipeListView listView) {
        // Returns with no change when the list or its adapter is null.
        if(listView == null) return;
        //获得LiseView的适配器
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each getView call with a null convertView creates a fresh row view only for measuring;
        // none of them are attached to the list.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽、高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows, so count - 1 of them are added; for example, 3 rows of
        // 120 px with 2 px dividers give 360 + 4 = 364. An empty list gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        listView.setLayoutParams(params);
    }

    /**
     * 获取该手机号的所有绑定信息
     */
    private void getdataFromNet() {
        // The request parameters are turned into JSON with GsonTools and posted to
        // UrlConstant.getBoundDevice with the method name "GetMachine".
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("type", "BindMachine");
        parmas.put("Phone", phoneNum);
        new CustomInitTask<BindingEntity>(BindingEntity.class,mDialog2){
            @Override
            public void init(List<BindingEntity> result) {
                // A null or empty result leaves the current equipmentList and adapter as they are.
                if (result != null&&result.size()>0) {
                    equipmentList=result;
                    // The adapter's cilck callback routes each row's unbind control to
                    // showDeleEquipment with the clicked view.
                    HealthSettingsActivity.this.adapter = new BindingAdapter(HealthSettingsActivity.this,equipmentList) {

                        @Override
                        public void cilck(View v) {
                            HealthSettingsActivity.this.showDeleEquipment(v);
                        }
                    };
                    mBindingLV.setAdapter(adapter);
                }
            }
        }.execute(UrlConstant.getBoundDevice,"GetMachine", GsonTools.getMapJson(parmas));
    }
    /**
     * Asks for confirmation, then sends a RemoveBind request for the device whose list index is
     * stored in the view's tag.
     */
    private void showDeleEquipment(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HealthSettingsActivity.this)
                .setMessage("确定解绑？")
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }

                        })
                .setNegativeButton("确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The tag must hold the row index as a string; it is parsed and
                                // used to look up the entity in equipmentList.
                                final int position = Integer.valueOf(v.getTag().toString());
                                final BindingEntity entity = equipmentList.get(position);
                                Map<String, String> parmas = new HashMap<String, String>();
                                parmas.put("type","RemoveBind");
                                parmas.put("Phone", phoneNumb);
                                // xtype, MacID and UserCode identify the device binding to remove,
                                // and Phone takes phoneNumb.
                                parmas.put("xtype", entity.getXtype());
                                parmas.put("MacID", entity.getMacID());
                                parmas.put("UserCode", entity.getUserCode());
                                new CommentTask( HealthSettingsActivity.this,mDialog) {
                                    @Override
                                    public void init(String result) {
                                        // On "True" the row is removed from equipmentList, which
                                        // the adapter holds, and the view is refreshed. "False"
                                        // shows a failure toast, and any other reply shows
                                        // nothing.
                                        if ("True".equals(result)) {
                                            Toast.makeText(HealthSettingsActivity.this, "解绑成功", Toast.LENGTH_SHORT).show();
                                            equipmentList.remove(position);
                                            adapter.notifyDataSetChanged();
                                        } else if ("False".equals(result)){
                                            Toast.makeText(HealthSettingsActivity.this, "解绑失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }.execute(UrlConstant.getBoundDevice,"GetMachine",GsonTools.getMapJson(parmas));
                            }
                        });
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }
}
