/*
 * Collects a name and an 18-character ID number, then sends them with the phone number held in
 * preferences as a signed registration request. On success it saves the returned profile and
 * closes. onCreate wires the views and listeners, then init loads the wait dialog and the phone
 * number, which registerNew needs before any click can send. The request runs on an IO thread and
 * its result comes back on the main thread. There the dialog is closed and either the profile is
 * stored or the server's message is shown.
 */
package vellania.health.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.module.EventMessage;
import vellania.health.module.RegisterBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.BaseToast;
import vellania.health.utils.CommentUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.LoginOrOutUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private TextView mBtnLeft;
	private Button mBtnRegister;
	public EditText mEditNick;
	public EditText mIdCardName;
	private WaitDialog mDialog;
	/**
	 * Shared preferences store that supplies the phone number and receives the profile fields
	 * after a successful registration.
	 */
	private SharedPreferencesUtil spUtil;
	private String phone;
	/**
	 * Archive code from the last successful response; whether it is empty decides which user type
	 * is stored.
	 */
	private String archivesCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		spUtil = SharedPreferencesUtil.getInstance(this);
		findView();
		setListener();
		init();
	}

	private void findView() {
		mBtnLeft = (TextView) findViewById(R.id.btnLeft);
		mBtnRegister = (Button) findViewById(R.id.btnRegister);
		mEditNick = (EditText) findViewById(R.id.editNick);
		mIdCardName = (EditText) findViewById(R.id.id_card_name);
	}

	private void setListener() {
		mBtnLeft.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
	}

	private void init() {
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		phone = spUtil.getPhone();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			// Every stored preference is wiped before going back to login, so the login screen
			// starts from empty settings.
			spUtil.clear();
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.btnRegister:
			// Checks run in order and stop at the first failure: empty name, then empty ID, then a
			// length other than 18. So "12345" shows the incorrect-ID toast, and only exactly 18
			// characters sends the request.
			String sfz=mIdCardName.getText().toString();
			if (TextUtils.isEmpty(mEditNick.getText().toString())) {
				BaseToast.show2(this, "姓名不能为空");
			} else if (TextUtils.isEmpty(sfz)) {
				BaseToast.show2(this, "身份证号不能为空");
			} else if (sfz.length() ==18) {
				// The dialog is shown here and dismissed in both onError and onNext, so a finished
				// request closes it either way.
				mDialog.show();
				registerNew();
			} else {
				BaseToast.show2(this, "身份证号输入不正确");
			}
			break;
		}
	}

	/**
	 * 注册
	 */
	private void registerNew() {
		Map<String, String> map = new HashMap<>();
		map.put("userName", mEditNick.getText().toString());
		map.put("userPhone", phone);
		map.put("icard", mIdCardName.getText().toString());
		// The signature is built from the JSON of the same map that is sent, plus the timestamp
		// and nonce sent with it, so all three must come from this one call.
		String mapJson = GsonTools.getMapJson(map);
		String timeSame = CommentUtil.getTimeSame();
		String nonce = CommentUtil.nonceNumber();
		String signature = CommentUtil.splicing(mapJson, timeSame, nonce);
		// subscribeOn puts the network call on an IO thread, and observeOn delivers results on the
		// main thread so the dialog, toasts and finish can touch the UI.
		RetrofitHelper.getBaseServer()
				.registerNew(timeSame, nonce, signature, map)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<RegisterBean>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mDialog.dismiss();
						Log.e("aaa",String.valueOf(e.getMessage()));
						Toast.makeText(RegisterActivity.this, "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onNext(RegisterBean registerBean) {
						mDialog.dismiss();
						if (registerBean != null) {
							if (registerBean.isIsOK()) {
								String dataStr = registerBean.getData();
								// The data field arrives as a JSON string and is parsed a second
								// time into the profile bean.
								RegisterBean.DataBean dataBean = new Gson().fromJson(dataStr, RegisterBean.DataBean.class);
								archivesCode = dataBean.getArchivesCode();
								// An empty archive code leaves any code stored earlier in place.
								if (!TextUtils.isEmpty(archivesCode)) {
									spUtil.setArchivesCode(dataBean.getArchivesCode());
								}
								String nickName = dataBean.getNickName();
								String gender = dataBean.getGender();
								String userId = dataBean.getUserId();
								spUtil.setUserImage(dataBean.getImageUrl());
								spUtil.setUserName(nickName);
								spUtil.setUserId(userId);
								if (!TextUtils.isEmpty(gender)) {
									spUtil.setSex(gender);
								} else {
									// A missing gender is stored as this fixed placeholder, so the
									// sex preference is always written.
									spUtil.setSex("一");
								}
								// The user type follows the archive code: "0" when one was
								// returned, "1" when it was not.
								if (TextUtils.isEmpty(archivesCode)) {
									spUtil.setUserType("1");
								} else {
									spUtil.setUserType("0");
								}
								// Login uses the stored phone and a null second argument. An event
								// with code 1005 is then posted before the screen closes.
								LoginOrOutUtils.login(phone, null, nickName, RegisterActivity.this);
								EventBus.getDefault().post(new EventMessage<String>(1005, "5"));
								finish();
							}else {
								// A refused registration keeps the screen open and shows the
								// server's message; a null response only closes the dialog.
								Toast.makeText(RegisterActivity.this,registerBean.getMsg(),Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}
}
