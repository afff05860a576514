/*
 * Personal-center screen that shows the signed-in user's name, sex, avatar and phone from
 * SharedPreferencesUtil, then fetches level, points, unit and service name from the server and
 * renders the points as a band-relative progress bar. A fixed list of menu rows, plus a trailing
 * logout row, routes taps to sub-screens. Several of those sub-screens are started for a result,
 * and onActivityResult writes what they return back into the views, preferences and list. The same
 * method drives the avatar flow through camera or gallery, then crop, then an upload in
 * InitThread. UpteThread compares the installed version name with the server's to offer an update.
 */
package vellania.health.activity.center;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.SysApplication;
import vellania.health.activity.AccountActivity;
import vellania.health.activity.center.entity.CenterInfoEntity;
import vellania.health.activity.center.entity.LevelInfo;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.login.LoginActivity;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.entity.UpdataInfo;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.AvatarManager;
import vellania.health.utils.BitmapUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.UpdateUtil;
import vellania.health.utils.WaitDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CenterActivity extends Activity implements View.OnClickListener {
	private WaitDialog mDialog;
	/**
	 * Backing rows for Madapter, in the order built by getList; index 0 is the phone row, which
	 * onActivityResult rewrites after a phone change or account switch.
	 */
	List<CenterInfoEntity> list;
	ListView mListView;
	Madapter adapter;
	SharedPreferencesUtil spUtils;
	ImageView ivBack, mIvhead;
	TextView tvName, tvSex, tvOrganization, tvNowGrade, tvNextGrade, tvGrade,
			tvScore1, tvScore2,tvService;
	TextView tvCellPhoneNum, tvGoToSignIn;
	LinearLayout ltService;
	/**
	 * Read once in findView before getList runs, so the phone row starts with the stored number.
	 */
	String phoneNumb;
	/*------------拍照 截图  Start------------------------*/
	public static final int PHOTO_NUM = 1000; // 拍照标识
	/**
	 * Set from AvatarManager.getPath for a gallery result and then turned into a file URI for
	 * cropping.
	 */
	String mPhotoPath = "";
	/*------------拍照 截图  End------------------------*/
	public static final int CREQUESTCODE = 10;
	public static final int SexRequestCode = 14;//性别请求码
	public static final int SignRequestCode = 15;//签名请求码
	public static final int ChengePhoneCode = 16;//更换手机号界面返回请求码
	private String oldName = null;
	/**
	 * Written on UpteThread's background thread from the server reply; onPostExecute reads the
	 * version from the returned UpdataInfo rather than from these fields.
	 */
	private String version = null;
	private String VersionPath = null;
	/**
	 * Constructed with this activity at field initialisation; go2Update reads the installed
	 * version name from it, and UpteThread uses it to show the update dialog.
	 */
	UpdateUtil updateUtil = new UpdateUtil(this);
	ProgressBar springProgressView;
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Uses the band's upper bound as the bar maximum and the raw points as progress, then puts the
	 * "points/max" label on the left half or right half. Example: 120 points in the 50–150 band
	 * gives max 150 and midpoint 75, so tvScore2 shows "120/150" and tvScore1 is hidden.
	 */
	private void setProgressView(int startScore,int endScore,int integral){
		int centerscore=endScore/2;
		springProgressView.setMax(endScore);
		springProgressView.setProgress(integral);
		// A value exactly at the midpoint still counts as the left half; for example, 25 of 50
		// shows in tvScore1.
		if (integral<=centerscore){
			tvScore1.setText(integral + "/" + endScore);//设置当前积分
			tvScore1.setVisibility(View.VISIBLE);
			tvScore2.setVisibility(View.INVISIBLE);

		}else{
			tvScore2.setText(integral + "/" + endScore);//设置当前积分
			tvScore2.setVisibility(View.VISIBLE);
			tvScore1.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center);
		spUtils = SharedPreferencesUtil.getInstance(this);
		ActivityControlUtils.getInstance().addActivity(this);
		// findView must run first because it creates mDialog, which is handed to the level task,
		// and binds every view that the task's callback writes to.
		findView();
		getLevelFromNet();
		// 动态申请相机和存储权限
		int requestCode=1;
		// Asks for camera and storage access on every creation of the screen; the avatar flow
		// later reads and writes image files in external storage.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},requestCode);

	}

	private void setInfo() {
		tvName.setText(spUtils.getUserName());
		tvSex.setText(spUtils.getSex());

		MySetImageUtils
				.setimagebyResourcesId(this, mIvhead,
						spUtils.getUserImage(), R.drawable.default_portrait,
						R.dimen.view_70, R.dimen.view_90);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on each return to the screen, so name, sex and avatar are reloaded from preferences
		// after any sub-screen edits them.
		setInfo();
		setOnClick();
	}

	public void findView() {
		springProgressView = findViewById(R.id.my_progress);
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		phoneNumb = spUtils.getPhone();
		ivBack = findViewById(R.id.btnLeft);
		tvGoToSignIn = findViewById(R.id.tvGoToSignIn);
		mIvhead = findViewById(R.id.headPic);
		tvName = findViewById(R.id.tvName);
		tvSex = findViewById(R.id.tvSex);
		tvSex.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvGrade = findViewById(R.id.tvGrade);
		tvOrganization =findViewById(R.id.tvOrganization);
		tvNowGrade =findViewById(R.id.tvNowGrade);
		tvScore1 = findViewById(R.id.tvScore1);
		tvScore2 = findViewById(R.id.tvScore2);
		tvNextGrade=findViewById(R.id.tvNextGrade);
		tvService = findViewById(R.id.tvService);
		ltService = findViewById(R.id.ltService);
		mListView = findViewById(R.id.ListViewCenter);
		// The adapter is created once, and later changes reach the screen only through
		// notifyDataSetChanged on this same list.
		list = getList();
		adapter = new Madapter();
		mListView.setAdapter(adapter);

	}

	private void setOnClick() {
		ivBack.setOnClickListener(this);
		tvGoToSignIn.setOnClickListener(this);
		mIvhead.setOnClickListener(this);
		tvSex.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each position must match the row order in getList; reordering one without the
				// other sends taps to the wrong screen. Position 13 is the logout row, which
				// handles its own button and has no case here.
				switch (position) {
					case 0: //手机号
						chengePhone();
						break;
					case 1://我的收藏
						go2Enshrine();
						break;
					case 2://我的参与
						go2Participation();
						break;
					case 3://联系人
						go2Contacts();
						break;
					case 4://积分商城
						go2Market();
						break;
					case 5://帮助中心
						go2Help();
						break;
					case 6://版本更新
						go2Update();
						break;
					case 7://意见反馈
						go2FeedBack();
						break;
					case 8://用户切换
						go2Switchover();
						break;
					case 9://修改密码
						go2ChangePwd();
						break;
					case 10://用户协议
						go2User();
						break;
					case 11://隐私政策
						go2Yinsi();
						break;
					case 12://关于我们
						go2AboutUs();
						break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;
		case R.id.tvGoToSignIn://个人签名
			startActivityForResult(new Intent(this, SignInActivity.class), SignRequestCode);
			break;
		case R.id.headPic://修改图像
			chengeheadPic();
			break;
		case R.id.tvSex://修改性别
			setsex();
			break;
		}
	}
	//修改性别 弹出Dialog 选择男 女
	private void setsex(){
		Intent intent = new Intent(this, ChengeSexAlertDialog.class);
		// The current label is passed so the chooser can start from it; the choice comes back
		// under SexRequestCode.
		intent.putExtra("sex",tvSex.getText().toString());
		startActivityForResult(intent, SexRequestCode);
	}
	private void go2LogOut() {
//		弹出是否退出登录的提示框
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage("是否退出登录?")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Preferences are wiped before the chat logout starts, so stored user data
						// is gone even if that logout later fails.
						spUtils.clear();
						final Intent intent = new Intent(CenterActivity.this, LoginActivity.class);
						//注销时标识到哪个方法
						intent.putExtra("from", "CenterActivity");
						//注销后再次登录标识 ccc
						intent.putExtra("ccc", "ccc");
						// LoginActivity is opened and this screen closed only in onSuccess;
						// onError and onProgress do nothing, so a failed logout leaves the user
						// here with preferences already cleared.
						SysApplication.getInstance().logout(true,new EMCallBack() {
							
							@Override
							public void onSuccess() {
								startActivity(intent);
								finish();
							}
							
							@Override
							public void onProgress(int progress, String status) {
							}
							
							@Override
							public void onError(int code, String message) {
							}
						});

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		dialog.show();
	}
//隐私政策
	private void go2Yinsi() {
		Intent intent = new Intent(this,MeasureWebView.class);
		intent.putExtra("Type", "yinsi");
		startActivity(intent);
	}
//用户协议
	private void go2User() {
		Intent intent = new Intent(this,MeasureWebView.class);
		intent.putExtra("Type", "Manual");
		startActivity(intent);
	}
//关于我们
	private void go2AboutUs() {
		Intent intent = new Intent(this,MeasureWebView.class);
		intent.putExtra("Type", "AboutUs");
		startActivity(intent);
	}

	private void go2ChangePwd() {//修改密码
		startActivity(new Intent(this, ChengePwdActivity.class));

	}

	//用户切换
	private void go2Switchover() {
		Intent intent = new Intent(this,AccountActivity.class);
		intent.putExtra("Type", "Center");
		startActivityForResult(intent, CREQUESTCODE);
	}

	private void go2FeedBack() {
		startActivity(new Intent(this,OpinionActivity.class));

	}

	private void go2Update() {
		try {
			// The installed name is captured before the task starts because
			// UpteThread.onPostExecute compares against oldName; any exception here just skips the
			// check.
			oldName = updateUtil.getVersionName();
			UpteThread myUpInitTask = new UpteThread();
			myUpInitTask.execute(UrlConstant.update);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void go2Help() {
		Intent intent = new Intent(this,MeasureWebView.class);
		intent.putExtra("Type", "Help");
		startActivity(intent);
	}

	private void go2Market() {
		startActivity(new Intent(this, ScoreStoreActivity.class));

	}

	private void go2Contacts() {
		startActivity(new Intent(this, ContactsActivity.class));

	}

	private void go2Participation() {
		startActivity(new Intent(this, ParticipationActivity.class));

	}

	private void go2Enshrine() {
		startActivity(new Intent(this, EnshrineActivity.class));

	}

	private void chengePhone() {
		startActivityForResult(new Intent(this, ChengePhoneNumActivity.class), ChengePhoneCode);
	}

	private void chengeheadPic() {

		/*** 图像截屏          *****/
		AvatarManager.dialogUpload(this);

	}

	/**
	 * Builds 13 rows whose order defines the click positions handled in setOnClick. Only the phone
	 * row carries info text; the others pass an empty string.
	 */
	private List<CenterInfoEntity> getList() {
		List<CenterInfoEntity> list = new ArrayList<>();

		CenterInfoEntity entity = new CenterInfoEntity("手机号码", phoneNumb, R.drawable.phone);
		CenterInfoEntity entity1 = new CenterInfoEntity("我的收藏", "", R.drawable.collect);
		CenterInfoEntity entity2 = new CenterInfoEntity("我的参与", "", R.drawable.participation);
		CenterInfoEntity entity3 = new CenterInfoEntity("联  系  人", "", R.drawable.linkman);
		CenterInfoEntity entity4 = new CenterInfoEntity("积分商城", "", R.drawable.store);
		CenterInfoEntity entity5 = new CenterInfoEntity("帮助中心", "", R.drawable.helpcenter);
		CenterInfoEntity entity6 = new CenterInfoEntity("版本更新", "", R.drawable.versionupdate);
		CenterInfoEntity entity7 = new CenterInfoEntity("意见反馈", "", R.drawable.feedback);
		CenterInfoEntity entity81 = new CenterInfoEntity("用户切换", "", R.drawable.switchover);
		CenterInfoEntity entity8 = new CenterInfoEntity("修改密码", "", R.drawable.modification);
		CenterInfoEntity entity9 = new CenterInfoEntity("用户协议", "", R.drawable.about_us);
		CenterInfoEntity entity10 = new CenterInfoEntity("隐私政策", "", R.drawable.about_us);
		CenterInfoEntity entity11 = new CenterInfoEntity("关于我们", "", R.drawable.about_us);

		list.add(entity);
		list.add(entity1);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
		list.add(entity5);
		list.add(entity6);
		list.add(entity7);
		list.add(entity81);
		list.add(entity8);
		list.add(entity9);
		list.add(entity10);
		list.add(entity11);

		return list;
	}

	class Madapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One extra row is reported beyond the list so that getView can draw the logout button
			// at the last position, 13 when the list has 13 entries.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 列表最后一项为退出登录按钮
			if (position == 13) {
				// The logout row uses its own layout and a button listener instead of the list's
				// item click.
				View view = LayoutInflater.from(CenterActivity.this).inflate(
						R.layout.activity_center_logout, null);
				Button logout = view.findViewById(R.id.logout);
				logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						go2LogOut();
					}

				});
				return view;
			} else {
				// A new row view is inflated on every call and convertView is never reused, so
				// each row is always rebuilt from the current list entry.
				convertView = LayoutInflater.from(CenterActivity.this).inflate(
						R.layout.center_list_item, null);
				ImageView ivPic = convertView.findViewById(R.id.Item_Image);
				TextView tvName = convertView.findViewById(R.id.Item_tv_name);
				TextView tvPNumb = convertView.findViewById(R.id.Item_tv_phoneNum);

				CenterInfoEntity entity = list.get(position);
				ivPic.setImageResource(entity.getIvpic());
				tvName.setText(entity.getName());
				tvPNumb.setText(entity.getInfo());
			}

			return convertView;
		}

	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//返回--关闭activity
		if (resultCode == RESULT_CANCELED) {
			// Any cancelled result returns before the switch, so closing a sub-screen or the
			// camera without confirming changes nothing here.
			return;
		}
		switch (requestCode) {
		case CREQUESTCODE://登录切换用户
			String type = data.getStringExtra("result");
			if ("NewAccount".equals(type)) {
				// Only a "NewAccount" result triggers a refresh: the phone row, the name, sex and
				// avatar, and the level data are all reloaded for the new account.
				list.get(0).setInfo(spUtils.getPhone());
				adapter.notifyDataSetChanged();
				setInfo();
				getLevelFromNet();
			}
			break;
		case SexRequestCode://用户修改性别返回显示
			if (data != null) {
				String sex = data.getStringExtra("sex");
				tvSex.setText(sex);
				// The label shows exactly what came back, but an empty or null value is stored in
				// preferences as "一" so that a later setInfo displays that mark.
				if (!"".equals(sex) && sex != null) {
					spUtils.setSex(sex);
				} else {
					spUtils.setSex("一");
				}
			}
			break;
		case SignRequestCode://用户修改签名回复显示
			if (data != null) {
				String result = data.getStringExtra("result");
				if ("True".equals(result)) {
					getLevelFromNet();
				}
			}
			break;
			case ChengePhoneCode://用户修改手机号码返回显示新的手机号码
				// Only data is checked; a null "newphone" extra would still be written into row 0
				// and show as an empty number.
				if (data != null && !"".equals(data) ) {
					String newphone = data.getStringExtra("newphone");

					CenterInfoEntity entity = list.get(0);
					entity.setInfo(newphone);
					adapter.notifyDataSetChanged();
				}
				break;

// 拍照、截图、打开图库之后关闭
		case PHOTO_NUM:
            // The camera result is read from the fixed file org.jpg in external storage root and
            // cropped only if that file exists.
            File file = new File(Environment.getExternalStorageDirectory() + "/org.jpg");
            if (file.exists()) {
            	AvatarManager.startPhotoZoom(this, Uri.fromFile(file));
            }
			break;
        case 1001:
            // The picked image's content URI is handed straight to the crop step.
            AvatarManager.startPhotoZoom(this, data.getData());
            break;
        case 1002:
            // The URI is resolved to a file path first, and the crop step then gets a file URI
            // built from that path.
            mPhotoPath = AvatarManager.getPath(this, data.getData());
			AvatarManager.startPhotoZoom(this, Uri.parse("file:///" + mPhotoPath));
            break;
		case 1003:
			File photo =new  File(Environment.getExternalStorageDirectory() + "/crop.jpg");
			// The crop output is expected at crop.jpg in the external storage root; if it is
			// missing, the method returns here before the trailing super call and no upload
			// starts.
			if (photo.isFile() == false) {
				MyLogger.d("图片选择", "文件不存在");
				return;
			}
			// Params are the upload URL and the user's phone, read in that order as params[0] and
			// params[1] in InitThread.
			new InitThread().execute(UrlConstant.postAvatar, spUtils.getPhone());
			break;
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class InitThread extends AsyncTask<Object, Object, Object> {
        /**
         * Left empty when the upload throws, and then map stays null, which onPostExecute reports
         * as a failure.
         */
        String strResult = "";
		Map<String, Object> map;

		@Override
		protected void onPreExecute() {
			mDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				// Uploads the same crop.jpg that onActivityResult checked, under the given URL and
				// phone.
				strResult = BitmapUtils.uploadSubmit(params[0].toString(), params[1].toString(), new File(Environment.getExternalStorageDirectory() + "/crop.jpg"));

			} catch (Exception e) {

				e.printStackTrace();
			}
			if (strResult != null && !"".equals(strResult)) {
				MyLogger.i("strResultstrResult", strResult);
				map = GsonTools.getMapData(strResult);
			}
			// The return value is not used; results travel to onPostExecute through the strResult
			// and map fields.
			return params;

		}

		@Override
		protected void onPostExecute(Object result) {
			mDialog.dismiss();
			if (map != null) {
				// Success is a "Status" whose string form is exactly "0"; the returned ImageUrl is
				// then saved to preferences and shown at once.
				if ("0".equals(String.valueOf(map.get("Status")))) {
					spUtils.setUserImage("" + map.get("ImageUrl"));
					MySetImageUtils.setimagebyResourcesId(CenterActivity.this,
							mIvhead, "" + map.get("ImageUrl"),
							R.drawable.default_portrait, R.dimen.view_70,
							R.dimen.view_90);
					Toast.makeText(CenterActivity.this, "更新头像成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(CenterActivity.this, "更新头像失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CenterActivity.this, "更新头像失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void getLevelFromNet() {
		String phone = spUtils.getPhone();
		Map<String, String> map = new HashMap<>();
		map.put("type", "baseinfo");
		map.put("Phone", phone);
		map.put("ArchivesCode",spUtils.getArchivesCode());
		new CustomInitTask<LevelInfo>(LevelInfo.class,
				mDialog, "md5") {
			@Override
			public void init(List<LevelInfo> list) {

				// An empty or null list leaves every level view unchanged.
				if (list!=null&&list.size()>0){
					int integral= list.get(0).getPI_Userintegral();
					int PI_UserLevel= list.get(0).getPI_UserLevel();//等级
					String PI_Usercompany= list.get(0).getUnit();//单位

					tvGrade.setText("等级：" + PI_UserLevel +"级");
					     tvNowGrade.setText(PI_UserLevel+"级");
					     tvNextGrade.setText(PI_UserLevel+1+"级");
					     tvOrganization.setText(PI_Usercompany);
					// Exactly one band matches for points of 0 or more. Example: 1200 points falls
					// in 1001–1500, so the bar max is 1500 and the label reads "1200/1500" on the
					// right, because 1200 is above 750. Negative points match no band, and the bar
					// stays as it was.
					if (integral >=0&& integral <= 50) {
						setProgressView(0,50,integral);
					}
					if (integral >=51&& integral <= 150) {
						setProgressView(50,150,integral);
					}
					if (integral >=151&& integral <= 300) {
						setProgressView(150,300,integral);
					}
					if (integral >=301&& integral <= 500) {
						setProgressView(300,500,integral);
					}
					if (integral >=501&& integral <= 1000) {
						setProgressView(500,1000,integral);
					}
					if (integral >=1001&& integral <= 1500) {
						setProgressView(1000,1500,integral);
					}
					if (integral >=1501&& integral <= 2300) {
						setProgressView(1500,2300,integral);
					}
					if (integral >=2301&& integral <= 3300) {
						setProgressView(2300,3300,integral);
					}
					if (integral >=3301&& integral <= 4500) {
						setProgressView(3300,4500,integral);
					}
					if (integral >=4501&& integral <= 6000) {
						setProgressView(4500,6000,integral);
					}
					if (integral >=6001&& integral <= 8000) {
						setProgressView(6000,8000,integral);
					}
					if (integral >=8001&& integral <= 12000) {
						setProgressView(8000,12000,integral);
					}
					if (integral >=12001&& integral <= 17000) {
						setProgressView(12000,17000,integral);
					}
					if (integral >=17001&& integral <= 25000) {
						setProgressView(17000,25000,integral);
					}
					if (integral >=25001&& integral <= 35000) {
						setProgressView(25000,35000,integral);
					}
					// From 35001 points the band labels are replaced by a full bar and "满级", and
					// the next-level text is hidden.
					if (integral>=35001){
						//积分已达到满级积分
						springProgressView.setMax(100);
						springProgressView.setProgress(100);
						tvScore2.setText("满级");
						tvScore2.setTextColor(0xffffffff);
						tvScore2.setVisibility(View.VISIBLE);
						tvScore1.setVisibility(View.GONE);
						tvNextGrade.setVisibility(View.GONE);
					}
					String service = list.get(0).getPI_ServiceName();//服务名称
					// A null service name is treated like an empty one, and the service row then
					// keeps whatever visibility the layout gave it.
					if (service==null){
						service="";
					}
					if (!service.isEmpty()){
						ltService.setVisibility(View.VISIBLE);
						tvService.setText(service);
					}
				}

			}
		}.execute(UrlConstant.pcenter, "PCInfo",
				GsonTools.getMapJson(map));
	}

	// 解析版本更新
	class UpteThread extends AsyncTask<String, Void, UpdataInfo> {
		@Override
		protected UpdataInfo doInBackground(String... params) {
			HttpGetPost httpGetPost = new HttpGetPost();
			String result = httpGetPost.getRequest(params[0]);
			UpdataInfo info = null;
			JSONObject jsonObject;
			try {
				// On a JSON error, info stays null; onPostExecute then throws on
				// result.getVersion, catches it and shows the check-failed toast.
				jsonObject = new JSONObject(result);
				version = jsonObject.getString("versionCode");
				VersionPath = jsonObject.getString("VersionPath");
				info = new UpdataInfo(version, VersionPath);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return info;// 返回data
		}

		@Override
		protected void onPostExecute(UpdataInfo result) {
			super.onPostExecute(result);
			try {
				// Both version names go through DStringTools.getVersionCode so they can be
				// compared as integers.
				int oldversionCode = DStringTools.getVersionCode(oldName);
				int newversionCode = DStringTools.getVersionCode(result
						.getVersion());
				MyLogger.i("TAG", "oldversionCode==" + oldversionCode
						+ "--newversionCode==" + newversionCode);
				// An update is offered only when the server's number is strictly greater; an equal
				// or lower number gives the up-to-date toast.
				if (oldversionCode < newversionCode) {
					updateUtil.showDialog(CenterActivity.this,
							result.getVersionPath());
				} else {
					Toast.makeText(CenterActivity.this, "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(CenterActivity.this, "检查更新失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
