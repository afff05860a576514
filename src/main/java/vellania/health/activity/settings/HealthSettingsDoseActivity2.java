/*
 * Edits a medication reminder: a list of medicines with dose and unit, a set of daily times and a
 * weekday repeat mask, then saves one alarm for each time. onCreate must call findView first,
 * because init fills mMList, mTimesList and both DaysOfWeek masks from the intent extras and
 * already touches the spinner, the time list and the day buttons. initAdapter and setListener then
 * wire the medicine list and the spinners. The time-count spinner rebuilds mTimesList, which
 * mPressure shares and hands back at save time. Saving deletes alarms under the old flag and
 * writes each time with one new UUID flag and a label that init can parse back.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.activity.settings.adapter.MedicineAdapter;
import vellania.health.adapter.HealthPressureAdapter;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.entity.SelectMedicineEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

public class HealthSettingsDoseActivity2 extends Activity implements View.OnClickListener {
	/**
	 * Used both as the request code for the per-row medicine picker and as the result code this
	 * screen returns to its caller.
	 */
	public static final int REQUEST_ITEM = 1000;
	/**
	 * Request code for picking a medicine name into the etName field rather than into a list row.
	 */
	public static final int REQUEST_SELECT_MEDICINE = 2000;
	private ImageView mBtnLeft;
	private TextView mSelectMedicine;
	private ListView mListView;
	private ImageView mDoseMonday;
	private ImageView mDoseTuesday;
	private ImageView mDoseWednesday;
	private ImageView mDoseThursday;
	private ImageView mDoseFriday;
	private ImageView mDoseSaturday;
	private ImageView mDoseSunday;
	private Spinner mSpinnerNum;
	private ArrayAdapter<CharSequence> adapter2;
	/**
	 * Daily times as "HH:mm" strings, one alarm per entry; the same list object is passed to
	 * mPressure, so edits made through the adapter are what save reads back.
	 */
	private List<String> mTimesList = new ArrayList<String>();
	/**
	 * Flag of the alarm group being edited; when non-empty, those alarms are deleted before the
	 * new ones are written.
	 */
	private String mFlag = "";
	private boolean isFirst = false;
	/**
	 * Mask written onto saved alarms; updateRepeat copies mNewDaysOfWeek into it after every
	 * toggle, so the two stay equal.
	 */
	private Alarm.DaysOfWeek mDaysOfWeek = new Alarm.DaysOfWeek(0);
	/**
	 * Mask the day buttons toggle and that save validation checks.
	 */
	private Alarm.DaysOfWeek mNewDaysOfWeek = new Alarm.DaysOfWeek(0);
	/**
	 * Nothing in this class reassigns it, so saveAlarm goes through Alarms.addAlarm.
	 */
	private int mId = -1;

	TextView tvAdd;
	ListView lvMedicine;
	TextView tvSave;
	MedicineAdapter mAdapter;

	Spinner mSpinnerUnit;

	private EditText etName;
	private EditText mDose;
	private String medicineName = "";

	/**
	 * Weekday bitmask from the "repeat" extra; the default 0 leaves every day unset.
	 */
	int repeat;

	/**
	 * Medicines shared with MedicineAdapter; each row view's tag holds its index into this list as
	 * a string.
	 */
	private List<SelectMedicineEntity> mMList = new ArrayList<SelectMedicineEntity>();

	HealthPressureAdapter mPressure;

	List<ImageView> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_settings_dose2);
		ActivityControlUtils.getInstance().addActivity(this);
		findView();
		init();
		initAdapter();
		setListener();

	}

	/**
	 * The unit spinner's positions are what SelectMedicineEntity stores, and saveAlarm maps them
	 * back to unit text with getItemAtPosition.
	 */
	private void initAdapter() {
		ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this, R.array.menu_unit, android.R.layout.simple_spinner_item);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerUnit.setAdapter(arrayAdapter);

		mAdapter = new MedicineAdapter(mMList, this) {
			@Override
			public void selected(View view, int position) {
				// The size check skips a tag that no longer points at an item, such as after a
				// removal.
				int medicinePostion = Integer.parseInt(view.getTag().toString());
				if (medicinePostion < mMList.size()) {
					mMList.get(medicinePostion).setPosition(position);
				}
			}

			@Override
			public void remove(View view) {
				// Removes the row, then, when the launching intent had "from" equal to "item",
				// returns "isdelete" and the original row position as the result.
				int medicinePostion = Integer.parseInt(view.getTag().toString());
				mMList.remove(medicinePostion);
				mAdapter.notifyDataSetChanged();

				String from = getIntent().getStringExtra("from");
				int row = getIntent().getIntExtra("position", -1);
				if ("item".equals(from)) {
					Intent intent = new Intent(HealthSettingsDoseActivity2.this, HealthSettingsActivity.class);

					intent.putExtra("isdelete", "yes");
					intent.putExtra("position", row);
					setResult(REQUEST_ITEM, intent);
				}
				// Recomputed after every change because the list is sized to the total height of
				// its rows.
				setListViewHeightBasedOnChildren(lvMedicine);
			}

			@Override
			public void numEditAfter(View view, String s) {
				int medicinePostion = Integer.parseInt(view.getTag().toString());
				if (medicinePostion < mMList.size()) {
					mMList.get(medicinePostion).setNumber(s);
				}
			}

			@Override
			public void nameEditAfter(View view, String s) {
				int medicinePostion = Integer.parseInt(view.getTag().toString());
				if (medicinePostion < mMList.size()) {
					mMList.get(medicinePostion).setMedicineName(s);
				}
			}

			@Override
			public void click(View view) {
				// Opens the picker for this row; the chosen name comes back through
				// onActivityResult under REQUEST_ITEM with the same "position".
				int medicinePostion = Integer.parseInt(view.getTag().toString());

				Intent intent = new Intent(HealthSettingsDoseActivity2.this, HealthSettingsSelectMedicineActivity2.class);
				intent.putExtra("position", medicinePostion);

				startActivityForResult(intent, REQUEST_ITEM);
			}
		};
		lvMedicine.setAdapter(mAdapter);

		setListViewHeightBasedOnChildren(lvMedicine);
	}

	private void findView() {

		mSpinnerUnit = (Spinner) findViewById(R.id.spinnerUnits);
		tvAdd = (TextView) findViewById(R.id.tv_add);
		lvMedicine = (ListView) findViewById(R.id.lv_Medicine);
		tvSave = (TextView) findViewById(R.id.tv_save);
		etName = (EditText) findViewById(R.id.et_name);
		mDose = (EditText) findViewById(R.id.et_num);

		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		mSelectMedicine = (TextView) findViewById(R.id.select_medicine);
		mListView = (ListView) findViewById(R.id.listView);

		mSpinnerNum = (Spinner) findViewById(R.id.spinnerNum);

		mDoseMonday = (ImageView) findViewById(R.id.doseMonday);
		mDoseTuesday = (ImageView) findViewById(R.id.doseTuesday);
		mDoseWednesday = (ImageView) findViewById(R.id.doseWednesday);
		mDoseThursday = (ImageView) findViewById(R.id.doseThursday);
		mDoseFriday = (ImageView) findViewById(R.id.doseFriday);
		mDoseSaturday = (ImageView) findViewById(R.id.doseSaturday);
		mDoseSunday = (ImageView) findViewById(R.id.doseSunday);

		// Entry i of this spinner stands for i + 1 daily times, as onItemSelected computes.
		adapter2 = ArrayAdapter.createFromResource(this, R.array.menu_num, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerNum.setAdapter(adapter2);

	}

	private void setListener() {

		tvAdd.setOnClickListener(this);
		mBtnLeft.setOnClickListener(this);
		mSelectMedicine.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		mSpinnerNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting index p yields p + 1 times, all set to the current HH:mm; for example
				// index 2 at 08:15 gives three "08:15" entries.
				System.out.println("选中的=" + position);
				// When the count is unchanged the existing times, such as those loaded in init,
				// are kept instead of being reset.
				if (position + 1 == mTimesList.size()) {
					return;
				}
				mTimesList.clear();
				int num = position + 1;
				SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
				String mHours = timeFormat.format(Calendar.getInstance().getTime());

				for (int i = 0; i < num; i++) {
					mTimesList.add(mHours);
				}

				mPressure.setData(mTimesList);
				mPressure.notifyDataSetChanged();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Don't need to do anything here
			}
		});

		mDoseMonday.setOnClickListener(this);
		mDoseTuesday.setOnClickListener(this);
		mDoseWednesday.setOnClickListener(this);
		mDoseThursday.setOnClickListener(this);
		mDoseFriday.setOnClickListener(this);
		mDoseSaturday.setOnClickListener(this);
		mDoseSunday.setOnClickListener(this);
	}

	/**
	 * Intent extras may be absent; without a "time" extra the list starts with the current time.
	 */
	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			mFlag = intent.getStringExtra("flag");
			String time = intent.getStringExtra("time");
			String name = intent.getStringExtra("name");
			repeat = intent.getIntExtra("repeat", 0);

			// Labels written by saveAlarm contain one segment per medicine, "name,
			// <num><unit>♥<num>♥<unit position>  ;". For example "A,  2X♥2♥1  ;" gives name "A",
			// number "2" and position 1.
			if (!TextUtils.isEmpty(name) && name.contains("♥")) {
				String medicineSplit[] = name.split("  ;");
				for (int i = 0; i < medicineSplit.length; i++) {
					String[] medicineArray = medicineSplit[i].split("♥");
					String medicineName = medicineArray[0].split(",  ")[0];
					String number = medicineArray[1];
					// The "0" prefix makes an empty position parse as 0; "1" becomes "01", which
					// is 1.
					int position = Integer.parseInt("0" + medicineArray[2]);
					SelectMedicineEntity medicine4 = new SelectMedicineEntity(medicineName, position, number);
					mMList.add(medicine4);
				}
			} else if (!TextUtils.isEmpty(name)) {
				String medicineSplit[] = name.split(";");
				for (int i = 0; i < medicineSplit.length; i++) {
					String[] medicineArray = medicineSplit[i].split(",");
					SelectMedicineEntity medicine4 = new SelectMedicineEntity();
					medicine4.setMedicineName(medicineArray[0]);
					mMList.add(medicine4);
				}
			}
			if (!TextUtils.isEmpty(time)) {
				// Times are space-separated; "08:00 20:00" selects spinner index 1 and loads two
				// times, and empty tokens from doubled spaces are skipped.
				String timeSplit[] = time.split(" ");
				if (timeSplit.length > 0) {
					mTimesList.clear();
				}
				mSpinnerNum.setSelection(timeSplit.length - 1, true);
				for (int i = 0; i < timeSplit.length; i++) {
					if (TextUtils.isEmpty(timeSplit[i])) {
						continue;
					}
					mTimesList.add(timeSplit[i]);
				}
			} else {
				mTimesList.add(DStringTools.getCurrentTime());
			}
			mDaysOfWeek.set(new Alarm.DaysOfWeek(repeat));
			mNewDaysOfWeek.set(new Alarm.DaysOfWeek(repeat));
		}

		mPressure = new HealthPressureAdapter(HealthSettingsDoseActivity2.this, mTimesList);
		mListView.setAdapter(mPressure);

		// Draws all seven day buttons from the loaded mask.
		mList = new ArrayList<ImageView>();
		for (int i = 0; i < 7; i++) {
			updateRepeatBtn(i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLeft:
				finish();
				break;
			case R.id.tv_add:
				addMedicine();
				break;
			// With an empty list the edit fields must hold a complete medicine, which becomes the
			// only item. With items present, a filled pair of fields is appended and a partial one
			// is ignored. Every item then needs a name and a number, and at least one weekday must
			// be set.
			case R.id.tv_save:
				medicineName = etName.getText().toString();
				if (mMList.size() <= 0) {
					if ("".equals(medicineName)) {
						Toast.makeText(this, "药品名字为空", Toast.LENGTH_SHORT).show();
						return;
					}

					if ("".equals(mDose.getText().toString())) {
						Toast.makeText(this, "单次用量为空", Toast.LENGTH_SHORT).show();
						return;
					}
					SelectMedicineEntity medicinea = new SelectMedicineEntity(medicineName, mSpinnerUnit.getSelectedItemPosition(), mDose.getText().toString());
					if (mNewDaysOfWeek.isSet(0) == false && mNewDaysOfWeek.isSet(1) == false &&
							mNewDaysOfWeek.isSet(2) == false && mNewDaysOfWeek.isSet(3) == false &&
							mNewDaysOfWeek.isSet(4) == false && mNewDaysOfWeek.isSet(5) == false
							&& mNewDaysOfWeek.isSet(6) == false) {
						Toast.makeText(this, "请设置服药周期", Toast.LENGTH_SHORT).show();
						return;
					}
					mMList.add(medicinea);

				} else if (!"".equals(medicineName) && !"".equals(mDose.getText().toString())) {
					SelectMedicineEntity medicine = new SelectMedicineEntity(medicineName, mSpinnerUnit.getSelectedItemPosition(), mDose.getText().toString());
					if (mNewDaysOfWeek.isSet(0) == false && mNewDaysOfWeek.isSet(1) == false &&
							mNewDaysOfWeek.isSet(2) == false && mNewDaysOfWeek.isSet(3) == false &&
							mNewDaysOfWeek.isSet(4) == false && mNewDaysOfWeek.isSet(5) == false
							&& mNewDaysOfWeek.isSet(6) == false) {
						Toast.makeText(this, "请设置服药周期", Toast.LENGTH_SHORT).show();
						return;
					}
					mMList.add(medicine);
				}

				for (SelectMedicineEntity m : mMList) {
					if ("".equals(m.getMedicineName()) || m.getMedicineName() == null) {
						Toast.makeText(this, "请输入药名", Toast.LENGTH_SHORT).show();
						return;
					}
					if ("".equals(m.getNumber()) || m.getNumber() == null) {
						Toast.makeText(this, "请输入用量", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (mNewDaysOfWeek.isSet(0) == false && mNewDaysOfWeek.isSet(1) == false &&
						mNewDaysOfWeek.isSet(2) == false && mNewDaysOfWeek.isSet(3) == false &&
						mNewDaysOfWeek.isSet(4) == false && mNewDaysOfWeek.isSet(5) == false
						&& mNewDaysOfWeek.isSet(6) == false) {
					Toast.makeText(this, "请设置服药周期", Toast.LENGTH_SHORT).show();
					return;
				}
				// Clears the alarms being edited so that the loop below writes the full
				// replacement set.
				if (!TextUtils.isEmpty(mFlag)) {
					HealthSettingsLogic.delAlarmsByFlag(this, mFlag);
				}
				/*先删除该闹钟,在重复循环保存*/
				List<String> times = mPressure.getData();
				// One UUID is shared by every alarm of this save, so a later edit can remove the
				// whole group with delAlarmsByFlag.
				String flag = UUID.randomUUID().toString();
				for (int i = 0; i < times.size(); i++) {
					saveAlarm(times.get(i), flag);
				}

				setResult(REQUEST_ITEM,new Intent(this,HealthSettingsActivity.class));
				MainActivity.isRefush = true;
				finish();
				break;
			case R.id.select_medicine:
				startActivityForResult(new Intent(this, HealthSettingsSelectMedicineActivity2.class), REQUEST_SELECT_MEDICINE);
				break;

			// Index 0 is Monday through 6 for Sunday; each click flips that bit and then redraws
			// only that button.
			case R.id.doseMonday:
				updateRepeat(0);
				updateRepeatBtn(0);
				break;
			case R.id.doseTuesday:
				updateRepeat(1);
				updateRepeatBtn(1);
				break;
			case R.id.doseWednesday:
				updateRepeat(2);
				updateRepeatBtn(2);
				break;
			case R.id.doseThursday:
				updateRepeat(3);
				updateRepeatBtn(3);
				break;
			case R.id.doseFriday:
				updateRepeat(4);
				updateRepeatBtn(4);
				break;
			case R.id.doseSaturday:
				updateRepeat(5);
				updateRepeatBtn(5);
				break;
			case R.id.doseSunday:
				updateRepeat(6);
				updateRepeatBtn(6);
				break;
		}
	}

	/**
	 * Validates the edit fields, appends the medicine, clears the inputs, resets the unit to the
	 * first entry and regrows the list.
	 */
	private void addMedicine() {
		medicineName = etName.getText().toString();
		if ("".equals(medicineName)) {
			Toast.makeText(this, "药品名字为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if ("".equals(mDose.getText().toString())) {
			Toast.makeText(this, "单次用量为空", Toast.LENGTH_SHORT).show();
			return;
		}
		SelectMedicineEntity medicine = new SelectMedicineEntity(medicineName, mSpinnerUnit.getSelectedItemPosition(), mDose.getText().toString());

		mMList.add(medicine);
		etName.setText("");
		mDose.setText("");
		mSpinnerUnit.setSelection(0);
		//刷新listview
		mAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(lvMedicine);
	}

	private void addMedicine2() {
		medicineName = etName.getText().toString();
		if ("".equals(medicineName)) {
			Toast.makeText(this, "药品名字为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if ("".equals(mDose.getText().toString())) {
			Toast.makeText(this, "单次用量为空", Toast.LENGTH_SHORT).show();
			return;
		}
		SelectMedicineEntity medicine = new SelectMedicineEntity(medicineName, mSpinnerUnit.getSelectedItemPosition(), mDose.getText().toString());
		mMList.add(medicine);
	}

	/**
	 * Splits "HH:mm" on ":", so "07:30" gives hour 7 and minutes 30, and labels the alarm with
	 * every medicine in mMList; returns what Alarms.addAlarm or setAlarm returns.
	 */
	private long saveAlarm(String time, String flag) {
		String timeSplit[] = time.split(":");

		Alarm alarm = new Alarm();
		alarm.id = mId;
		alarm.enabled = true;
		alarm.hour = Integer.valueOf(timeSplit[0]);
		alarm.minutes = Integer.valueOf(timeSplit[1]);
		alarm.daysOfWeek = mDaysOfWeek;
		alarm.vibrate = false;

		StringBuffer sb2 = new StringBuffer();
		for (int i = 0; i < mMList.size(); i++) {
			String medicineName = mMList.get(i).getMedicineName();
			String num = "" + mMList.get(i).getNumber();
			int position = mMList.get(i).getPosition();
			String itemAtPosition = mSpinnerUnit.getItemAtPosition(position).toString();
			// With number "2" and unit text "X" at position 1 this yields "2X♥2♥1", appended as
			// "name,  2X♥2♥1  ;", the format init parses.
			String number = num + itemAtPosition + "♥" + num + "♥" + position;
			sb2.append(medicineName + ",  " + number + "  ;");
		}
		alarm.label = sb2.toString();



		// Uses the device's default alarm ringtone.
		alarm.alert = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM);
		alarm.type = 1;
		alarm.flag = flag;
		alarm.username = SharedPreferencesUtil.getInstance(this).getPhone2();
		MyLogger.i("保存闹钟的手机",alarm.toString());
		if (mId == -1) {
			return Alarms.addAlarm(this, alarm);
		} else {
			return Alarms.setAlarm(this, alarm);
		}
	}

	/**
	 * Flips one weekday bit in mNewDaysOfWeek and copies the whole mask into mDaysOfWeek.
	 */
	private void updateRepeat(int index) {
		if (mNewDaysOfWeek.isSet(index) == false) {
			mNewDaysOfWeek.set(index, true);
		} else {
			mNewDaysOfWeek.set(index, false);
		}
		mDaysOfWeek.set(mNewDaysOfWeek);
	}

	/**
	 * Picks the true or false drawable for that day from the bit in mNewDaysOfWeek.
	 */
	private void updateRepeatBtn(int index) {
		switch (index) {
			case 0:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseMonday.setBackgroundResource(R.drawable.monday_true);
				} else {
					mDoseMonday.setBackgroundResource(R.drawable.monday_false);
				}
				break;
			case 1:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseTuesday.setBackgroundResource(R.drawable.tuesday_true);
				} else {
					mDoseTuesday.setBackgroundResource(R.drawable.tuesday_false);
				}
				break;
			case 2:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseWednesday.setBackgroundResource(R.drawable.wednesday_true);
				} else {
					mDoseWednesday.setBackgroundResource(R.drawable.wednesday_false);
				}
				break;
			case 3:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseThursday.setBackgroundResource(R.drawable.thursday_true);
				} else {
					mDoseThursday.setBackgroundResource(R.drawable.thursday_false);
				}
				break;
			case 4:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseFriday.setBackgroundResource(R.drawable.friday_true);
				} else {
					mDoseFriday.setBackgroundResource(R.drawable.friday_false);
				}
				break;
			case 5:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseSaturday.setBackgroundResource(R.drawable.saturday_true);
				} else {
					mDoseSaturday.setBackgroundResource(R.drawable.saturday_false);
				}
				break;
			case 6:
				if (mNewDaysOfWeek.isSet(index)) {
					mDoseSunday.setBackgroundResource(R.drawable.sunday_true);
				} else {
					mDoseSunday.setBackgroundResource(R.drawable.sunday_false);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 0 is Activity.RESULT_CANCELED; returning here keeps data, which may
		// then be null, from being read.
		if (resultCode == 0) {
			return;
		}
		switch (requestCode) {
			case REQUEST_SELECT_MEDICINE:
				medicineName = data.getStringExtra("medicine");
				etName.setText("" + medicineName);
				break;

			// Renames the row whose index the picker echoes back in "position".
			case REQUEST_ITEM:
				medicineName = data.getStringExtra("medicine");
				int position = data.getIntExtra("position", -1);
				if (position != -1) {
					SelectMedicineEntity item = (SelectMedicineEntity) mAdapter.getItem(position);
					item.setMedicineName(medicineName);
					mAdapter.notifyDataSetChanged();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Measures every row with unspecified constraints, since measure(0, 0) passes UNSPECIFIED, and
	 * sets the ListView height to the sum plus the dividers between rows. Three rows of 100 px
	 * with a 2 px divider give 300 + 2 * 2 = 304; an empty adapter gives 0 because max(0, -1) is
	 * 0.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) {
			return;
		}
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}


}
