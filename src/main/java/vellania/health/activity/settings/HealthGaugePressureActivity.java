/*
 * Edits one group of repeating reminder alarms: how many per day, the "HH:mm" time of each, and
 * the weekdays they repeat on. The group arrives as intent extras ("flag", "time", "repeat").
 * Times live in a list shared with HealthPressureAdapter, and seven day buttons toggle a
 * DaysOfWeek mask. On save, any group with the incoming flag is deleted, then one type-2 alarm per
 * listed time is added under a fresh UUID flag, and the activity returns result 1001.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.adapter.HealthPressureAdapter;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class HealthGaugePressureActivity extends Activity implements View.OnClickListener{
	private ImageView mBtnLeft;

	private ListView mListView;
	private Button mSaveBtn;
	private Spinner mSpinnerNum;

	/**
	 * One "HH:mm" string per reminder; the adapter is built on this list in init and gets it again
	 * through setData whenever the spinner count changes.
	 */
	private List<String> mTimesList = new ArrayList<String>();
	private HealthPressureAdapter mPressure;

	private ImageView mPressureMonday;
	private ImageView mPressureTuesday;
	private ImageView mPressureWednesday;
	private ImageView mPressureThursday;
	private ImageView mPressureFriday;
	private ImageView mPressureSaturday;
	private ImageView mPressureSunday;

	private WaitDialog mDialog;
	/**
	 * Lets the spinner's first onItemSelected callback pass without effect, so times loaded from
	 * the intent are not overwritten.
	 */
	private boolean isFirst = false;
	/**
	 * Flag of the alarm group being edited; when non-empty, saving deletes that group before
	 * adding the new alarms.
	 */
	private String mFlag = "";
	/**
	 * Two masks: mNewDaysOfWeek drives the day buttons and is checked on save, while mDaysOfWeek
	 * is refreshed from it after every toggle and is the one saveAlarm stores.
	 */
	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);

	/**
	 * Never reassigned in this class, so saveAlarm always goes down the addAlarm branch.
	 */
	private int mId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_gauge_pressure);
		ActivityControlUtils.getInstance().addActivity(HealthGaugePressureActivity.this);
		findView();
		setListener();
		init();
	}

	private void findView() {
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		mListView = (ListView) findViewById(R.id.listView);
		mSaveBtn = (Button) findViewById(R.id.pressure_save);
		mSpinnerNum = (Spinner) findViewById(R.id.spinnerNum);
		// 创建ArrayAdapter
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(HealthGaugePressureActivity.this,
				R.array.menu_num, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerNum.setAdapter(adapter);

		mPressureMonday = (ImageView) findViewById(R.id.pressureMonday);
		mPressureTuesday = (ImageView) findViewById(R.id.pressureTuesday);
		mPressureWednesday = (ImageView) findViewById(R.id.pressureWednesday);
		mPressureThursday = (ImageView) findViewById(R.id.pressureThursday);
		mPressureFriday = (ImageView) findViewById(R.id.pressureFriday);
		mPressureSaturday = (ImageView) findViewById(R.id.pressureSaturday);
		mPressureSunday = (ImageView) findViewById(R.id.pressureSunday);
	}

	private void setListener() {
		mBtnLeft.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mSpinnerNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				System.out.println("选中的=" + arg2);
				if (!isFirst) {
					isFirst = true;
					return;
				}
				mTimesList.clear();
				// Spinner position is zero-based, so position 2 gives 3 rows, all set to the
				// current time, e.g. three copies of "09:15" for the user to edit.
				int num = arg2 + 1;
				Calendar calendar = Calendar.getInstance();
				Date date = calendar.getTime();
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				String time = format.format(date);
				for (int i = 0; i < num; i++) {
					mTimesList.add(time);
				}
				mPressure.setData(mTimesList);
				mPressure.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mPressureMonday.setOnClickListener(this);
		mPressureTuesday.setOnClickListener(this);
		mPressureWednesday.setOnClickListener(this);
		mPressureThursday.setOnClickListener(this);
		mPressureFriday.setOnClickListener(this);
		mPressureSaturday.setOnClickListener(this);
		mPressureSunday.setOnClickListener(this);
	}

	private void init() {
		// 获取传过来的数据
		Intent intent = getIntent();
		if (intent != null) {
			mFlag = intent.getStringExtra("flag");
			String time = intent.getStringExtra("time");
			int repeat = intent.getIntExtra("repeat", 0);
			if (!TextUtils.isEmpty(time)) {
				// The "time" extra holds space-separated times: "08:00 20:00" gives two rows and
				// selects spinner position 1.
				String[] times = time.split(" ");
				if (times.length > 0) {
					mTimesList.clear();
				}
				// The selection callback this may trigger is the first one, which isFirst
				// swallows, so the rows filled below survive.
				mSpinnerNum.setSelection(times.length - 1, true);
				for (int i = 0; i < times.length; i++) {
					if (!TextUtils.isEmpty(times[i])) {
						mTimesList.add(times[i]);
					}
				}
			} else {
				// With no "time" extra, start with a single row set to the current time.
				mTimesList.add(DStringTools.getCurrentTime());
			}
			// "repeat" is a DaysOfWeek bit value (0 when absent, meaning no day set); both masks
			// start from it.
			mDaysOfWeek.set(new Alarm.DaysOfWeek(repeat));
			mNewDaysOfWeek.set(new Alarm.DaysOfWeek(repeat));
		}

		mDialog = new WaitDialog(HealthGaugePressureActivity.this, "正在加载...", R.drawable.waiting_gif);

		mPressure = new HealthPressureAdapter(HealthGaugePressureActivity.this, mTimesList);
		mListView.setAdapter(mPressure);

		// Paint all seven day buttons from the initial mask.
		for (int i = 0; i < 7; i++) {
			updateRepeatBtn(i);
		}
	}

	/**
	 * Flips day i in the working mask and copies the whole mask into mDaysOfWeek, keeping the two
	 * in step.
	 */
	private void updateRepeat(int i) {
		if (!mNewDaysOfWeek.isSet(i)) {
			mNewDaysOfWeek.set(i, true);
		} else {
			mNewDaysOfWeek.set(i, false);
		}
		mDaysOfWeek.set(mNewDaysOfWeek);
	}

	/**
	 * Index 0 is Monday through 6 Sunday, matching the onClick cases; any other index changes
	 * nothing.
	 */
	private void updateRepeatBtn(int i) {
		switch (i) {
		case 0:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureMonday.setBackgroundResource(R.drawable.monday_true);
			} else {
				mPressureMonday.setBackgroundResource(R.drawable.monday_false);
			}
			break;
		case 1:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureTuesday.setBackgroundResource(R.drawable.tuesday_true);
			} else {
				mPressureTuesday.setBackgroundResource(R.drawable.tuesday_false);
			}
			break;
		case 2:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureWednesday.setBackgroundResource(R.drawable.wednesday_true);
			} else {
				mPressureWednesday.setBackgroundResource(R.drawable.wednesday_false);
			}
			break;
		case 3:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureThursday.setBackgroundResource(R.drawable.thursday_true);
			} else {
				mPressureThursday.setBackgroundResource(R.drawable.thursday_false);
			}
			break;
		case 4:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureFriday.setBackgroundResource(R.drawable.friday_true);
			} else {
				mPressureFriday.setBackgroundResource(R.drawable.friday_false);
			}
			break;
		case 5:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureSaturday.setBackgroundResource(R.drawable.saturday_true);
			} else {
				mPressureSaturday.setBackgroundResource(R.drawable.saturday_false);
			}
			break;
		case 6:
			if (mNewDaysOfWeek.isSet(i)) {
				mPressureSunday.setBackgroundResource(R.drawable.sunday_true);
			} else {
				mPressureSunday.setBackgroundResource(R.drawable.sunday_false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.pressureMonday:
			updateRepeat(0);
			updateRepeatBtn(0);
			break;
		case R.id.pressureTuesday:
			updateRepeat(1);
			updateRepeatBtn(1);
			break;
		case R.id.pressureWednesday:
			updateRepeat(2);
			updateRepeatBtn(2);
			break;
		case R.id.pressureThursday:
			updateRepeat(3);
			updateRepeatBtn(3);
			break;
		case R.id.pressureFriday:
			updateRepeat(4);
			updateRepeatBtn(4);
			break;
		case R.id.pressureSaturday:
			updateRepeat(5);
			updateRepeatBtn(5);
			break;
		case R.id.pressureSunday:
			updateRepeat(6);
			updateRepeatBtn(6);
			break;
		case R.id.pressure_save:
			// Saving requires at least one weekday; otherwise a toast asks the user to set a
			// measurement cycle and nothing is stored.
			if (!(mNewDaysOfWeek.isSet(0) || mNewDaysOfWeek.isSet(1) || mNewDaysOfWeek.isSet(2)
					|| mNewDaysOfWeek.isSet(3) || mNewDaysOfWeek.isSet(4) || mNewDaysOfWeek.isSet(5)
					|| mNewDaysOfWeek.isSet(6))) {
				Toast.makeText(HealthGaugePressureActivity.this, "请设置测量周期", Toast.LENGTH_SHORT).show();
				return;
			}
			// Deleting the old group first makes an edit replace its alarms instead of adding a
			// second copy.
			if (!TextUtils.isEmpty(mFlag)) {
				// 删除已有的
				HealthSettingsLogic.delAlarmsByFlag(HealthGaugePressureActivity.this, mFlag);
			}
			List<String> mDataPressure = mPressure.getData();
			// One UUID is shared by every alarm saved here, so a later edit can remove the whole
			// group with delAlarmsByFlag.
			String flag = UUID.randomUUID().toString();
			for (int i = 0; i < mDataPressure.size(); i++) {
				saveAlarm(mDataPressure.get(i), flag);
			}
			// Signals the main screen to refresh and tells the caller, through result 1001, that
			// alarms changed.
			MainActivity.isRefush = true;
			setResult(1001);
			finish();
			break;
		}
	}

	private long saveAlarm(String time, String flag) {
		// Expects "HH:mm"; a string without ":" throws ArrayIndexOutOfBoundsException at times[1],
		// and non-numeric parts throw NumberFormatException.
		String[] times = time.split(":");
		Alarm alarm = new Alarm();
		alarm.id = mId;
		alarm.enabled = true;
		alarm.hour = Integer.valueOf(times[0]);
		alarm.minutes = Integer.valueOf(times[1]);
		alarm.daysOfWeek = mDaysOfWeek;
		alarm.vibrate = false;
		alarm.alert = RingtoneManager.getActualDefaultRingtoneUri(HealthGaugePressureActivity.this,
				RingtoneManager.TYPE_ALARM);
		alarm.type = 2;
		alarm.flag = flag;
		alarm.username = SharedPreferencesUtil.getInstance(HealthGaugePressureActivity.this).getPhone2();
		MyLogger.i("保存闹钟的手机", alarm.toString());
		return alarm.id == -1 ? Alarms.addAlarm(HealthGaugePressureActivity.this, alarm)
				: Alarms.setAlarm(HealthGaugePressureActivity.this, alarm);
	}
}
