/*
 * Android screen that shows a user's health reports under two tabs: doctor follow-ups (phone,
 * outpatient, annual) and daily assessments (week, month). onCreate finds and inflates the views,
 * wires listeners, then init picks the starting tab from the stored user type and starts an
 * AsyncTask that fetches JSON into mMapDoctors or mMapDaily. Each task's onPostExecute binds list
 * adapters from that map. The num field records which tab is showing, and the maps act as a cache,
 * so a tab switch fetches again only when its map is still null. Section-row taps send a whole
 * list to a list screen, and item taps open a detail screen with the record Id and a page URL
 * chosen from a row tag.
 */
package vellania.health.activity.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.adapter.HealthDailyAdapter;
import vellania.health.adapter.HealthDoctorsAdapter;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.List;
import java.util.Map;

/**
 * Handles every section-row and tab click itself through onClick. List item clicks go to the two
 * inner listener classes.
 */
public class HealthReportActivity extends Activity implements View.OnClickListener {

	/**返回*/
	private ImageView mBtnLeft;
	/**
	 * Container for the tab content. findView adds the doctors view to it, and onClick empties it
	 * and adds whichever tab view was tapped.
	 */
	private LinearLayout mLayout;
	private TableRow mDoctorsReport;
	private TableRow mDailyAssessment;
	private View mViewOutpatient;
	private View mViewDaily;
	private ListView mTelLV;
	private ListView mOutpatientLV;
	private ListView mYearLV;
	private TableRow mTableTel;
	private TableRow mTableOutpatient;
	private TableRow mTableYear;
	private TableRow mTableWeek;
	private TableRow mTableMonth;
	private ListView mWeekLV;
	private ListView mMonthLV;
	private WaitDialog mDialog;
	/**
	 * 1 means the doctors tab is showing and 2 means the daily tab is showing. It starts at 1
	 * because findView adds the doctors view. onClick rebuilds the content only when the tapped
	 * tab differs from this value.
	 */
	int num=1;
	SharedPreferencesUtil spUtil;
	//随访
	private Map<String,Object> mMapDoctors=null;
	//日常评估
	private Map<String,Object> mMapDaily=null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: findView must run before setListener and init, because both use the
		// view fields it fills, and init may hide views and start a fetch that binds to those
		// lists.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_report);
		ActivityControlUtils.getInstance().addActivity(this);
		spUtil= SharedPreferencesUtil.getInstance(this);
		findView();
		setListener();
		init();
	}
	/**
	 * Builds both tab views up front. Only the doctors view is attached here; mViewDaily stays
	 * detached until the daily tab is chosen, either in init or in onClick.
	 */
	private void findView(){
		mBtnLeft= (ImageView) findViewById(R.id.btnLeft);
		mLayout= (LinearLayout) findViewById(R.id.layout);
		mDoctorsReport= (TableRow) findViewById(R.id.doctorsReport);
		// The doctors tab starts highlighted because it is the tab shown by default.
		mDoctorsReport.setBackground(getResources().getDrawable(R.drawable.xiaya_true));
		mDailyAssessment= (TableRow) findViewById(R.id.dailyAssessment);
		LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mViewOutpatient=flater.inflate(R.layout.activity_health_doctors_below, null);
		mOutpatientLV= (ListView) mViewOutpatient.findViewById(R.id.outpatientLV);
		mTableYear= (TableRow) mViewOutpatient.findViewById(R.id.tableYear);
		mYearLV= (ListView) mViewOutpatient.findViewById(R.id.yearLV);
		View view=flater.inflate(R.layout.activity_health_doctors_top, null);
		mTableTel= (TableRow) view.findViewById(R.id.tableTel);
		mTableOutpatient= (TableRow) view.findViewById(R.id.tableOutpatient);
		mTelLV= (ListView) view.findViewById(R.id.telLV);
		// The top layout, with the phone and outpatient rows and the phone list, becomes a header
		// of the outpatient list, so it scrolls with it. The header is added before DoctorsThread
		// sets any adapter on that list.
		mOutpatientLV.addHeaderView(view);
		mLayout.addView(mViewOutpatient);

		mViewDaily= flater.inflate(R.layout.activity_health_daily_top, null);
		mTableWeek= (TableRow) mViewDaily.findViewById(R.id.tableWeek);
		mWeekLV= (ListView) mViewDaily.findViewById(R.id.weekLV);
		mTableMonth= (TableRow) mViewDaily.findViewById(R.id.tableMonth);
		mMonthLV= (ListView) mViewDaily.findViewById(R.id.monthLV);
	}
	
	/**
	 * The three doctor lists share one item-listener class and the two daily lists share another.
	 * Each class picks its target URL from the tapped row's tags.
	 */
	private void setListener(){
		mBtnLeft.setOnClickListener(this);
		mTableTel.setOnClickListener(this);
		mTableOutpatient.setOnClickListener(this);
		mTableYear.setOnClickListener(this);
		mTelLV.setOnItemClickListener(new DoctorsItemClickEvent());
		mOutpatientLV.setOnItemClickListener(new DoctorsItemClickEvent());
		mYearLV.setOnItemClickListener(new DoctorsItemClickEvent());

		mTableWeek.setOnClickListener(this);
		mTableMonth.setOnClickListener(this);
		mWeekLV.setOnItemClickListener(new DailyItemClickEvent());
		mMonthLV.setOnItemClickListener(new DailyItemClickEvent());

		mDoctorsReport.setOnClickListener(this);
		mDailyAssessment.setOnClickListener(this);
	}
	/**
	 * A user type of exactly "0" gets the doctors tab and its fetch. Any other value, including
	 * null, gets the daily tab only: the doctors tab, the year section and the doctors view are
	 * hidden, and num is set to 2.
	 */
	private void init(){
		mDialog=new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

		System.out.println("签约用户:" + spUtil.getUserType());
		if ("0".equals(spUtil.getUserType())){
			new DoctorsThread().execute(UrlConstant.getDoctorsReport);
		}else{
			mTableYear.setVisibility(View.GONE);
			mYearLV.setVisibility(View.GONE);
			mDoctorsReport.setVisibility(View.GONE);
			// mViewOutpatient stays inside mLayout here but is GONE, and mViewDaily is added
			// beside it.
			mViewOutpatient.setVisibility(View.GONE);
			mDailyAssessment.setBackgroundColor(getResources().getColor(R.color.measure_light_blue));
			num=2;
			mLayout.addView(mViewDaily);
			if(mMapDaily==null)
				new DailyThread().execute(UrlConstant.getDailyAssessment);
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.dailyAssessment:
			// When the daily tab is already showing, only the background drawables below are
			// reapplied. Otherwise the content is swapped, and a fetch starts only if no daily
			// data is held yet. An empty response leaves the map null, so the next switch to this
			// tab tries again.
			if(num==1){
				num=2;
				mLayout.removeAllViews();
				mLayout.addView(mViewDaily);
				if(mMapDaily==null)
					new DailyThread().execute(UrlConstant.getDailyAssessment);
			}
			mDoctorsReport.setBackground(getResources().getDrawable(R.drawable.xieya_fase));
			mDailyAssessment.setBackground(getResources().getDrawable(R.drawable.xiaya_true));
			break;
		case R.id.doctorsReport:
			// Mirror of the daily case: the content is swapped only when coming from tab 2, and
			// the doctors data is refetched only while mMapDoctors is null.
			if(num==2){
				num=1;
				mLayout.removeAllViews();
				mLayout.addView(mViewOutpatient);
				if(mMapDoctors==null)
					new DoctorsThread().execute(UrlConstant.getDoctorsReport);
			}
			mDoctorsReport.setBackground(getResources().getDrawable(R.drawable.xiaya_true));
			mDailyAssessment.setBackground(getResources().getDrawable(R.drawable.xieya_fase));
			break;
		case R.id.tableTel:
			// Opens the list screen only when the map holds a PhoneFollowUp value that is non-null
			// and whose text is not empty. The value is cast to a list of maps and turned back
			// into JSON by GsonTools for the Body extra. A missing map or value shows a toast
			// instead. The next four cases follow the same pattern with their own key, Title and
			// Type.
			if(this.mMapDoctors!=null &&this.mMapDoctors.size()>0){
				if(mMapDoctors.get("PhoneFollowUp")!=null && !"".equals(mMapDoctors.get("PhoneFollowUp").toString())){
					Intent intent=new Intent(this,HealthReportDoctorsActivity.class);
					intent.putExtra("Title", "电话随访");
					intent.putExtra("Type", "Tel");
					intent.putExtra("Body", GsonTools.getListJson((List<Map<String, Object>>) mMapDoctors.get("PhoneFollowUp")));
					startActivity(intent);
				}else{
					Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tableOutpatient:
			if(this.mMapDoctors!=null && this.mMapDoctors.size()>0){
				if(mMapDoctors.get("OutpatientFollowUp")!=null && !"".equals(mMapDoctors.get("OutpatientFollowUp").toString())){
					Intent intent=new Intent(this,HealthReportDoctorsActivity.class);
					intent.putExtra("Title", "门诊随访");
					intent.putExtra("Type", "Outpatient");
					intent.putExtra("Body", GsonTools.getListJson((List<Map<String, Object>>) mMapDoctors.get("OutpatientFollowUp")));
					startActivity(intent);
				}else{
					Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tableYear:
			// For users whose type is not "0", init makes this row GONE, so this case is reached
			// only on the full doctors view.
			if(this.mMapDoctors!=null && this.mMapDoctors.size()>0){
				if(mMapDoctors.get("AnnualAssessment")!=null && !"".equals(mMapDoctors.get("AnnualAssessment").toString())){
					Intent intent=new Intent(this,HealthReportDoctorsActivity.class);
					intent.putExtra("Title", "年度随访");
					intent.putExtra("Type", "Year");
					intent.putExtra("Body", GsonTools.getListJson((List<Map<String, Object>>) mMapDoctors.get("AnnualAssessment")));
					startActivity(intent);
				}else{
					Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tableWeek:
			// Daily sections open HealthReportDailyActivity instead of the doctors list screen,
			// with Type "Week" or "Month".
			if(this.mMapDaily!=null && this.mMapDaily.size()>0){
				if(mMapDaily.get("Week")!=null && !"".equals(mMapDaily.get("Week").toString())){
					Intent intent=new Intent(this,HealthReportDailyActivity.class);
					intent.putExtra("Title", "周评估");
					intent.putExtra("Type", "Week");
					intent.putExtra("Body", GsonTools.getListJson((List<Map<String, Object>>) mMapDaily.get("Week")));
					startActivity(intent);
				}else{
					Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tableMonth:
			if(this.mMapDaily!=null && this.mMapDaily.size()>0){
				if(mMapDaily.get("Month")!=null && !"".equals(mMapDaily.get("Month").toString())){
					Intent intent=new Intent(this,HealthReportDailyActivity.class);
					intent.putExtra("Title", "月评估");
					intent.putExtra("Type", "Month");
					intent.putExtra("Body", GsonTools.getListJson((List<Map<String, Object>>) mMapDaily.get("Month")));
					startActivity(intent);
				}else{
					Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "没有更多数据", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Shows the wait dialog, then requests the doctors report off the UI thread. The URL is the
	 * passed constant with the archives code appended, and the same code is also passed with the
	 * name "ArchivesCode". The parsed map is written to the activity field, not returned;
	 * AsyncTask makes that write visible when onPostExecute runs.
	 */
	public class DoctorsThread  extends AsyncTask<Object, Object, Object>{
		String strResult;
		@Override
		protected void onPreExecute() {
			mDialog.show();
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Runs on the background thread. The map stays null when the response is empty, and
			// onPostExecute then binds nothing.
			strResult=new HttpGetPost().getMd5HeaderRequest(params[0].toString()+spUtil.getArchivesCode(),spUtil.getArchivesCode(),"ArchivesCode");
			if(!TextUtils.isEmpty(strResult)){
				mMapDoctors = GsonTools.getMapData(strResult);
			}
			// The return value is ignored; onPostExecute reads mMapDoctors instead.
			return params;
		}
		@Override
		protected void onPostExecute(Object result) {
			mDialog.dismiss();
			// Each list gets an adapter only when its key holds a non-empty value, so a missing
			// section simply leaves that list empty. The key string passed last is the same text
			// DoctorsItemClickEvent compares against the date view's tag.
			if(mMapDoctors!=null&&mMapDoctors.size()>0){
				if(mMapDoctors.get("PhoneFollowUp")!=null&&!"".equals(mMapDoctors.get("PhoneFollowUp").toString())){
					mTelLV.setAdapter(new HealthDoctorsAdapter(HealthReportActivity.this, (List<Map<String, Object>>) mMapDoctors.get("PhoneFollowUp"), 1000, "PhoneFollowUp"));
				}
				if(mMapDoctors.get("OutpatientFollowUp")!=null&&!"".equals(mMapDoctors.get("OutpatientFollowUp").toString())){
					mOutpatientLV.setAdapter(new HealthDoctorsAdapter(HealthReportActivity.this, (List<Map<String, Object>>) mMapDoctors.get("OutpatientFollowUp"), 1000, "OutpatientFollowUp"));
				}
				if(mMapDoctors.get("AnnualAssessment")!=null&&!"".equals(mMapDoctors.get("AnnualAssessment").toString())){
					mYearLV.setAdapter(new HealthDoctorsAdapter(HealthReportActivity.this, (List<Map<String, Object>>) mMapDoctors.get("AnnualAssessment"), 1000, "AnnualAssessment"));
				}
			}
		}
	}
	/**
	 * Same flow as DoctorsThread, but it uses a plain getRequest with only the archives code
	 * appended to the URL, and it fills mMapDaily.
	 */
	public class DailyThread  extends AsyncTask<Object, Object, Object>{
		String strResult="";
		@Override
		protected void onPreExecute() {
			mDialog.show();
		}
		@Override
		protected Object doInBackground(Object... params) {
			strResult=new HttpGetPost().getRequest(params[0].toString()+spUtil.getArchivesCode());
			// strResult starts as "", and both null and empty responses leave mMapDaily unchanged.
			if(strResult!=null&&!"".equals(strResult)){
				mMapDaily = GsonTools.getMapData(strResult);
			}
			System.out.println(strResult);
			return params;
		}
		@Override
		protected void onPostExecute(Object result) {
			mDialog.dismiss();
			// As with the doctors lists, Week and Month are bound separately, and the key passed
			// last is what DailyItemClickEvent compares against the start-date view's tag.
			if(mMapDaily!=null&&mMapDaily.size()>0){
				if(mMapDaily.get("Week")!=null&&!"".equals(mMapDaily.get("Week").toString())){
					mWeekLV.setAdapter(new HealthDailyAdapter(HealthReportActivity.this, (List<Map<String, Object>>) mMapDaily.get("Week"), 1000, "Week"));
				}
				if(mMapDaily.get("Month")!=null&&!"".equals(mMapDaily.get("Month").toString())){
					mMonthLV.setAdapter(new HealthDailyAdapter(HealthReportActivity.this, (List<Map<String, Object>>) mMapDaily.get("Month"), 1000, "Month"));
				}
			}
		}
	}
	/**
	 * Shared by the phone, outpatient and year lists. The tapped row's holder gives the record
	 * map, taken from the hospital text view's tag, and the section key, taken from the date
	 * view's tag.
	 */
	class DoctorsItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			HealthDoctorsAdapter.DoctorsHolder dHolder = (HealthDoctorsAdapter.DoctorsHolder) view.getTag();
			// The null check skips taps on rows with no holder tag, so those taps do nothing.
			if(dHolder!=null){
				Map<String, Object> map = (Map<String, Object>) dHolder.getmTextHospital().getTag();
				Intent intent = new Intent();
				intent.putExtra("Id", map.get("Id").toString());
				System.out.println(map.get("Id").toString());
				// "PhoneFollowUp" selects the phone page and "OutpatientFollowUp" the outpatient
				// page. Any other tag, such as "AnnualAssessment", falls through to the annual
				// assessment page.
				if("PhoneFollowUp".equals(dHolder.getmTextDate().getTag().toString())){
					intent.putExtra("Url", UrlConstant.getPhoneHtml);
				}else if("OutpatientFollowUp".equals(dHolder.getmTextDate().getTag().toString())){
					intent.putExtra("Url", UrlConstant.getOutpatientHtml);
				}else{
					intent.putExtra("Url", UrlConstant.getAnnualAssessmentHtml);
				}
				intent.setClass(HealthReportActivity.this, HealthReportDetailActivity.class);
				startActivity(intent);	
			}		
		}
	}
	/**
	 * Shared by the week and month lists. The record map comes from the end-date view's tag, and
	 * the section key from the start-date view's tag.
	 */
	class DailyItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			HealthDailyAdapter.DailyHolder holder = (HealthDailyAdapter.DailyHolder) view.getTag();
			Map<String, Object> map = (Map<String, Object>) holder.getmEndDate().getTag();
			Intent intent = new Intent();
			intent.putExtra("Id", map.get("Id").toString());
			// "Week" selects the week page, and every other tag, such as "Month", gets the month
			// page. Both open the same detail activity with the record Id.
			if("Week".equals(holder.getmStartDate().getTag().toString())){
				intent.putExtra("Url", UrlConstant.getWeekHtml);
			}else{
				intent.putExtra("Url", UrlConstant.getMonthHtml);
			}
			intent.setClass(HealthReportActivity.this, HealthReportDetailActivity.class);
			startActivity(intent);		
		}
	}
}
