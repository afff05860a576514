/*
 * Collects feedback text and posts it, with the phone stored in shared preferences, to the
 * comments endpoint on a background task. The wait dialog is shown for the duration, and the
 * screen closes only on a success status. init creates the dialog and preferences helper that the
 * submit path uses; running it after setListener works because clicks cannot be delivered until
 * onCreate returns on the main thread.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.Map;

/*意见反馈*/
public class OpinionActivity extends Activity implements View.OnClickListener {

	private TextView mBtnLeft;
	private Button mBtnSubmit;
	private EditText mEditBody;
	private Map<String, Object> mMap;
	private WaitDialog mDialog;
	SharedPreferencesUtil spUtil ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_opinion);
		ActivityControlUtils.getInstance().addActivity(this);
		findView();
		setListener();
		init();
	}

	private void findView() {
		mBtnLeft = (TextView) findViewById(R.id.btnLeft);
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mEditBody = (EditText) findViewById(R.id.editBody);
	}

	private void setListener() {
		mBtnLeft.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}
	private void init(){
        mDialog = new WaitDialog(this,"正在加载...", R.drawable.waiting_gif);
		spUtil = SharedPreferencesUtil.getInstance(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnLeft:
				//返回
				finish();
				break;
			case R.id.btnSubmit:
				// TextUtils.isEmpty only checks length, so text made only of spaces passes and is
				// submitted.
				if (!TextUtils.isEmpty(mEditBody.getText().toString())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("UserName", spUtil.getPhone());
					map.put("Suggestion", mEditBody.getText().toString());
					new NickThread().execute(UrlConstant.getComments, GsonTools.getMapJson(map));
				} else {
					Toast.makeText(this, "意见不能为空，请继续填写", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * The request runs in doInBackground. The parsed reply is handed to onPostExecute through the
	 * map field, not through the return value.
	 */
	public class NickThread extends AsyncTask<Object, Object, Object> {
		String strResult = "";
		Map<String, Object> map;


		@Override
		protected void onPreExecute() {
			mDialog.show();
		}

		@Override
		protected Object doInBackground(Object... objects) {
			HttpGetPost httpGetPost = new HttpGetPost();
			try {
				// A failed request is printed and swallowed, leaving strResult empty and map null,
				// which ends in the failure toast.
				strResult = httpGetPost.postRequest(objects[0].toString(),"PostComments", objects[1].toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parsing happens here to keep JSON work off the UI thread; an empty reply skips
			// parsing and leaves map null.
			if (strResult != null && !"".equals(strResult)) {
				map = GsonTools.getMapData(strResult);
			}
			System.out.println(strResult);
			return objects;
		}


		@Override
		protected void onPostExecute(Object o) {
			mDialog.dismiss();
			if (map != null) {
				// Appending "" turns a missing Status into "null", so only a value whose text is
				// exactly "0" counts as success.
				if ("0".equals(map.get("Status") + "")) {
					OpinionActivity.this.finish();
					Toast.makeText(OpinionActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(OpinionActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(OpinionActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();

			}
		}
	}
}
