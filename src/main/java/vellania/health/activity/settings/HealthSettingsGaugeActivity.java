/*
 * Shows a screen whose only handled control is the back button, which finishes it. init builds the
 * wait dialog that InitThread needs, so init has to run before that task executes. InitThread
 * shows the dialog, fetches its first parameter as a URL off the UI thread, reads the
 * "HistoricalData" map from a non-empty response and dismisses the dialog on the UI thread.
 */
package vellania.health.activity.settings;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import vellania.health.R;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.WaitDialog;

import java.util.Map;

public class HealthSettingsGaugeActivity extends Activity implements View.OnClickListener {
	private ImageView mBtnLeft;
	private WaitDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_settings_gauge);
		ActivityControlUtils.getInstance().addActivity(this);
		findView();
		setListener();
		init();
	}

	private void findView() {
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
	}

	private void setListener() {
		mBtnLeft.setOnClickListener(this);
	}

	private void init() {
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		}
	}


	public class InitThread extends AsyncTask<Object, Object, Object> {
		String strResult = "";
		Map<String, Object> map;

		@Override
		protected void onPreExecute() {
			mDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// params[0] is converted with toString and passed to getRequest as the request
			// address.
			strResult = new HttpGetPost().getRequest(params[0].toString());
			if (strResult != null && !"".equals(strResult)) {
				// Parsing runs only for a non-null, non-empty response; otherwise map stays null.
				map = (Map<String, Object>) GsonTools.getMapData(strResult)
						.get("HistoricalData");


			}
			System.out.println(strResult);
			return params;
		}

		@Override
		protected void onPostExecute(Object result) {
			mDialog.dismiss();
		}
	}
}
