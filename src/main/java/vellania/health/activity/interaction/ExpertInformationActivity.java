/*
 * Shows the profile of one doctor or one expert and a pull-to-refresh list of its comments, and
 * lets the user post, delete and (for experts) follow or unfollow. The "from" extra picks the
 * branch: "InteractionActivity" uses the interaction endpoint with doctor calls,
 * "ActivitydetailsActivity" uses the activity-details endpoint with expert calls, and any other
 * value loads nothing. onCreate reads the extras, binds views, wires the refresh listener and then
 * runs initdata, which fetches the details and page one of the comments. The comment callbacks
 * share lists, mCommentAdapter, pageCounter and intpage: page one replaces the list and adapter,
 * later pages append to them.
 */
package vellania.health.activity.interaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.activity.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;
import vellania.health.activity.interaction.entity.DoctorInfo;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertInformationActivity extends Activity{
/**
 * Static, so it is shared by every instance; each details callback overwrites it with the latest
 * fetched list, whose first element fills the header views.
 */
public static ArrayList<DoctorInfo> doctorInfolist = new ArrayList<DoctorInfo>();// 医生列表
	String phoneNumber;
	TextView activityTitle;
	Button btAttention,btSendMessage;
	EditText etComment;
	PullToRefreshListView mPullrefreshlist;
	ListView listView_evaluate;
	MyCommentAdapter mCommentAdapter;
	LinearLayout llEvaluate;
	WaitDialog mDialog;
	
	Intent intent;
	String from,doctor_ID,name,from2,friendImagepath;
	/**
	 * pageCounter is the page number the server last reported in RESULT; intpage is the page to
	 * request next. Both start at 1.
	 */
	int pageCounter = 1;
	int intpage = 1;
	
	ImageView ivpic_info;
	TextView tvName,tvPosition,tvOrganization,tvMajor,tvEvaluate,tvpopularity_index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_information);
		ActivityControlUtils.getInstance().addActivity(this);
		phoneNumber = SharedPreferencesUtil.getInstance(this).getPhone();
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		
		intent = getIntent();
		doctor_ID = intent.getStringExtra("doctor_ID");
		name = intent.getStringExtra("name");
		from = intent.getStringExtra("from");
		from2 = intent.getStringExtra("from2");
		friendImagepath = intent.getStringExtra("friendImagepath");
		// findView must run first, because initListView, initdata and setOnItemLongClick all
		// dereference the views it assigns.
		findView();
		initListView();
		initdata();
		setOnItemLongClick();
	}

	private void setOnItemLongClick(){
		listView_evaluate.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View v, final int position, long id) {
				// The position the ListView reports is one ahead of the index in lists, e.g. a
				// press at position 3 reads lists.get(2); a press at position 1 maps to index 0
				// and is ignored.
				int postion = position-1;
				// the first list entry is the question itself and cannot be deleted
				if(postion!=0){
					QuestionInfo info =lists.get(postion);
					String userID=info.getUserID();
					String phone1=info.getPhone();
					String answerId=info.getAnswerId();
					// DeleteUtils runs the removal and calls deleted() back on success, which
					// drops the same row locally and lowers the shown answer count.
					new DeleteUtils(ExpertInformationActivity.this,"comment",answerId,userID,phone1) {

						@Override
						public void deleted() {
							lists.remove(position-1);
							mCommentAdapter.notifyDataSetChanged();
							// Prefixing "0" lets an empty count parse as 0: text "5" becomes "05",
							// so p is 4; text "1" or "" gives p of 0 or -1, and both fall to the
							// else branch and show "0". Text that is not digits throws
							// NumberFormatException.
							int p = Integer.parseInt("0"+tvEvaluate.getText().toString())-1;
							if(p>0){
							tvEvaluate.setText(p+"");
							}else{
								tvEvaluate.setText("0");
							}
						}
					}.delete();
				}
				// Returning false reports the long click as not consumed.
				return false;
			}
		});
	}
	/**
	 * friendImagepath starts as the extra but is replaced by the fetched image path once expert()
	 * or doctor() gets a non-empty one.
	 */
	public void sendMessage(View v) {
		Intent intent = new Intent(this,ChatActivity.class);
		intent.putExtra("userId", doctor_ID);
		intent.putExtra("name", name);
		intent.putExtra("friendImagepath", friendImagepath);
		startActivity(intent);
	}
	public void initListView() {
		mPullrefreshlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			// 下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh header with the current date and time before reloading.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down always restarts from page one through doctorComments or
				// expertComments, which reset both counters.
				if("InteractionActivity".equals(from)){
					doctorComments();
				}else if("ActivitydetailsActivity".equals(from)){
					expertComments();
				}
			}
			/* 上啦加载 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-up asks for the page after the last one reported, e.g. pageCounter 2
				// requests page 3. pageCounter only changes when a response arrives, so two pulls
				// before a reply request the same page.
				intpage = pageCounter + 1;
				// 加载更多逻辑
				if("InteractionActivity".equals(from)){
					getDDataFromNet();
				}else if("ActivitydetailsActivity".equals(from)){
					getEDataFromNet();
				}
			}
		});
	}
	/**
	 * Backing list handed to the adapter; replacing it means a new adapter must be built,
	 * appending needs only notifyDataSetChanged. Long-press deletion indexes into it.
	 */
	List<QuestionInfo> lists = new ArrayList<QuestionInfo>();
	/**
	 * Fetches one page of expert comments, the page given by intpage.
	 */
	public void getEDataFromNet(){
		String address = UrlConstant.activitydetails;
		Map<String, String> map = new HashMap<String, String>();
		map.put("Experts_ID", doctor_ID);
		map.put("type", "expertsComments");
		map.put("page", intpage+"");
		String json = GsonTools.getMapJson(map);
		CustomInitTasklist<QuestionInfo> expertList = new CustomInitTasklist<QuestionInfo>(QuestionInfo.class, mDialog,this) {
			
			@Override
			public void init(List<QuestionInfo> lists, String RESULT,String page) {
				// A null or empty page only stops the spinner; list and pageCounter stay as they
				// are, so the next pull-up asks for the same page again.
				if (lists == null || lists.size() <= 0) {
					mPullrefreshlist.onRefreshComplete();
				} else {
					// RESULT "1" means the server returned page one, or there is no adapter yet:
					// the list and adapter are replaced. Any other page is appended to the
					// existing list.
					if("1".equals(RESULT) || mCommentAdapter == null){
					ExpertInformationActivity.this.lists = lists;
					mCommentAdapter = new MyCommentAdapter(ExpertInformationActivity.this.lists);
					listView_evaluate.setAdapter(mCommentAdapter);
					}else{
						ExpertInformationActivity.this.lists.addAll(lists);
						mCommentAdapter.notifyDataSetChanged();
						mPullrefreshlist.onRefreshComplete();
					}
					// RESULT is parsed as the page number; text that is not an integer throws
					// NumberFormatException here.
					pageCounter = Integer.parseInt(RESULT);
					mPullrefreshlist.onRefreshComplete();
				}
	
			}
		};
		expertList.execute(address,"QInfo",json);
	
	}
	public void findView(){

		btAttention = (Button) findViewById(R.id.btAttention);

		etComment = (EditText) findViewById(R.id.etComment);
		etComment.setOnKeyListener(onKeyListener);

		mPullrefreshlist = (PullToRefreshListView) findViewById(R.id.listView_evaluate);
		listView_evaluate = mPullrefreshlist.getRefreshableView();
		// BOTH enables pull-down and pull-up, so both handlers of the refresh listener can fire.
		mPullrefreshlist.setMode(Mode.BOTH);
		llEvaluate = (LinearLayout) findViewById(R.id.llEvaluate);
		ivpic_info = (ImageView) findViewById(R.id.ivpic_info);
		
		
        tvName = (TextView) findViewById(R.id.tvName);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvOrganization = (TextView) findViewById(R.id.tvOrganization);
        tvMajor = (TextView) findViewById(R.id.tvMajor);
        tvEvaluate = (TextView) findViewById(R.id.tvEvaluate);
        tvpopularity_index = (TextView) findViewById(R.id.tvpopularity_index);
        activityTitle =(TextView) findViewById(R.id.activityTitle);
        btSendMessage = (Button) findViewById(R.id.btSendMessage);
	}

	/**
	 * Also called again after a comment is posted, reloading the details and page one. In the
	 * expert branch it sets the follow listener again, replacing the previous one rather than
	 * adding another.
	 */
	public void initdata() {
		if("InteractionActivity".equals(from)){
			// INVISIBLE hides the evaluate area for doctors but keeps its layout space.
			llEvaluate.setVisibility(View.INVISIBLE);
			doctor();
			doctorComments();
		}else if("ActivitydetailsActivity".equals(from)){
			expert();
			expertComments();
			btAttention.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("Experts_ID", doctor_ID);
					// The button label chooses the request type; if the label matches neither
					// text, no type is put in the map and the request is still sent.
					if("关注".equals(btAttention.getText().toString())){
						map.put("type", "followExperts");
					}else if("取消关注".equals(btAttention.getText().toString())){
						map.put("type", "NoFollowExperts");
					}
					map.put("Phone", phoneNumber);
					new CommentTask(ExpertInformationActivity.this,mDialog) {
						@Override
						public void init(String ti) {
							// When opened from ContactsActivity, a "True" reply returns RESULT_OK
							// with result "True" and closes the screen; any other reply does
							// nothing. From other callers the details are fetched again so the
							// button label follows the new state.
							if("ContactsActivity".equals(from2)){
								if("True".equals(ti)){
									Intent intent = new Intent();
									intent.putExtra("result", "True");
									setResult(Activity.RESULT_OK, intent);
									finish();
								}
							}else{
								expert();
							}
						};
					}.execute(UrlConstant.activitydetails,"QInfo",GsonTools.getMapJson(map));
				}
			});
		}
	}
	public void back(View v) {
		finish();
	}

	/**
	 * Sends the user's phone so the reply carries this user's follow state: Follow "0" sets the
	 * label to "取消关注", "1" sets it to "关注", other values leave the label unchanged.
	 */
	public void expert() {
		String address = UrlConstant.activitydetails;
		Map<String, String> map = new HashMap<String, String>();
		map.put("Experts_ID", doctor_ID);
		map.put("type", "expertsDetails");
		map.put("Phone", phoneNumber);
		String json = GsonTools.getMapJson(map);
		CustomInitTask<DoctorInfo> expertList = new CustomInitTask<DoctorInfo>(DoctorInfo.class, mDialog) {

			@Override
			public void init(List<DoctorInfo> lists) {
				if (lists != null && lists.size() > 0) {
					
					// The cast expects the task to hand over an ArrayList; another List type would
					// throw ClassCastException.
					doctorInfolist = (ArrayList<DoctorInfo>) lists;
					DoctorInfo info = doctorInfolist.get(0);
					tvName.setText(info.getDoctor_UserName());
					activityTitle.setText(info.getDoctor_UserName());
					tvPosition.setText(info.getDoctor_Title());
					tvOrganization.setText("机构："+info.getDoctor_WorkUnits());
					tvMajor.setText("领域："+info.getDoctor_Areasexpertise());
					if("0".equals(info.getFollow())){
						btAttention.setText("取消关注");
					}else if("1".equals(info.getFollow())){
						btAttention.setText("关注");
					}
					tvpopularity_index.setText(info.getDoctor_Focus());
					// This count is the same one the long-press deletion lowers locally.
					tvEvaluate.setText(info.getDoctor_AnswerCount());
					

					// An empty image path keeps the current picture and the existing
					// friendImagepath; only a non-empty path replaces both.
					if (!"".equals(info.getDoctor_ImgPath())) {
						friendImagepath = info.getDoctor_ImgPath();
						MySetImageUtils.setimagebyResourcesId(ExpertInformationActivity.this, ivpic_info, info.getDoctor_ImgPath(),
								R.drawable.default_portrait, R.dimen.view_70, R.dimen.view_90);
					}
				}
			}

		};
		expertList.execute(address,"QInfo",json);
	}
	/**
	 * Resetting both counters to 1 makes the reply report page one, so the callback replaces the
	 * list instead of appending.
	 */
	public void expertComments(){
		intpage=1;
		this.pageCounter = 1;
		getEDataFromNet();
	}
	public void doctorComments(){
		intpage=1;
		this.pageCounter = 1;
		getDDataFromNet();
	}
	public void getDDataFromNet(){
		String address = UrlConstant.interaction;
		Map<String, String> map = new HashMap<String, String>();
		map.put("Doctor_ID",doctor_ID);
		map.put("type", "doctorComments");
		map.put("page", intpage+"");
		String json = GsonTools.getMapJson(map);
		CustomInitTasklist<QuestionInfo> expertList = new CustomInitTasklist<QuestionInfo>(QuestionInfo.class, mDialog,this) {
			
			@Override
			public void init(List<QuestionInfo> lists, String RESULT,String page) {
				if (lists == null || lists.size() <= 0) {
					mPullrefreshlist.onRefreshComplete();
				} else {
					if("1".equals(RESULT) || mCommentAdapter == null){
					ExpertInformationActivity.this.lists = lists;
					mCommentAdapter = new MyCommentAdapter(ExpertInformationActivity.this.lists);
					listView_evaluate.setAdapter(mCommentAdapter);
					}else{
						ExpertInformationActivity.this.lists.addAll(lists);
						mCommentAdapter.notifyDataSetChanged();
						mPullrefreshlist.onRefreshComplete();
					}
					pageCounter = Integer.parseInt(RESULT);
					mPullrefreshlist.onRefreshComplete();
				}
	
			}
		};
		expertList.execute(address,"CQInfo",json);
	}
	/**
	 * Doctor variant of expert(): no phone is sent and no follow state is shown; the title line
	 * adds the position and the major line shows the department.
	 */
	public void doctor() {
		String address = UrlConstant.interaction;
		Map<String, String> map = new HashMap<String, String>();
		map.put("Doctor_ID", doctor_ID);
		map.put("type", "doctorDetails");
		String json = GsonTools.getMapJson(map);
		CustomInitTask<DoctorInfo> expertList = new CustomInitTask<DoctorInfo>(DoctorInfo.class, mDialog) {

			@Override
			public void init(List<DoctorInfo> lists) {
				if (lists != null && lists.size() > 0) {
					
					doctorInfolist = (ArrayList<DoctorInfo>) lists;
					DoctorInfo info = doctorInfolist.get(0);
					tvName.setText(info.getDoctor_UserName());
					activityTitle.setText(info.getDoctor_UserName());
					tvPosition.setText(info.getDoctor_Title()+"   "+info.getDoctor_Position());
					tvOrganization.setText("机构："+info.getDoctor_WorkUnits());
					tvMajor.setText("科室："+info.getDoctor_Department());
					tvEvaluate.setText(info.getDoctor_AnswerCount());

					if (!"".equals(info.getDoctor_ImgPath())) {
						friendImagepath = info.getDoctor_ImgPath();
						MySetImageUtils.setimagebyResourcesId(ExpertInformationActivity.this, ivpic_info, info.getDoctor_ImgPath(),
								R.drawable.default_portrait, R.dimen.view_70, R.dimen.view_90);
					}
				}
			}

		};
		expertList.execute(address, "CQInfo",json);
	}

	/**
	 * Handles Enter on the comment box: hides the keyboard, rejects blank text after trimming, and
	 * posts the comment to the endpoint chosen by "from".
	 */
	private OnKeyListener onKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter is handled; the key-up and all other keys return false
			// and reach the EditText as usual.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				InputMethodManager imm = (InputMethodManager) ExpertInformationActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				String content = etComment.getText().toString().trim();
				if(TextUtils.isEmpty(content)){
					Toast.makeText(ExpertInformationActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					// Returning true consumes Enter, so no newline is typed into the box.
					return true;
				}
				if("ActivitydetailsActivity".equals(from)){
					// A local dialog with a sending message shadows the field for the expert
					// branch; the doctor branch reuses the loading dialog field.
					WaitDialog mDialog = new WaitDialog(ExpertInformationActivity.this, "正在发送...", R.drawable.waiting_gif);
					String address = UrlConstant.activitydetails;
					Map<String, String> map = new HashMap<String, String>();
					map.put("Experts_ID", doctor_ID);
					map.put("type", "sendExperts");
					map.put("Phone", phoneNumber);
					map.put("Content", content);
					new CommentTask(ExpertInformationActivity.this,mDialog) {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							// The box is cleared as soon as the task starts, then again after the
							// reply, before initdata reloads page one of the comments.
							etComment.setText("");
						}
						@Override
						public void init(String ti) {
							initdata();
							etComment.setText("");
						};
					}.execute(address,"QInfo",GsonTools.getMapJson(map));
				}else if("InteractionActivity".equals(from)){
					String address = UrlConstant.interaction;
					Map<String, String> map = new HashMap<String, String>();
					map.put("Doctor_ID", doctor_ID);
					map.put("type", "sendDoctor");
					map.put("Phone", phoneNumber);
					map.put("Content", content);
					new CommentTask(ExpertInformationActivity.this,mDialog) {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							etComment.setText("");
						}
						@Override
						public void init(String ti) {
							initdata();
							etComment.setText("");
						};
					}.execute(address,"CQInfo",GsonTools.getMapJson(map));
				}
				
				// Consumes the Enter key-down in both branches, including when "from" matches
				// neither and nothing is sent.
				return true;
			}
			return false;
		}
	};

	/**
	 * Row 0 shows only the question text with question_info_item2; every other row shows name,
	 * time, text and avatar with question_info_item. Each call inflates a new view; convertView is
	 * not reused.
	 */
	class MyCommentAdapter extends BaseAdapter {

		private List<QuestionInfo> list;

		public MyCommentAdapter(List<QuestionInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			QuestionInfo item = list.get(position);
			if (position == 0) {
				View view = null;
				TextView tv_content;
				view = LayoutInflater.from(ExpertInformationActivity.this).inflate(R.layout.question_info_item2, null);
				tv_content = (TextView) view.findViewById(R.id.tv_content);
				String str = item.getContent();
				// Content is parsed as HTML with imgGetter turning emoji img tags into drawables;
				// any exception, including one from imgGetter, falls back to the raw text.
				try {
					// 异常的处理
					tv_content.setText(Html.fromHtml(str,
							imgGetter, null));
				} catch (Exception e) {
					// 表情转化出错就传原文本
					e.printStackTrace();
					tv_content.setText(item.getContent());
				}
				return view;
			} else {
				View view = null;
				TextView tv_name;
				TextView tv_time;
				TextView tv_content;
				ImageView ivhead;
				view = LayoutInflater.from(ExpertInformationActivity.this).inflate(R.layout.question_info_item, null);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				tv_content = (TextView) view.findViewById(R.id.tv_content);
				ivhead = (CircleImageView) view.findViewById(R.id.ivhead);
				tv_name.setText(item.getPeople());
				tv_time.setText(item.getTime());
				String str = item.getContent();
				try {
					// 异常的处理
					tv_content.setText(Html.fromHtml(str,
							imgGetter, null));
				} catch (Exception e) {
					// 表情转化出错就传原文本
					e.printStackTrace();
					tv_content.setText(item.getContent());
				}
				// The default portrait is set first so an empty or null URL still shows a picture;
				// a non-empty URL is then loaded through MySetImageUtils.
				ivhead.setTag(item.getImageUrl());
				ivhead.setImageResource(R.drawable.default_portrait);
				if (!"".equals(item.getImageUrl()) && item.getImageUrl() != null) {
					ivhead.setTag(item.getImageUrl());
					MySetImageUtils.setHeadIv(ExpertInformationActivity.this, ivhead, item.getImageUrl());
				}
				return view;
			}
		}

	}

	/**
	 * Maps an img source to a local drawable named "phizid" plus the text between "/mr/" and
	 * ".gi", e.g. ".../mr/12.gif" gives "phizid12".
	 */
	ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				String resName2 = "phizid" + source.split("/mr/")[1].split(".gi")[0];
				// getIdentifier returns 0 for an unknown name, getDrawable(0) then throws, and
				// drawable stays null.
				int resourceID2 = getResources().getIdentifier(resName2, "drawable", "vellania.health");
				drawable = getResources().getDrawable(resourceID2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Pads the bounds by 20 pixels each way. A null drawable throws here, which escapes
			// Html.fromHtml and makes getView show the raw text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 20, drawable.getIntrinsicHeight() + 20);
			return drawable;
		}
	};
}
