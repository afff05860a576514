/*
 * Lists follow-up and annual assessment records, starting from the JSON in the launching intent's
 * Body extra and refreshed from the server for a date range the user picks. The Type extra drives
 * both paths: Tel, Outpatient or anything else selects the query URL that Search passes to
 * InitThread, and the web page that a row tap sends to HealthReportDetailActivity. onCreate must
 * call findView before setListener and init, since both use the views it finds. InitThread reads
 * the start and end date texts, which init fills with a one-month default and the date pickers
 * overwrite.
 */
package vellania.health.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.adapter.HealthDoctorsAdapter;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DateTimePickDialogUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

/**
 * health report --> doctors 随访与年度评估页面
 *
 */
public class HealthReportDoctorsActivity extends Activity implements
        View.OnClickListener {

    private ImageView mBtnLeft;
    private ImageView mBtnRight;

    private Button mBtnSearch;
    private Button mBtnCancel;

    private TableRow mTableStart;
    private TableRow mTableEnd;

    private TextView mStartDate;
    private TextView mEndDate;

    private ListView mListView;

    private LinearLayout mLayoutDate;

    /**
     * Holds the Type extra, or null when it is absent; null and any unknown value fall to the
     * annual assessment branches in both onItemClick and onClick.
     */
    private String mType = "";

    private WaitDialog mDialog;

    String mDateTime = "";

    int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_doctors);
        ActivityControlUtils.getInstance().addActivity(this);
        findView();
        setListener();
        init();
    }

    /**
     * 获取页面元素
     */
    private void findView() {
        mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
        mBtnRight = (ImageView) findViewById(R.id.btnRight);
        mBtnSearch = (Button) findViewById(R.id.btnSearch);
        mBtnCancel = (Button) findViewById(R.id.btnCancel);

        TextView titleView = (TextView) findViewById(R.id.doctorsTitle);
        String title = getIntent().getStringExtra("Title");
        titleView.setText(title);
        mType = getIntent().getStringExtra("Type");

        mListView = (ListView) findViewById(R.id.listView);

        mTableStart = (TableRow) findViewById(R.id.tableStart);
        mTableEnd = (TableRow) findViewById(R.id.tableEnd);
        mLayoutDate = (LinearLayout) findViewById(R.id.layoutDate);

        mStartDate = (TextView) findViewById(R.id.startDate);
        mEndDate = (TextView) findViewById(R.id.endDate);
    }

    /**
     * 设置按钮监听
     */

    private void setListener() {
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);

        mTableStart.setOnClickListener(this);
        mTableEnd.setOnClickListener(this);

        mListView.setOnItemClickListener(new ItemClickEvent());
    }

    private void init() {
        // Built before any search, since InitThread shows and dismisses this shared dialog.
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

        GregorianCalendar gca = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(gca.getTime());
        mEndDate.setText(date);
        // Moving back one month gives the default range; from the 31st the calendar clamps to the
        // last day of a shorter month.
        gca.add(GregorianCalendar.MONTH, -1);
        date = sdf.format(gca.getTime());
        mStartDate.setText(date);

        String strBody = getIntent().getStringExtra("Body");
        // The first list comes from the intent, so rows appear without a network request.
        List<Map<String, Object>> list = GsonTools.getListData(strBody);
        mListView.setAdapter(new HealthDoctorsAdapter(this, list, 1, ""));
    }

    class ItemClickEvent implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The row's tag must be a DoctorsHolder whose hospital text view carries the row's
            // data map, and that map needs an Id entry or toString throws.
            HealthDoctorsAdapter.DoctorsHolder viewHolder = (HealthDoctorsAdapter.DoctorsHolder) view.getTag();

            Map<String, Object> map = (Map<String, Object>) viewHolder
                    .getmTextHospital().getTag();

            Intent intent = new Intent();
            intent.putExtra("Id", map.get("Id").toString());

            if ("Tel".equals(mType)) {
                intent.putExtra("Url",
                        UrlConstant.getPhoneHtml);
            } else if ("Outpatient".equals(mType)) {
                // The list's last row gets the ShouZhenReport page.
                if (mListView.getCount() - 1 == position) {
                    // With five rows getCount() is 5, so only position 4 gets this page and
                    // positions 0 to 3 get the ordinary outpatient page.
                    intent.putExtra("Url",
                            UrlConstant.getShouZhenOutpatientHtml);
                } else {
                    intent.putExtra("Url",
                            UrlConstant.getOutpatientHtml);
                }
            } else {
                intent.putExtra("Url",
                        UrlConstant.getAnnualAssessmentHtml);
            }
            intent.setClass(HealthReportDoctorsActivity.this,
                    HealthReportDetailActivity.class);
            // The detail activity still switches to the ShouZhen page on its own when the Id
            // contains PFD, whatever Url is passed here.
            HealthReportDoctorsActivity.this.startActivity(intent);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;

            case R.id.btnRight:
                mLayoutDate.setVisibility(View.VISIBLE);
                break;

            case R.id.btnCancel:
                mLayoutDate.setVisibility(View.INVISIBLE);
                break;

            case R.id.btnSearch:
                InitThread asyncThread = new InitThread();

                // Every Type starts a request here, with the URL matched to the same branches used
                // for row taps.
                if ("Tel".equals(mType)) {
                    asyncThread
                            .execute(UrlConstant.getPhone);
                } else if ("Outpatient".equals(mType)) {
                    asyncThread
                            .execute(UrlConstant.getOutpatient);
                } else {
                    asyncThread
                            .execute(UrlConstant.getAnnualAssessment);
                }

                // The panel is hidden right after execute, while the request still runs in the
                // background.
                mLayoutDate.setVisibility(View.INVISIBLE);
                break;

            case R.id.tableStart:
                new DateTimePickDialogUtil(this, "").showdateTimePicKDialog(
                        mStartDate, 1, null);
                break;

            case R.id.tableEnd:
                new DateTimePickDialogUtil(this, "").showdateTimePicKDialog(
                        mEndDate, 1, null);
                break;

            default:
                break;
        }
    }

    public class InitThread extends AsyncTask<Object, Object, Object> {

        String strResult = "";
        List<Map<String, Object>> list;

        @Override
        protected void onPreExecute() {
            mDialog.show();
        }

        @Override
        protected Object doInBackground(Object... params) {
            HttpGetPost httpGet = new HttpGetPost();
            String phone = SharedPreferencesUtil.getInstance(
                    HealthReportDoctorsActivity.this).getPhone();
            // The phone number is appended directly to the URL constant, followed by the two
            // yyyy-MM-dd dates as the startDate and endDate parameters.
            strResult = httpGet.getRequest(params[0] + phone + "&startDate="
                    + mStartDate.getText() + "&endDate=" + mEndDate.getText());

            // A null or empty reply leaves list null, which onPostExecute reports with the no-data
            // toast.
            if (strResult != null && !"".equals(strResult)) {
                list = GsonTools.getListData(strResult);
            }

            System.out.println(strResult);
            // onPostExecute ignores this return value and reads the list field set above.
            return params;
        }

        @Override
        protected void onPostExecute(Object result) {
            mDialog.dismiss();

            // Only a non-empty result replaces the adapter; otherwise the earlier list stays on
            // screen.
            if (list != null && list.size() > 0) {
                mListView.setAdapter(new HealthDoctorsAdapter(
                        HealthReportDoctorsActivity.this, list, 1, ""));
            } else {
                Toast.makeText(HealthReportDoctorsActivity.this, "未查询到相关数据",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
