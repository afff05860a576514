/*
 * Hosts a local HTML page that edits a group of type-3 reminder alarms, using WebView callbacks as
 * the channel between page and Java. When the page finishes loading, the stored group's method and
 * message are pushed into it, and its flag is kept. A JavaScript confirm() opens a native time
 * picker and sends the picked time back. A JavaScript alert() delivers the whole schedule: the old
 * group is deleted, new alarms are added under a fresh UUID flag, and the activity finishes with
 * result 1002.
 */
package vellania.health.activity.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.MainActivity;
import vellania.health.R;
import vellania.health.alarm.Alarm;
import vellania.health.alarm.Alarms;
import vellania.health.entity.HealthSettingSugarEntity;
import vellania.health.module.HealthSettingsLogic;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DateTimePickDialogUtil;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.UUID;

public class HealthGaugeSugarActivity extends Activity implements View.OnClickListener{
	private ImageView mBtnLeft;
	private WaitDialog mDialog;
	private WebView webView;
	private Object javascriptBridge;
	/**
	 * Flag of the stored group, read in onPageFinished; the save path deletes alarms with this
	 * flag before adding new ones.
	 */
	private String mFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_settings_sugar);
		ActivityControlUtils.getInstance().addActivity(HealthGaugeSugarActivity.this);
		findView();
		setListener();
		init();
		// Set as soon as the screen opens, so the main screen refreshes even when the user leaves
		// without saving.
		MainActivity.isRefush = true;
	}

	private void findView() {
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		webView = (WebView) findViewById(R.id.sugar_web);
	}

	private void setListener() {
		mBtnLeft.setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void init() {
		mDialog = new WaitDialog(HealthGaugeSugarActivity.this, "正在加载...", R.drawable.waiting_gif);
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		webView.loadUrl("file:///android_asset/settings_sugar.html"); // 加载本地的HTML页面
		// Exposed to the page as "settings_sugar"; show() is called from JavaScript off the UI
		// thread, so it posts to the main looper before touching the WebView.
		javascriptBridge = new Object() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void show() {
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					public void run() {
						MyLogger.i("通知", "调用了该方法");
						webView.loadUrl("javascript:_valiDateTime()");
					}
				});
			}
		};
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsConfirm(WebView view, String url, final String message, JsResult result) {
				// The confirm message is "key,initialTime": msg[1] seeds the picker, and msg[0] is
				// passed back to _valiDate unquoted, as a JavaScript expression.
				String[] msg = message.split(",");
				DateTimePickDialogUtil dat = new DateTimePickDialogUtil(HealthGaugeSugarActivity.this, msg[1]);
				TextView txtTime = new TextView(HealthGaugeSugarActivity.this);
				dat.showdateTimePicKDialog(txtTime, 0, new DateTimePickDialogUtil.onTimeDialogListener() {
					@Override
					public void onSureClick(String time) {
						String[] msg = message.split(",");
						webView.loadUrl("javascript:_valiDate(" + msg[0] + ",'" + time + "')");
						HealthSettingsLogic.getSugarInfo(HealthGaugeSugarActivity.this,
								SharedPreferencesUtil.getInstance(HealthGaugeSugarActivity.this).getPhone2());
					}

					@Override
					public void onCancleClick() {
					}
				});
				// Confirmed at once, so the page's confirm() returns without waiting; the chosen
				// time reaches the page later through _valiDate.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				result.confirm();
				// The page reports an invalid time with the alert text "errortime"; only a toast
				// is shown and the activity stays open.
				if (TextUtils.equals(message, "errortime")) {
					Toast.makeText(getApplicationContext(), "错误时间", Toast.LENGTH_LONG).show();
					return true;
				}
				// 删除已有的
				if (!TextUtils.isEmpty(mFlag)) {
					HealthSettingsLogic.delAlarmsByFlag(HealthGaugeSugarActivity.this, mFlag);
				}
				// An empty message still removes the old group, adds nothing, and closes the
				// screen.
				if (!TextUtils.isEmpty(message)) {
					String flag = UUID.randomUUID().toString();
					saveAlarm(message, flag);
				}
				
				setResult(1002);
				finish();
				return true;
			}
		});
		webView.addJavascriptInterface(javascriptBridge, "settings_sugar");
	}
	//保存闹钟(多个)
	private void saveAlarm(String data,String f) {
		String[] s1 = data.split(";");
		String[] alm = s1[1].split("#");
		for (int i = 0; i < alm.length; i++) {
			String[] alarm = alm[i].split(",");

			Alarm ala = new Alarm();
			ala.id = -1;
			ala.enabled = true;
			ala.hour = Integer.valueOf(alarm[1]);
			ala.minutes = Integer.valueOf(alarm[2]);
			ala.daysOfWeek = new Alarm.DaysOfWeek(Integer.valueOf(alarm[3]));
			ala.vibrate = false;
			ala.label = s1[0];
			ala.alert = RingtoneManager.getActualDefaultRingtoneUri(HealthGaugeSugarActivity.this,
					RingtoneManager.TYPE_ALARM);
			ala.type = 3;
			ala.s_index = Integer.valueOf(alarm[0]);
			ala.flag = f;
			ala.username = SharedPreferencesUtil.getInstance(HealthGaugeSugarActivity.this).getPhone2();

			if (ala.id == -1) {
				Alarms.addAlarm(HealthGaugeSugarActivity.this, ala);
			} else {
				Alarms.setAlarm(HealthGaugeSugarActivity.this, ala);
			}
		}
	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The view stays disabled and the wait dialog shown until the page finishes, so input
			// cannot arrive mid-load.
			mDialog.show();
			view.setEnabled(false);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mDialog.dismiss();
			view.setEnabled(true);
			String username = SharedPreferencesUtil.getInstance(HealthGaugeSugarActivity.this).getPhone2();
			HealthSettingSugarEntity sugarAlarm = HealthSettingsLogic.getSugarAlarm(HealthGaugeSugarActivity.this,
					username);
			// Kept so that a later save can delete this stored group.
			mFlag = sugarAlarm.getFlag();
			String method = sugarAlarm.getMethod();
			String msg = sugarAlarm.getMessage();
			sugarAlarm.getS_index();
			// method and msg are inserted inside single-quoted JavaScript string literals.
			webView.loadUrl("javascript:_localValue('" + method + "','" + msg + "')");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 当WebView收到一个网页里面的连接的时候。（网页里面原本就有的连接）WebView会自己处理，但是如果自己处理的话，需要重写这个方法。
			view.loadUrl(url);
			return true;
		}

		@SuppressLint("NewApi")
		@Override
		public void onReceivedError(WebView arg0, int arg1, String arg2, String arg3) {
			super.onReceivedError(arg0, arg1, arg2, arg3);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		default:
			break;
		}
	}
}
