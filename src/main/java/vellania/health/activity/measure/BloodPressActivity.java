/*
 * Collects one blood pressure reading (high, low, pulse) plus a timestamp, caps each value while
 * it is typed and checks minimums and high above low on submit. A valid reading is sent as JSON by
 * the InitThread AsyncTask. On Status 0 the typed values and the server's analysis go back to the
 * launching activity through setResult(1000) before the screen closes. The submit button is
 * disabled for the whole request, and every rejection or failed response enables it again.
 */
package vellania.health.activity.measure;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DateTimePickDialogUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BloodPressActivity extends Activity implements View.OnClickListener {

	private ImageView mBtnLeft;
	private Button mBtnSubmit, mBtnAdd;
	private TextView mTextDate;
	private EditText mEditHighPressure, mEditLowPressure, mEditHeartbeat,mEditMark;
	private WaitDialog mDialog;
	/**
	 * Upper marks are enforced while typing; lower marks are checked only on submit and reject a
	 * value equal to the mark, so high 60 fails and 61 passes.
	 */
	private int HIGH_MAX_MARK = 280;
	private int HIGH_MIN_MARK = 60;
	private int LOW_MAX_MARK = 200;
	private int LOW_MIN_MARK = 40;
	private int HEART_MAX_MARK = 200;
	private int HEART_MIN_MARK = 20;

	/**
	 * Set once in init; submit sends mTextDate's current text, which the date picker may have
	 * replaced.
	 */
	String mDateTime = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_blood_press);

		ActivityControlUtils.getInstance().addActivity(this);
		findView();
		setListener();
		init();
	}

	private void findView() {
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mTextDate = (TextView) findViewById(R.id.textDate);
		mEditHighPressure = (EditText) findViewById(R.id.editHighPressure);
		mEditLowPressure = (EditText) findViewById(R.id.editLowPressure);
		mEditHeartbeat = (EditText) findViewById(R.id.editHeartbeat);
		mEditMark = (EditText) findViewById(R.id.editMark);
		mBtnAdd = (Button) findViewById(R.id.btnAdd);
		mEditHighPressure.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text returns early so Integer.valueOf never parses an empty string, for
				// example after the field is cleared.
				if (s.length() == 0)
					return;
				// Typing 281 replaces the text with 280; that setText fires this watcher again,
				// which sees 280, not above the cap, and stops.
				if (Integer.valueOf(s.toString()) > HIGH_MAX_MARK) {
					mEditHighPressure.setText(String.valueOf(HIGH_MAX_MARK));
					// Puts the cursor back after the last digit once the text has been replaced.
					Selection.setSelection(mEditHighPressure.getText(),mEditHighPressure.getText().length());
					Toast.makeText(BloodPressActivity.this, "高压值不能超过"+ HIGH_MAX_MARK, Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEditLowPressure.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					return;
				
				if (Integer.valueOf(s.toString()) > LOW_MAX_MARK) {
					mEditLowPressure.setText(String.valueOf(LOW_MAX_MARK));
					Selection.setSelection(mEditLowPressure.getText(),mEditLowPressure.getText().length());
					Toast.makeText(BloodPressActivity.this, "低压值不能超过"+LOW_MAX_MARK, Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mEditHeartbeat.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0)
					return;
				
				if (Integer.valueOf(s.toString()) > HEART_MAX_MARK) {
					// The literal 200 written here equals HEART_MAX_MARK, so the two move
					// together.
					mEditHeartbeat.setText("200");
					Selection.setSelection(mEditHeartbeat.getText(),mEditHeartbeat.getText().length());
					Toast.makeText(BloodPressActivity.this, "脉搏值不能超过"+HEART_MAX_MARK, Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * All four views share the single onClick below, which tells them apart by view ID.
	 */
	private void setListener() {
		mBtnLeft.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		mTextDate.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
	}

	private void init() {
		// Created here so it exists before any submit starts InitThread, whose onPreExecute shows
		// it.
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		// This formatted text is also the value later sent as dateTime.
		SimpleDateFormat simFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		mDateTime = simFormat.format(new Date());
		mTextDate.setText(mDateTime);

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btnLeft) {
			this.finish();
		} else if (i == R.id.btnSubmit) {
			// Blocks a second submit while one is pending; each early return below and each
			// non-success result re-enables it.
			mBtnSubmit.setClickable(false);
			String tempHigh = mEditHighPressure.getText().toString().trim();
			String tempLow = mEditLowPressure.getText().toString().trim();
			String tempHeart = mEditHeartbeat.getText().toString().trim();
			// The 0 prefix makes an empty field parse as 0 instead of throwing, and 120 becomes
			// 0120, still 120; the empty-string checks below still reject empty fields.
			int high = Integer.valueOf("0" + tempHigh);
			int low = Integer.valueOf("0" + tempLow);
			int heartReat = Integer.valueOf("0" + tempHeart);
			MyLogger.i("high", "high=" + high + "low=" + low + "heart="
					+ heartReat);
			// Only the first failing check is reported; high 120 with low 130 passes all three
			// minimums but stops at the high-above-low check.
			if ("".equals(tempHigh) || high <= HIGH_MIN_MARK) {
				Toast.makeText(this, "请正确填写高压值", Toast.LENGTH_SHORT).show();
				mBtnSubmit.setClickable(true);
				return;
			} else if ("".equals(tempLow) || low <= LOW_MIN_MARK) {
				Toast.makeText(this, "请正确填写低压值", Toast.LENGTH_SHORT).show();
				mBtnSubmit.setClickable(true);
				return;
			} else if ("".equals(tempHeart) || heartReat <= HEART_MIN_MARK) {
				Toast.makeText(this, "请正确填写脉搏值", Toast.LENGTH_SHORT).show();
				mBtnSubmit.setClickable(true);
				return;
			} else if (high <= low) {
				Toast.makeText(this, "高压值要高于低压值", Toast.LENGTH_SHORT).show();
				mBtnSubmit.setClickable(true);
				return;
			}
			SharedPreferencesUtil util = SharedPreferencesUtil.getInstance(this);
			String phone = util.getPhone();
			String strUrl = UrlConstant.getBloodPress;
			Map<String, String> map = new HashMap<String, String>();
			// The md5 argument makes doInBackground use postHeaderRequest instead of postRequest.
			InitThread thread = new InitThread("md5");
			map.put("userName", phone);
			map.put("ArchivesCode", SharedPreferencesUtil.getInstance(this).getArchivesCode());
			map.put("dateTime", mTextDate.getText().toString());
			MyLogger.i("dateTime","dateTime=" + mTextDate.getText().toString());
			map.put("highPress", String.valueOf(high));
			map.put("lowPress", String.valueOf(low));
			map.put("pulse", String.valueOf(heartReat));
			// Argument order URL, method name, JSON body matches how doInBackground reads arg0[0],
			// arg0[1] and arg0[2].
			thread.execute(strUrl, "PostBloodPress", GsonTools.getMapJson(map));
		} else if (i == R.id.textDate) {
			DateTimePickDialogUtil dateTimePickDialog = new DateTimePickDialogUtil(
					BloodPressActivity.this, "");
			// The picker writes the chosen date and time straight into mTextDate.
			dateTimePickDialog.showdateTimePicKDialog(mTextDate, -1, null);
		}
	}

	/**
	 * Passes strResult and the parsed map from the background thread to onPostExecute on the UI
	 * thread through its fields.
	 */
	public class InitThread extends AsyncTask<Object, Object, Object> {

		String strResult = "";
		Map<String, Object> map;
		String md5 = "";

		/**
		 * Leaves md5 empty, which selects plain postRequest.
		 */
		public InitThread() {
		}

		public InitThread(String md5) {
			this.md5 = md5;
		}

		@Override
		protected void onPreExecute() {
			mDialog.show();
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			HttpGetPost post = new HttpGetPost();
			// Any exception is caught, so strResult stays empty, map stays null, and onPostExecute
			// shows the connection error.
			try {
				MyLogger.i("attention", "---" + arg0[0].toString()
						+ arg0[1].toString() + "=" + arg0[2].toString());
				if (md5.equals("md5")) {
					strResult = post.postHeaderRequest(arg0[0].toString(),
							arg0[1].toString(), arg0[2].toString());
				} else {
					strResult = post.postRequest(arg0[0].toString(),
							arg0[1].toString(), arg0[2].toString());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty or null response is not parsed, which leaves map null.
			if (strResult != null && !"".equals(strResult)) {
				map = GsonTools.getMapData(strResult);
			}
			MyLogger.i("strResult", "---" + strResult);
			return arg0;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Dismissed before any branch, so the wait dialog closes on success and on failure
			// alike.
			mDialog.dismiss();
			if (map != null) {
				// String.valueOf turns a missing Status into the text null, which falls through to
				// the analysis-failed branch.
				String status = String.valueOf(map.get("Status"));
				if ("0".equals(status)) {
					// Re-parses the edit texts with the same 0 prefix used on submit.
					String tempHigh = "0" + mEditHighPressure.getText();
					String tempLow = "0" + mEditLowPressure.getText();
					String tempHeart = "0" + mEditHeartbeat.getText();
					int high = Integer.valueOf(tempHigh);
					int low = Integer.valueOf(tempLow);
					int heartReat = Integer.valueOf(tempHeart);
					Intent intent = new Intent();
					intent.putExtra("DatePressure", mTextDate.getText() + "");
					intent.putExtra("HighPressure", high + "");
					intent.putExtra("LowPressure", low + "");
					intent.putExtra("Heartbeat", heartReat + "");
					// Appending an empty string turns a key missing from the response into the
					// text null instead of a null extra.
					intent.putExtra("BloodLevel", map.get("BloodLevel") + "");
					intent.putExtra("BloodValue", map.get("BloodValue") + "");
					intent.putExtra("Advice", map.get("Advice") + "");
					intent.putExtra("HeartRateevel", map.get("HeartRateevel") + "");

					// The launching activity receives code 1000 with these String extras in
					// onActivityResult.
					setResult(1000, intent);
					BloodPressActivity.this.finish();
				}else if ("2".equals(status)){
					mBtnSubmit.setClickable(true);
					Toast.makeText(BloodPressActivity.this, "时间冲突", Toast.LENGTH_SHORT).show();
				}else {
					mBtnSubmit.setClickable(true);
					Toast.makeText(BloodPressActivity.this, "分析失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null map means the request threw or returned nothing.
				mBtnSubmit.setClickable(true);
				Toast.makeText(BloodPressActivity.this, "连接有误请在确认一次",
						Toast.LENGTH_SHORT).show();
			}

		}

	}
}
