/*
 * Shows a patient's latest doctor advice: prescriptions, blood pressure and sugar figures, health
 * guidance and the next visit time. onCreate binds the views and click listeners once. onStart
 * rebuilds the content every time the screen becomes visible, so changes made in the settings
 * screen show up on return. Stored user type "1" reads dose, pressure-alarm and sugar settings
 * through HealthSettingsLogic and hides the diagnosis-related rows. Any other type runs
 * InitThread, which fetches advice, prescription and health data over HTTP for the stored phone
 * number and fills the same views on the UI thread.
 */
package vellania.health.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.settings.HealthSettingsActivity;
import vellania.health.adapter.HealthListAdapter;
import vellania.health.adapter.NewDoctorAdapter;
import vellania.health.alarm.Alarm;
import vellania.health.entity.HealthSettingSugarPresureEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewDoctorActivity extends Activity implements View.OnClickListener {
    private ImageView mBtnLeft;// 左按钮
    private TextView mTextDate;// 日期
    private TextView mTextDisease;// 疾病
    private TextView mDownStep,mDownStep2;// 高压、低压
    private TextView mFasting;// 空腹
    private TextView mNoFasting;// 非空腹
    private TextView mProtein;// 糖化血红蛋白
    private TextView mTextDoctorTime;//复诊时间
    private ListView mListPrescription;
    private ListView mListHealth;
    private ImageView mIamgeLine;
    private ImageView mChufang;
    private ImageView mXieya;
    private ImageView mXietang;

    TableRow mTableDownStep;
    TableRow mTableProteinFasting;
    TableRow mTableDoctorTime;
    private TableRow mTableDisease;
    private TableRow mTablePress;
    private TableRow mTableSugar;
    private TableRow mTablePrescription;
    private TableRow mTableHealth;

    private TextView mTextBloodNum;

    private TextView mTextSugarNum;

    private NewDoctorAdapter mAdapter;

    private WaitDialog mDialog;

    SharedPreferencesUtil spUtil;

    public static final int REQUEST_CODE_PRESURE = 1001;//血压

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doctor);

        ActivityControlUtils.getInstance().addActivity(this);
        spUtil = SharedPreferencesUtil.getInstance(this);
        // findView must run before setListener, because the listeners are attached to the views
        // that findView stores in the fields.
        findView();
        setListener();
    }

    /**
     * 初始化方法
     */
    private void findView() {
        mBtnLeft = (ImageView) findViewById(R.id.btnLeft);

        mListPrescription = (ListView) findViewById(R.id.listPrescription);
        mTextDate = (TextView) findViewById(R.id.textDate);
        mTextDisease = (TextView) findViewById(R.id.textDisease);
        mDownStep = (TextView) findViewById(R.id.downStep);
        mDownStep2 = (TextView) findViewById(R.id.downStep2);
        mFasting = (TextView) findViewById(R.id.fasting);
        mNoFasting = (TextView) findViewById(R.id.noFasting);
        mProtein = (TextView) findViewById(R.id.protein);

        mTableDownStep = (TableRow) findViewById(R.id.tableDownStep);
        mTableProteinFasting = (TableRow) findViewById(R.id.tableProteinFasting);
        mTableDisease = (TableRow) findViewById(R.id.tableDisease);
        mTablePrescription = (TableRow)findViewById(R.id.tablePrescription);
        mTableHealth = (TableRow)findViewById(R.id.tableHealth);
        mListHealth = (ListView) findViewById(R.id.listHealth);
        mTablePress = (TableRow)findViewById(R.id.tablePress);
        mTableSugar = (TableRow)findViewById(R.id.tableSugar);

        mTextBloodNum = (TextView)findViewById(R.id.textBloodNum);
        mTextSugarNum = (TextView)findViewById(R.id.textSugarNum);

        mTextDoctorTime = (TextView)findViewById(R.id.textDoctorTime);
        mTableDoctorTime = (TableRow) findViewById(R.id.tableDoctorTime);

        mIamgeLine = (ImageView)findViewById(R.id.iamgeLine);
        mChufang = (ImageView)findViewById(R.id.chufang);
        mXieya = (ImageView)findViewById(R.id.xieya);
        mXietang = (ImageView)findViewById(R.id.xietang);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        mBtnLeft.setOnClickListener(this);

        mTablePrescription.setOnClickListener(this);
        mTablePress.setOnClickListener(this);
        mTableSugar.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh dialog is built on every start; InitThread shows and dismisses this same
        // instance through its own reference.
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

        // Type "1" builds the screen from locally stored settings and never contacts the server;
        // every other value takes the remote path in the else branch.
        if("1".equals(spUtil.getUserType())){
            mChufang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.new_doctor_bg3));
            mXieya.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.new_doctor_bg2));
            mXietang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.new_doctor_bg1));
            mTableDisease.setVisibility(View.GONE);
            mTableHealth.setVisibility(View.GONE);
            mListHealth.setVisibility(View.GONE);
            mTableDoctorTime.setVisibility(View.GONE);
            mIamgeLine.setVisibility(View.GONE);
            mTableDownStep.setVisibility(View.GONE);
            mTableProteinFasting.setVisibility(View.GONE);

            List<Map<String,Object>> doseList = HealthSettingsLogic.getDoseInfo(NewDoctorActivity.this, spUtil.getPhone());
            List<Map<String,Object>> drugListMap = new ArrayList<>();
            // Each dose entry's "message" holds several drugs separated by ';', and each drug is
            // "name,dosage". For example, message "A,1片;B,2片" with count 3 gives two rows, both
            // with frequency "每日3次".
            for(int i = 0; i < doseList.size(); i++){
                String strTime = doseList.get(i).get("message").toString();
                String[] drugList = strTime.split(";");
                for(int j = 0; j < drugList.length;j++){
                    Map<String, Object> drugMap = new HashMap<>();
                    // Each ';' part must contain a ',' or reading index 1 throws
                    // ArrayIndexOutOfBoundsException; any text after a second comma is ignored.
                    String[] drugInfo = drugList[j].split(",");
                    drugMap.put("DrugFrequency", "每日" + doseList.get(i).get("count").toString()+"次");
                    drugMap.put("DrugName",drugInfo[0]);
                    drugMap.put("DrugDosage",drugInfo[1]);
                    drugListMap.add(drugMap);
                }

            }
            mListPrescription.setAdapter(new NewDoctorAdapter(NewDoctorActivity.this, drugListMap));

            List<HealthSettingSugarPresureEntity> presureList = HealthSettingsLogic.getPresureAlarm(NewDoctorActivity.this, spUtil.getPhone());
            String strMorning="";
            String strWeek = "";
            // Each pass overwrites strMorning and strWeek, so the label reflects only the last
            // pressure alarm in the list.
            for(int k = 0; k < presureList.size(); k++){
                HealthSettingSugarPresureEntity presureInfo = presureList.get(k);
                Pattern pattern = Pattern.compile("[' ']+");
                Matcher matcher = pattern.matcher(presureInfo.getTime());
                // Runs of spaces become commas and the final character is cut off. For example,
                // "07:00 18:00 " becomes "07:00,18:00," and then "07:00,18:00", which splits into
                // 2 times, shown as "2次/日". The time string must be non-empty, or substring(0, -1)
                // throws.
                strMorning = matcher.replaceAll(",".trim()).substring(0, matcher.replaceAll(",".trim()).length()-1);

                strWeek = new Alarm.DaysOfWeek(presureInfo.getRepeat()).toString(NewDoctorActivity.this, true);
            }
            String[] arrMorning = strMorning.split(",");
            // With no pressure alarms strWeek stays empty and the label keeps its previous text.
            // Without that check, splitting the empty strMorning would still give a one-element
            // array and report "1次/日".
            if(!"".equals(strWeek)){
                mTextBloodNum.setText(strWeek+"测量 \t"+arrMorning.length+"次/日");
            }

            Map<String,Object> mapSugar = HealthSettingsLogic.getSugarInfo(NewDoctorActivity.this, spUtil.getPhone());
            // A single space rather than an empty string is written when no sugar setting exists,
            // which clears any earlier text.
            if(mapSugar != null && mapSugar.size() > 0){
                mTextSugarNum.setText(mapSugar.get("message").toString());
            }else{
                mTextSugarNum.setText(" ");
            }


        }else{
            mChufang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.health_settings_bg5));
            mXieya.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.health_settings_bg5));
            mXietang.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.health_settings_bg5));

            // On this path the three tiles share the same background. The fields are filled
            // asynchronously, so the layout's default text shows until onPostExecute runs.
            InitThread myAsyncTask = new InitThread();
            myAsyncTask.execute("");
        }

    }
    
    @Override
    public void onClick(View v) {
        Intent myInten = null;
        // All three rows open the same settings screen. The back button only finishes this
        // activity.
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.tablePrescription:
                myInten = new Intent(this,HealthSettingsActivity.class);
                startActivity(myInten);
                break;
            case R.id.tablePress:
                myInten = new Intent(this,HealthSettingsActivity.class);
                startActivity(myInten);
                break;
            case R.id.tableSugar:
                myInten = new Intent(this,HealthSettingsActivity.class);
                startActivity(myInten);
                break;
        }
    }

    private Map<String, Object> getHealthMap(String health) {
        // The pattern captures the text inside 【】 as the title and the rest of that line as the
        // body. Because '.' does not cross line breaks, "【饮食】少盐\n多水" yields title "饮食" and body
        // "少盐". Input with no 【】 keeps the whole text, with CR and LF removed, under an empty
        // title.
        Pattern pt = Pattern.compile("【([^】]*)】(.*)");
        Matcher mc = pt.matcher(health);
        Map<String, Object> result = new HashMap<String, Object>();
        if (mc.find()) {
            result.put("Title", mc.group(1));
            result.put("HealthPrescription",
                    mc.group(2).replace("\r", "").replace("\n", ""));
        } else {
            result.put("Title", "");
            result.put("HealthPrescription",
                    health.replace("\r", "").replace("\n", ""));
        }
        return result;
    }

    /**
     * 加载诊断资料
     */
    public class InitThread extends AsyncTask<Object, Object, Object> {
        /**
         * These fields are written in doInBackground and read in onPostExecute, which AsyncTask
         * runs on the UI thread after the background work finishes.
         */
        String strAdvice = "";
        String strPrescription = "";
        String strHealth = "";
        Map<String, Object> mapAdvice;
        List<Map<String, Object>> listPrescription;
        List<Map<String, Object>> listHealth;
        private WaitDialog dialog;

        @Override
        protected void onPreExecute() {
            // Uses the dialog that onStart created just before execute, so onStart must assign
            // mDialog before this task starts.
            dialog = mDialog;
            dialog.show();
        }

        @Override
        protected Object doInBackground(Object... args) {
            // The three GET requests run one after another on the worker thread, each with the
            // stored phone number appended directly to its base URL.
            HttpGetPost httpGP = new HttpGetPost();
            String strUrl = UrlConstant.getNewAdvice
                    + spUtil.getPhone();
            System.out.println(strUrl);
            strAdvice = httpGP.getRequest(strUrl);

            HttpGetPost httpGP1 = new HttpGetPost();
            String strUrl1 = UrlConstant.getPrescription
                    + spUtil.getPhone();
            System.out.println(strUrl1);
            strPrescription = httpGP1.getRequest(strUrl1);

            HttpGetPost httpGp2 = new HttpGetPost();
            String strUrl2 = UrlConstant.getHealth
                    + spUtil.getPhone();
            strHealth = httpGp2.getRequest(strUrl2);

            // Null or empty responses are not parsed and leave the matching field null. The UI
            // step then skips that part instead of failing.
            if (strAdvice != null && !"".equals(strAdvice)) {
                mapAdvice = GsonTools.getMapData(strAdvice);
            }
            if (strPrescription != null && !"".equals(strPrescription)) {
                listPrescription = GsonTools.getListData(strPrescription);
            }
            if (strHealth != null && !"".equals(strHealth)) {
                listHealth = GsonTools.getListData(strHealth);
            }

            System.out.println(strAdvice);
            System.out.println(strPrescription);
            return args;
        }

        @Override
        protected void onPostExecute(Object result) {
            dialog.dismiss();
            // Each value is written only when its key is present, so missing keys keep the
            // layout's text. The one exception is a missing Diagnosis, which shows "无".
            if (mapAdvice != null) {
                if (mapAdvice.get("CreateDate") != null) {
                    mTextDate.setText("" + mapAdvice.get("CreateDate"));
                }
                if (mapAdvice.get("Diagnosis") != null) {
                    mTextDisease.setText(mapAdvice.get("Diagnosis") + "");
                } else {
                    mTextDisease.setText("无");
                }
                if (mapAdvice.get("HightBlood") != null) {
                    mDownStep.setText("高压："
                            + mapAdvice.get("HightBlood") + "mmHg");
                }
                if (mapAdvice.get("LowBlood") != null) {
                    mDownStep2.setText("低压："
                            + mapAdvice.get("LowBlood")
                            + "mmHg");
                }
                if (mapAdvice.get("FastingBloodGlucose") != null) {
                    mFasting.setText("空腹："
                            + mapAdvice.get("FastingBloodGlucose")
                            + "mmol/l");
                }
                if (mapAdvice.get("NonFastingBloodGlucose") != null) {
                    mNoFasting.setText("非空腹："
                            + mapAdvice.get("NonFastingBloodGlucose")
                            + "mmol/l");
                }
                if (mapAdvice.get("GlycosylatedHemoglobin") != null) {
                    // The doubled %% prints one literal percent sign after the value, e.g.
                    // "糖化血红蛋白：6.5%".
                    mProtein.setText(String.format("糖化血红蛋白：%s%%", mapAdvice.get("GlycosylatedHemoglobin")));
                }

                if(mapAdvice.get("BloodNum") != null){
                    // These three values are cast to String, so the parsed JSON must hold them as
                    // strings, or a ClassCastException is thrown.
                    mTextBloodNum.setText((String)mapAdvice.get("BloodNum"));
                }

                if(mapAdvice.get("SugarNum") != null){
                    mTextSugarNum.setText((String)mapAdvice.get("SugarNum"));
                }

                if(mapAdvice.get("DoctorTime") != null){
                    mTextDoctorTime.setText((String)mapAdvice.get("DoctorTime"));
                }

            }
            // A DrugPrescription list nested in the advice takes precedence over the list from the
            // separate prescription request.
            if(mapAdvice != null && mapAdvice.get("DrugPrescription") != null){
                listPrescription = (List<Map<String, Object>>) mapAdvice.get("DrugPrescription");
            }

            // The health list is rebuilt only from the advice's PS_Content entries. It is
            // therefore never null here, and the health adapter is always set, possibly with an
            // empty list.
            listHealth = new ArrayList<Map<String, Object>>();
            if(mapAdvice != null && mapAdvice.get("PS_Content") != null){
                List<Map<String, Object>> listMap =(List<Map<String, Object>>) mapAdvice.get("PS_Content");
                for(Map<String,Object> map : listMap){
                    // Each element's own PS_Content string is split by getHealthMap into the
                    // Title/HealthPrescription pair that HealthListAdapter receives.
                    listHealth.add(getHealthMap((String)map.get("PS_Content")));
                }

            }
            // When neither source produced prescriptions, the list keeps its previous adapter.
            if (listPrescription != null) {
                mListPrescription.setAdapter(new NewDoctorAdapter(NewDoctorActivity.this,
                        listPrescription));
            }

            if (listHealth != null) {
                mListHealth.setAdapter(new HealthListAdapter(NewDoctorActivity.this,
                        listHealth));
            }

        }
    }

}
