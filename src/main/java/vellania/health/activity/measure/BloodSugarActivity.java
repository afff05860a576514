/*
 * Collects one blood sugar reading with a time-of-day label and date, checks it, and sends it as
 * JSON on a background task. On a reply whose Status is "0", it hands the reading and the server's
 * SugarLevel and Advice back to the calling screen with result code 1001 and closes. onCreate runs
 * findView, setListener and then init, and init must run before any submit because it creates the
 * mDialog that InitThread shows and dismisses. The text watcher caps typed values as they change,
 * and the submit click checks the full range again. The endpoint and the fields sent depend on
 * whether a phone number is stored.
 */
package vellania.health.activity.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.DateTimePickDialogUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 血糖数据采集页面
 */
public class BloodSugarActivity extends Activity implements View.OnClickListener {

    private static Handler handler = new Handler();
    private ImageView mBtnLeft;
    private Button mBtnSubmit;
    private Button mBtnSugarAdd;
    private TextView mTextSugarDate;
    private EditText mEditSugarValues;
    private EditText mEditSugarMark;
    private Spinner mSpinnerSugar;
    private WaitDialog mDialog;

    /**
     * Spinner choices in display order; the selected label is sent as measurementType and returned
     * as SugarTime.
     */
    String[] timeLabels = new String[]{"空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "夜间"};
    String mDateTime= "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar);
        ActivityControlUtils.getInstance().addActivity(this);
        findView();
        setListener();
        init();
    }

    private void findView() {
        mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
        mBtnSubmit = (Button) findViewById(R.id.btnSugarSubmit);
        mBtnSugarAdd = (Button) findViewById(R.id.btnSugarAdd);
        mTextSugarDate = (TextView) findViewById(R.id.textSugarDate);
        mEditSugarValues = (EditText) findViewById(R.id.editSugarValues);
        mEditSugarMark = (EditText) findViewById(R.id.editSugarMark);
        mSpinnerSugar = (Spinner) findViewById(R.id.spinnerSugar);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, timeLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerSugar.setAdapter(adapter);
    }

    private void setListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mTextSugarDate.setOnClickListener(this);
        mBtnSugarAdd.setOnClickListener(this);
        //血糖
        mEditSugarValues.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field or text that is not yet a number, such as "5.", is ignored so
                // typing can go on.
                if (charSequence.length() == 0) {
                    return;
                }
                if (!DStringTools.isDouble(charSequence.toString())) return;
                // A zero only triggers a warning toast; the text stays, and the submit checks
                // reject it later.
                if (Double.valueOf(charSequence.toString()) == 0) {
                    Toast.makeText(BloodSugarActivity.this, "请正确填写血糖值", Toast.LENGTH_SHORT).show();
                }
                // The value is scaled by ten and compared with 333, so 33.31 gives 333.1 and is
                // replaced with "33.3". That setText runs onTextChanged again with the new text,
                // and Selection moves the cursor to the end of the replaced text.
                if (Double.valueOf(charSequence.toString()) * 10 > 333) {
                    mEditSugarValues.setText("33.3");
                    Selection.setSelection(mEditSugarValues.getText(), mEditSugarValues.getText().length());
                    Toast.makeText(BloodSugarActivity.this, "血糖值不能超过33.30", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void init() {
        mDialog = new WaitDialog(this, "正在加载...",R.drawable.waiting_gif);
        // The default time is the moment the screen is built, formatted with the pattern's literal
        // year, month and day characters; this text is later sent as dateTime.
        mDateTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
        mTextSugarDate.setText(mDateTime);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft://返回
                finish();
                break;
            case R.id.btnSugarSubmit://提交
                String requestDateTime = "" + mTextSugarDate.getText().toString().substring(mTextSugarDate.getText().toString().length()-5, mTextSugarDate.getText().toString().length());
                // Empty text and a literal "0" are rejected before parsing; inputs such as "0.0"
                // get past these checks and are caught by the range test below.
                if ("".equals("" + mEditSugarValues.getText())) {
                    Toast.makeText(this, "请正确填写血糖值", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("0".equals("" + mEditSugarValues.getText())) {
                    Toast.makeText(this, "请正确填写血糖值", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!DStringTools.isDouble("" + mEditSugarValues.getText())) {
                    Toast.makeText(this, "血糖值输入不合法", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Accepts only values whose tenfold lies between 11 and 333, that is 1.1 to 33.3
                // inclusive; for example "0.9" gives 9 and is rejected.
                if ((Double.valueOf("" + mEditSugarValues.getText()) * 10> 333.0)||(Double.valueOf("" + mEditSugarValues.getText()) *10< 11.0)) {
                    Toast.makeText(this, "血糖值输入不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = SharedPreferencesUtil.getInstance(this).getPhone();

                // Every submit builds the task with "md5", so doInBackground always takes its
                // postHeaderRequest branch for this screen.
                InitThread initThread = new InitThread("md5");
                // With a stored phone, the user name, archive code and chosen date go to
                // getBloodSugar. Without one, only the value, the measurement label and a type
                // field go to getBloodSugar2.
                if(!"".equals(phone)) {
                    Map<String,String> objectMap = new HashMap<String, String>() ;
                    objectMap.put("userName",phone);
                    objectMap.put("ArchivesCode",SharedPreferencesUtil.getInstance(this).getArchivesCode());
                    objectMap.put("dateTime",mTextSugarDate.getText().toString());
                    objectMap.put("bloodGlucoseValue",mEditSugarValues.getText().toString());
                    objectMap.put("measurementType",mSpinnerSugar.getSelectedItem().toString());
                    initThread.execute(UrlConstant.getBloodSugar, "GetBloodSugar", GsonTools.getMapJson(objectMap));
                }else {
                    Map<String, String> objectMap = new HashMap<>();
                    objectMap.put("type", "PostBloodSuga");
                    objectMap.put("bloodGlucoseValue", mEditSugarValues.getText().toString());
                    objectMap.put("measurementType", mSpinnerSugar.getSelectedItem().toString());
                    initThread.execute(UrlConstant.getBloodSugar2, "GetBlood", GsonTools.getMapJson(objectMap));
                }
                break;
            case R.id.textSugarDate:
                DateTimePickDialogUtil utilS = new DateTimePickDialogUtil(this, "");
                // Gets both the spinner and the date label; whatever ends up in mTextSugarDate is
                // what submit sends as dateTime and returns as SugarDate.
                utilS.showdateTimePicKDialog2(mSpinnerSugar ,mTextSugarDate,-1,null);
                break;

        }
    }

    /**
     * Sends one request and turns the reply into a map; onPostExecute then picks the outcome from
     * that map.
     */
    public class InitThread extends AsyncTask<Object, Object, Object> {
        String strResult = "";
        String md5 = "";
        /**
         * Stays null if the request throws or returns an empty string; onPostExecute treats a null
         * map as a connection failure.
         */
        Map<String,Object> map ;
        public InitThread(String md5) {
            this.md5 = md5;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            HttpGetPost mHttpGetPost = new HttpGetPost();
            try {
                if (md5.equals("md5")) {
                    strResult = mHttpGetPost.postHeaderRequest(params[0].toString(), params[1].toString(), params[2].toString());
                    Log.e("lmx","请求地址："+params[0].toString() + "  ddd: "+params[1].toString()+"  sss: "+params[2].toString());
                } else {
                    strResult = mHttpGetPost.postRequest(params[0].toString(), params[1].toString(), params[2].toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(strResult != null &&! "".equals(strResult)) {
                 map = GsonTools.getMapData(strResult);
            }
            System.out.println(strResult);
            return params;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mDialog.dismiss();
            if (map != null) {
                if ("0".equals(String.valueOf(map.get("Status")))) {
                        // The reading and spinner label are read again at this point, so they
                        // reflect the fields when the reply arrives, not when the request was
                        // sent.
                        double SugarValues = Double.valueOf("" + mEditSugarValues.getText());
                        Intent intent = new Intent();
                        intent.putExtra("SugarDate", "" + mTextSugarDate.getText());
                        intent.putExtra("SugarValues", "" + SugarValues);
                        intent.putExtra("SugarTime", "" + mSpinnerSugar.getSelectedItem());
                        intent.putExtra("SugarLevel", ""+map.get("SugarLevel"));
                        intent.putExtra("Advice", ""+map.get("Advice"));
                        // The caller gets the date, value, label, SugarLevel and Advice as
                        // strings; a missing key appears as "null".
                        BloodSugarActivity.this.setResult(1001, intent);
                        finish();
                } else {
                    Toast.makeText(BloodSugarActivity.this, "分析失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(BloodSugarActivity.this, "连接有误请在确认一次", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
