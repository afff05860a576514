package vellania.health;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.activity.AccountActivity;
import vellania.health.activity.NewDoctorActivity;
import vellania.health.activity.center.CenterActivity;
import vellania.health.activity.education.HealthEdutionActivity;
import vellania.health.activity.expertsanswer.ExpertsanswerActivity;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.login.LoginActivity;
import vellania.health.activity.manage.ManageActivity;
import vellania.health.activity.measure.MeasureCenterActivity;
import vellania.health.activity.news.MyNewsActivity;
import vellania.health.activity.news.entity.UnreadCount;
import vellania.health.activity.report.HealthReportActivity;
import vellania.health.activity.settings.HealthSettingsActivity;
import vellania.health.activity2.AskDoctorActivity;
import vellania.health.activity2.BaseWebSocketActivity;
import vellania.health.alarm.Alarm;
import vellania.health.entity.HealthSettingSugarPresureEntity;
import vellania.health.greendao.CommonDaoUtils;
import vellania.health.greendao.DaoUtilsStore;
import vellania.health.greendao.entity.ConversationEntity;
import vellania.health.greendao.entity.MessageEntity;
import vellania.health.module.EventMessage;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.module.ImRequestBean;
import vellania.health.module.MainMenuEntity;
import vellania.health.module.UrlConstant;
import vellania.health.updateutils.UpdateThread;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DialogTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CircleImageView;
import vellania.health.view.MyClickText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class MainActivity extends BaseWebSocketActivity implements OnClickListener {
    private GridView gv_menu;
    private String phonenumb;
    private WaitDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //设置字体大小为正常
        Resources r = getResources();
        Configuration config = r.getConfiguration();
        config.fontScale = 1f;
        r.updateConfiguration(config, r.getDisplayMetrics());
        ActivityControlUtils.getInstance().addActivity(this);

        phonenumb = spUtil.getPhone();
        findView();
        setListener();
        init();
    }

    private final int[] images = {R.drawable.measure_center, R.drawable.health_report, R.drawable.experts_answer,
            R.drawable.doctor_patient_interaction,
            R.drawable.health_education, R.drawable.health_set,
            R.drawable.main_remote_management,
            R.drawable.personal_center,R.drawable.yuanmeng_help};

    private final String[] names = {"测量中心", "健康报告", "远程培训", "问医生", "健康教育", "健康设置", "远程管理",
            "个人中心","远盟救援"};
    private final String [] names2={"测量中心", "健康报告", "远程培训", "健康教育", " 健康设置", "远程管理",
            "个人中心","远盟救援"};
    private final int [] images2={R.drawable.measure_center, R.drawable.health_report, R.drawable.experts_answer,
            R.drawable.health_education, R.drawable.health_set,
            R.drawable.main_remote_management,
            R.drawable.personal_center,R.drawable.yuanmeng_help};
    private List<MainMenuEntity> entityList;
    private int remindCount, noticeCount;
    private TextView tv_new_message_tag;

    private void findView() {
        tv_new_message_tag = findViewById(R.id.tv_new_message_tag);
        tv_new_message_tag.setVisibility(View.INVISIBLE);
        entityList = initdata();
        gv_menu = findViewById(R.id.gv_menu);
        Myadapter adapter = new Myadapter();
        gv_menu.setAdapter(adapter);
        mIvhead = findViewById(R.id.ivhead);
        mTextTitle = findViewById(R.id.textTitle);
        mLayoutNews = findViewById(R.id.layoutNews);
        mImageDetail = findViewById(R.id.imageDetail);
        mIco = findViewById(R.id.imageView);
        mTableDiagnosis = findViewById(R.id.tableDiagnosis);
        mTextDiagnosis = findViewById(R.id.textDiagnosis);
        mTextBlood = findViewById(R.id.textBlood);
        mTextSugar = findViewById(R.id.textSugar);
        mTextDrug = findViewById(R.id.textDrug);
    }

    private CircleImageView mIvhead;
    private TextView mTextTitle, mTextDiagnosis, mTextBlood, mTextSugar, mTextDrug;
    private RelativeLayout mLayoutNews;
    private ImageView mImageDetail, mIco;
    private TableRow mTableDiagnosis;

    private void setListener() {
        mIvhead.setOnClickListener(this);
        mLayoutNews.setOnClickListener(this);
        mImageDetail.setOnClickListener(this);
        // 设置监听点击主页主菜单后的跳转
        gv_menu.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = null;
                        if (!TextUtils.isEmpty(phonenumb)) {
                            intent = new Intent(MainActivity.this, MeasureCenterActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("Type", "MeasureCenter");
                        }
                        startActivity(intent);
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            if (TextUtils.isEmpty(spUtil.getArchivesCode())) {
                                Toast.makeText(MainActivity.this, "未绑定档案号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            intent = new Intent(MainActivity.this, HealthReportActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("Type", "HealthReport");
                        }
                        startActivity(intent);
                        break;
                    case 2:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            startActivity(new Intent(MainActivity.this, ExpertsanswerActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            if (TextUtils.isEmpty(spUtil.getArchivesCode())) {
                                Toast.makeText(MainActivity.this, "未绑定档案号", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startActivity(new Intent(MainActivity.this, AskDoctorActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            startActivity(new Intent(MainActivity.this, HealthEdutionActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                    case 5:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            intent = new Intent(MainActivity.this, HealthSettingsActivity.class);
                        } else {
                            intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("Type", "Settings");
                        }
                        startActivity(intent);
                        break;
                    case 6:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            startActivity(new Intent(MainActivity.this, ManageActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                    case 7:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            startActivity(new Intent(MainActivity.this, CenterActivity.class));
                        } else {
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        }
                        break;
                    case 8:
                        if (!TextUtils.isEmpty(phonenumb)) {
                            YMThread thread = new YMThread();
                            Map<String, String> map = new HashMap<>();
                            map.put("phone", spUtil.getPhone());
                            thread.execute(UrlConstant.ymhelp, "getUrl", GsonTools.getMapJson(map));
                        } else {
                            Toast.makeText(MainActivity.this, "请登录后操作", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    private List<MainMenuEntity> initdata() {
        List<MainMenuEntity> entityList = new ArrayList<MainMenuEntity>();

        for (int i = 0; i < images.length; i++) {
            MainMenuEntity le = new MainMenuEntity(names[i], images[i]);
            entityList.add(le);
        }
        return entityList;
    }

    class Myadapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entityList.size();
        }

        @Override
        public Object getItem(int position) {
            return entityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.mian_grid_item, null);
            ImageView imageView = view.findViewById(R.id.ivPic);
            imageView.setImageResource(entityList.get(position).getPic());
            return view;
        }
    }

    private void getRegistset() {
        mIco.setBackgroundResource(R.drawable.home_tubiao2);
        mTableDiagnosis.setVisibility(View.GONE);
        //查询用药提醒
        List<Map<String, Object>> list = HealthSettingsLogic.getDoseInfo(this, spUtil.getPhone());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String[] string = list.get(i).get("message").toString().split(",");
            builder.append("、" + string[0]);
        }
        if (!builder.toString().equals("")) {
            String content = builder.toString().substring(1, builder.length());
            mTextBlood.setText(content);
        } else {
            mTextBlood.setText(" ");
        }
        HealthSettingsLogic.getPresureInfo(this, spUtil.getPhone());
        //判断血压提醒数据
        List<HealthSettingSugarPresureEntity> entities = HealthSettingsLogic.getPresureAlarm(this, spUtil.getPhone());
        String s = "";
        String a = "";
        for (int i = 0; i < entities.size(); i++) {
            HealthSettingSugarPresureEntity entity = entities.get(i);
            Pattern p = Pattern.compile("['' ']+");
            Matcher m = p.matcher(entity.getTime());
            s = m.replaceAll(",".trim()).substring(0, m.replaceAll(",".trim()).length() - 1);
            int r = entity.getRepeat();
            Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(r);
            a = daysOfWeek.toString(this, true);
        }
        String[] string = s.split(",");
        if (!"".equals(a)) {
            mTextSugar.setText(a + "测量 \t" + string.length + "次/日");
        } else {
            mTextSugar.setText(" ");
        }
        //判断血糖提醒数据
        Map xt = HealthSettingsLogic.getSugarInfo(this, spUtil.getPhone());
        if (xt != null && xt.size() > 0) {
            mTextDrug.setText(xt.get("message").toString());
        } else {
            mTextDrug.setText(" ");
        }

    }

    private void init() {
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

        if (!"".equals(phonenumb)) {
            HealthSettingsLogic.alterAlarmsByUsername(this, "12345678901", false);
            getUnreadlenFromNet();
            if ("1".equals(spUtil.getUserType())) {
                getRegistset();
            } else if ("0".equals(spUtil.getUserType())) {
                if (!NetworkInfoUtils.getInfo(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "请检查网络设置", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                mTableDiagnosis.setVisibility(View.VISIBLE);
                mIco.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_tubiao));
                new InitSignThread().execute(UrlConstant.getAdvice
                        + spUtil.getPhone());
            }
        } else {
            clearData();
        }
        mTextTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDaoUtils<MessageEntity> messageDaoUtils = DaoUtilsStore.getInstance().getMessageDaoUtils();
                List<MessageEntity> messageEntities = messageDaoUtils.queryAll();
                for (MessageEntity entity : messageEntities) {
                    Log.i("web", entity.toString());
                }
                CommonDaoUtils<ConversationEntity> conversationDaoUtils = DaoUtilsStore.getInstance().getConversationDaoUtils();
                List<ConversationEntity> conversationEntities = conversationDaoUtils.queryAll();
                for (ConversationEntity entity : conversationEntities) {
                    Log.i("web", entity.toString());
                }

            }
        });

        //检查版本更新
        if (IS_UPDATE) {
            UpdateThread thread = new UpdateThread(this);
            thread.execute(UrlConstant.update);
            IS_UPDATE = false;
        }

        if (spUtil.getIsShouci().equals("")) {
            // 用来加载想要显示的Layout
            View inflateView = View.inflate(this, R.layout.item_shouci, null);
            AlertDialog alertDialog = new AlertDialog.Builder(this).setView(inflateView).create();
            alertDialog.show();
            // 不能通过返回键作废这个对话框
            alertDialog.setCancelable(false);
            // 获取布局中的文本和按钮
            TextView contentView = (TextView) inflateView.findViewById(R.id.content);
            Button butOut = (Button) inflateView.findViewById(R.id.butOut);
            Button btnok = (Button) inflateView.findViewById(R.id.butOk);
            // 设置按钮点击事件
            btnok.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    spUtil.setIsShouci("1");
                    alertDialog.dismiss();
                }
            });
            butOut.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    System.exit(0);
                }
            });
            String content = "         欢迎使用医家医云APP，在您使用期间需要连接数据网络或者WLAN网络，产生的流量费用请咨询当地运营商，本app尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更优质的服务，请在使用前仔细阅读《隐私政策》，同意开启我们的服务!";
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new MyClickText(MainActivity.this)
                    , 111, 115, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(spannableString);
        }

        if (!TextUtils.isEmpty(spUtil.getUserId())) {
            if (isCloseWebSocket()) {
                closeWebSocket();
                if (client != null) {
                    client.close();
                }
            }
        }
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions();
        }
        MySetImageUtils.setHeadIv(this, mIvhead, spUtil.getUserImage());

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ivhead:
                if (!"".equals(phonenumb)) {
                    intent = new Intent(MainActivity.this, AccountActivity.class);
                } else {
                    intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("Type", "Account");
                }
                startActivity(intent);
                break;
            case R.id.layoutNews:
                if (!"".equals(phonenumb)) {
                    intent = new Intent(MainActivity.this, MyNewsActivity.class);
                    intent.putExtra("remindCount", remindCount);
                    intent.putExtra("noticeCount", noticeCount);
                } else {
                    intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("Type", "News");
                }
                startActivity(intent);
                break;
            case R.id.imageDetail:
                if (!"".equals(phonenumb)) {
                    if ("0".equals(spUtil.getUserType())) {
                        startActivity(new Intent(MainActivity.this, NewDoctorActivity.class));
                    } else {
                        startActivity(new Intent(MainActivity.this, HealthSettingsActivity.class));
                    }
                } else {
                    startActivity(new Intent(MainActivity.this, HealthSettingsActivity.class));
                }
                break;
        }
    }

    private void clearData() {
        mIco.setBackgroundResource(R.drawable.home_tubiao2);
        mTableDiagnosis.setVisibility(View.GONE);
        //查询用药提醒
        List<Map<String, Object>> list = HealthSettingsLogic.getDoseInfo(this, spUtil.getPhone2());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String[] string = list.get(i).get("message").toString().split(",");
            builder.append("、" + string[0]);
        }
        if (!builder.toString().equals("")) {
            String content = builder.toString().substring(1, builder.length());
            mTextBlood.setText(content);
        } else {
            mTextBlood.setText(" ");
        }
        HealthSettingsLogic.getPresureInfo(this, spUtil.getPhone2());
        //判断血压提醒数据
        List<HealthSettingSugarPresureEntity> entities = HealthSettingsLogic.getPresureAlarm(this, spUtil.getPhone2());
        String s = "";
        String a = "";
        for (int i = 0; i < entities.size(); i++) {
            HealthSettingSugarPresureEntity entity = entities.get(i);
            Pattern p = Pattern.compile("['' ']+");
            Matcher m = p.matcher(entity.getTime());
            s = m.replaceAll(",".trim()).substring(0, m.replaceAll(",".trim()).length() - 1);
            int r = entity.getRepeat();
            Alarm.DaysOfWeek daysOfWeek = new Alarm.DaysOfWeek(r);
            a = daysOfWeek.toString(this, true);
        }
        String[] string = s.split(",");
        if (!"".equals(a)) {
            mTextSugar.setText(a + "测量 \t" + string.length + "次/日");
        } else {
            mTextSugar.setText(" ");
        }
        //判断血糖提醒数据
        Map xt = HealthSettingsLogic.getSugarInfo(this, spUtil.getPhone2());
        if (xt != null && xt.size() > 0) {
            mTextDrug.setText(xt.get("message").toString());
        } else {
            mTextDrug.setText(" ");
        }
    }

    private String remind = "";
    private String inform = "";

    private void getUnreadlenFromNet() {
        if (!NetworkInfoUtils.getInfo(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "请检查网络设置",
                    Toast.LENGTH_SHORT).show();
            MyLogger.i("healthlog", "getUnreadlenFromNet()--请检查网络设置");
            return;
        }
        phonenumb = spUtil.getPhone();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "UnreadCount");
        map.put("Phone", phonenumb);
        CustomInitTask<UnreadCount> task = new CustomInitTask<UnreadCount>(UnreadCount.class, mDialog) {
            @Override
            public void init(List<UnreadCount> lstItems) {
                UnreadCount unreadCount;
                if (lstItems != null && !"".equals(lstItems) && lstItems.size() > 0) {
                    unreadCount = lstItems.get(0);
                    if (unreadCount != null) {
                        remindCount = unreadCount.getRemindCount();
                        noticeCount = unreadCount.getNoticeCount();
                    }
                }
                int r = remindCount + noticeCount;
                if (r > 0) {
                    tv_new_message_tag.setText(r + "");
                    tv_new_message_tag.setVisibility(View.VISIBLE);
                } else {
                    tv_new_message_tag.setVisibility(View.INVISIBLE);
                }
                if (remindCount > 0) {
                    remind = "您有" + remindCount + "条未读提醒" + ",";
                } else {
                    remind = "您没有未读提醒" + ",";
                }
                if (noticeCount > 0) {
                    inform = "有" + noticeCount + "条未读通知";
                } else {
                    inform = "没有未读通知";
                }
                mTextTitle.setText(spUtil.getUserName() + ":" + remind + inform);
            }
        };
        task.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice",
                "NInfo", GsonTools.getMapJson(map));
    }

    @Override
    public void onBackPressed() {
        DialogTools.showDialog(this);
    }


    public void transferWeb(String url) {
        Intent intent = new Intent(this, YMWebView.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void initGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!ok) {
            Toast.makeText(MainActivity.this, "请打开GPS", Toast.LENGTH_SHORT).show();

            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
            dialog.setTitle("请打开GPS连接");
            dialog.setMessage("为定位您的位置，请先打开GPS");
            dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    //跳转GPS设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    Toast.makeText(MainActivity.this, "GPS打开失败，请设置应用程序权限", Toast.LENGTH_SHORT).show();
                    startActivityForResult(intent, 0);
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            dialog.show();

        }
    }

    public class YMThread extends AsyncTask<Object, Object, Object> {
        String strResult;
        Map<String, Object> map;

        public YMThread() {
            strResult = "";

        }

        @Override
        protected void onPreExecute() {
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... paramss) {
            HttpGetPost post = new HttpGetPost();

            try {
                strResult = post.postRequest("" + paramss[0], "" + paramss[1], "" + paramss[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (strResult != null && !"".equals(strResult)) {
                map = GsonTools.getMapData(strResult);
            }

            MyLogger.i("YM", "" + strResult);
            return paramss;
        }

        @Override
        protected void onPostExecute(Object result) {
            mDialog.dismiss();
            if (map != null) {
                if (("" + map.get("status")).equals("1")) {
                    //提示开启定位
                    initGPS();

                    transferWeb("" + map.get("url"));
                } else {
                    MyLogger.e("YM", "" + map.get("msg"));
                    Toast.makeText(MainActivity.this, "" + map.get("msg"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MainActivity.this, "链接超时,请检查网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean isRefush = false;
    public static boolean IS_UPDATE = false;// 是否检查版本更新

    public class InitSignThread extends AsyncTask<Object, Object, Object> {
        String strResult;
        private Map<String, Object> mMap;

        public InitSignThread() {
        }

        @Override
        protected void onPreExecute() {
            mDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... paramss) {
            HttpGetPost post = new HttpGetPost();

            strResult = post.getRequest(paramss[0].toString());
            MyLogger.i("attention", paramss[0].toString());

            if (strResult != null && !"".equals(strResult)) {
                mMap = GsonTools.getMapData(strResult);
            }

            return paramss;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onPostExecute(Object result) {
            if (mMap != null && mMap.size() > 0) {
                if (mMap.get("Diagnosis") != null)
                    mTextDiagnosis.setText("" + mMap.get("Diagnosis"));
                else mTextDiagnosis.setText(" ");
                if (mMap.get("DrugPrescription") != null)
                    mTextBlood.setText("" + mMap.get("DrugPrescription"));
                else mTextBlood.setText(" ");
                if (mMap.get("BloodNum") != null)
                    mTextSugar.setText("" + mMap.get("BloodNum"));
                else mTextSugar.setText(" ");
                if (mMap.get("SugarNum") != null)
                    mTextDrug.setText("" + mMap.get("SugarNum"));
                else mTextDrug.setText(" ");
            }
            mDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventMessage message) {
        int code = message.getCode();
        switch (code) {
            case 1005:
                if (!TextUtils.isEmpty(spUtil.getUserId())) {
                    getSetChatUnique();
                }
                break;
            case 1004:
                closeWebSocket();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void webSocketMessage(EventMessage message) {
        if (message.getCode() == 1003) {
            ImRequestBean entity = (ImRequestBean) message.getData();
            if (entity == null) {
                return;
            }
            @SuppressWarnings("unchecked")
            CommonDaoUtils<ConversationEntity> conversationDao = DaoUtilsStore.getInstance().getConversationDaoUtils();
            @SuppressWarnings("unchecked")
            CommonDaoUtils<MessageEntity> messageDao = DaoUtilsStore.getInstance().getMessageDaoUtils();

            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setSendId(spUtil.getGuidId());
            messageEntity.setReceiveID(entity.getSender());
            messageEntity.setCtype(entity.getCtype());
            messageEntity.setSendTime(entity.getSendTime());
            messageEntity.setContent(entity.getContent());
            messageEntity.setContentType(entity.getContentType());
            messageEntity.setSendMessageType("1");
            if ("3".equals(entity.getContentType())) {
                messageEntity.setVoiceLength(entity.getCtime());
            }
            messageDao.insert(messageEntity);
            String[] where = {spUtil.getGuidId(), entity.getSender(), entity.getCtype()};
            ConversationEntity item = (ConversationEntity) conversationDao.queryDateByUserId(conversationDao, where);
            if (item == null) {
                ConversationEntity conversationEntity = new ConversationEntity();
                conversationEntity.setSendId(spUtil.getGuidId());
                conversationEntity.setReceiveID(entity.getSender());
                conversationEntity.setCtype(entity.getCtype());
                conversationEntity.setSendTime(entity.getSendTime());
                conversationEntity.setContent(entity.getContent());
                conversationEntity.setContentType(entity.getContentType());
                conversationDao.insert(conversationEntity);
            } else {
                List<ConversationEntity> entities = conversationDao.queryDateByUserIdList(conversationDao, where);
                ConversationEntity conversationEntity = new ConversationEntity();
                conversationEntity.setIdIndex(entities.get(entities.size() - 1).getIdIndex());
                conversationEntity.setSendId(spUtil.getGuidId());
                conversationEntity.setReceiveID(entity.getSender());
                conversationEntity.setCtype(entity.getCtype());
                conversationEntity.setSendTime(entity.getSendTime());
                conversationEntity.setContent(entity.getContent());
                conversationEntity.setContentType(entity.getContentType());
                conversationDao.update(conversationEntity);
            }
        }

    }

    private void requestPermissions() {
        String[] p = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.POST_NOTIFICATIONS
        };
        requestPermissions(p, 1001);
    }

}
