/*
 * Lets the user sign in for the day and shows signed-in days on a month calendar. onCreate binds
 * the views, asks the server whether today's sign-in is done, and sets the month label from the
 * calendar. inits then loads the signed dates and marks them, and listeners are attached last.
 * Pressing the sign-in button first checks the network, then signIn posts the request. On success
 * it reloads the marks, locks the button and returns RESULT_OK to the caller. The month buttons
 * page the calendar, and its date-changed listener rewrites the month label.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.CustomDate;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.view.KCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInActivity extends Activity implements
		View.OnClickListener{

	private TextView tvSignInfo; //签到提示信息
	private ImageButton nextImgBtn;//下月按钮
	private ImageButton preImgBtn;//上月按钮
	private ImageView btnLeft;//左侧返回按钮
	private ImageButton imbSignIn;//签到按钮
	SharedPreferencesUtil spUtil;
	private KCalendar calendar; //日历工具类
	private TextView mtvCurrentMonth;
	private String date = null;//默认时间
	/**
	 * Collects every date string received by inits and is handed whole to the calendar for
	 * marking.
	 */
	private List<String> list = new ArrayList<String>();
	WaitDialog mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_in2);
		ActivityControlUtils.getInstance().addActivity(this);
		
		spUtil = SharedPreferencesUtil.getInstance(this);
	
		// initView must run before any request or label update, since all of them use the views it
		// binds.
		initView();
		getsignInfo();
		// The label shows the calendar's current year and month at this point; later month changes
		// reach it through the listener registered below.
		mtvCurrentMonth.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");

		
		if (date != null) { 
			// Text before the first hyphen is read as the year and text between the first and last
			// hyphen as the month; that month is then shown and the given day highlighted.
			int year = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
					date.lastIndexOf("-")));
			mtvCurrentMonth.setText(year + "年" + month + "月");
			calendar.showCalendar(year, month);
			calendar.setCalendarDayBgColor(date, R.drawable.calendar_date_focused);
		}
		
		inits();

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				mtvCurrentMonth.setText(year + "年" + month + "月");
				
			}
		});

		setOnClick();// 设置监听
	}

	/*
	 * 初始化控件
	 */
	private void initView() {
		btnLeft = (ImageView) findViewById(R.id.btnLeft);
		imbSignIn = (ImageButton) findViewById(R.id.imb_sign_in);
		tvSignInfo = (TextView) findViewById(R.id.text_sign_info);
		mtvCurrentMonth = (TextView) findViewById(R.id.tvCurrentMonth);
		calendar = (KCalendar) findViewById(R.id.popupwindow_calendar);
		preImgBtn = (ImageButton) findViewById(R.id.btnPreMonth);
		nextImgBtn = (ImageButton) findViewById(R.id.btnNextMonth);
	}

	private void setOnClick() {
		imbSignIn.setOnClickListener(this);
		btnLeft.setOnClickListener(this);

		preImgBtn.setOnClickListener(this);
		nextImgBtn.setOnClickListener(this);
	}
	private void getsignInfo() {
		
		String phone = spUtil.getPhone();
		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("type", "isSign"); // 是否已签到接口
		requestData.put("Phone", phone); // 传值手机号		
		
		/*
		 * 集成的网络请求
		 */
		new CommentTask(SignInActivity.this, mDialog, "md5") {
			@Override
			public void init(String result) {				
					// Whatever reply arrives, the button switches to the signed-in image and is
					// disabled, and the signed message is shown.
					imbSignIn.setBackgroundResource(R.drawable.already_sign_in);
					imbSignIn.setEnabled(false);
					tvSignInfo.setText("今日已签到");
			
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(requestData));
	
	}
	/*
	 * 获取日期是否签到信息
	 */
	private void inits() {
		String phone = spUtil.getPhone();
		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("Phone", phone); // 传值手机号
		requestData.put("type", "signList"); // 签到日期接口

		/*
		 * 集成的网络请求
		 */
        new CustomInitTask<CustomDate>(CustomDate.class, mDialog, "md5"){
			@Override
			public void init(List<CustomDate> result) {
				// Only a non-null, non-empty reply is marked; each entry's date is appended to
				// list before the whole list goes to addMarks.
				if(!"".equals(result) && result != null&& result.size() > 0){
					
				for (CustomDate customDate : result) {
					String signDate = customDate.getDate();
					list.add(signDate);
				}
				calendar.addMarks(list, 0);
				}
			}
        }.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(requestData));
	}

	/**
	 * 请求签到
	 */
	private void signIn() {
		// The button is disabled before sending, so repeat taps cannot start a second request
		// while one is pending; only a "False" reply re-enables it.
		imbSignIn.setEnabled(false);
		String phone = spUtil.getPhone();
		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("type", "sign"); // 签到接口
		requestData.put("Phone", phone); // 传值手机号		
		
		/*
		 * 集成的网络请求
		 */
		new CommentTask(SignInActivity.this, mDialog, "md5") {
			@Override
			public void init(String result) {				
				if("True".equals(result)){
					// Reloading the dates lets the calendar mark today's new sign-in.
					inits();
					imbSignIn.setBackgroundResource(R.drawable.already_sign_in);
					imbSignIn.setEnabled(false);
					Intent intent = new Intent();
					// The "result" extra set to "True" together with RESULT_OK tells an activity
					// that started this one for a result that sign-in succeeded.
					intent.putExtra("result", "True");
					setResult(RESULT_OK,intent);
					tvSignInfo.setText("今日已签到");
				}else if("False".equals(result)){
					imbSignIn.setEnabled(true);
					Toast.makeText(SignInActivity.this, "签到失败", Toast.LENGTH_SHORT).show();;
					
				}
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(requestData));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPreMonth:
			calendar.lastMonth();
			break;
		case R.id.btnNextMonth:
			calendar.nextMonth();
			break;
		case R.id.imb_sign_in:
			// The sign-in request is sent only when NetworkInfoUtils.getInfo returns true;
			// otherwise a toast asks the user to check the network.
			if(NetworkInfoUtils.getInfo(this)){
				signIn();
			}else{
				Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			}			
			break;
		case R.id.btnLeft:
			finish();
			break;
		}
	}
}
