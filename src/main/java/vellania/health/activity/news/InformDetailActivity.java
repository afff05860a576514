/*
 * Shows one notice and lets the user toggle whether it is favourited. onCreate reads the notice
 * ID, origin, time and read flag from the launching Intent. From there it either loads the notice
 * from the server and marks it read when type is "0", or, when from is "5", shows a fixed
 * muted-account text and marks that read through a separate request. Server replies set the shared
 * collectInfo field, which the favourite button reads to pick collect or deleteCollect. Outcomes
 * go back to the caller through setResult, and a later setResult call replaces an earlier one.
 */
package vellania.health.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.EnshrineActivity;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.news.entity.InformDetail;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 通知消息的具体内容
 */
public class InformDetailActivity extends Activity{
	
	/**
	 * 标题,具体内容，时间
	 */
	TextView tvTitle, tvContent, tvTime;
	/**
	 * 获得通知的ID
	 */
	String Notice_ID;
	/**
	 * 一个dialog
	 */
	WaitDialog mDialog;
	/**
	 * 手机号码
	 */
	String phoneNumb;
	/**
	 * 消息的位置
	 */
	int position;
	/**
	 * 用于判断是否有收藏
	 */
	String collectInfo;
	/**
	 * 收藏按钮
	 */
	ImageView ivCollect;
	Intent intent;
	/**
	 * Origin tag from the Intent; the code only checks for "5" (fixed muted notice) and "collect"
	 * (opened from the favourites list, which then receives a result).
	 */
	String from;
	/**
	 * 通知时间
	 */
	String time;
	/**
	 * 是否已读
	 */
	String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_detail);
		ActivityControlUtils.getInstance().addActivity(this);
		intent=getIntent();
		// Defaults to -1 when the caller sends no position; it is only echoed back in the read
		// result.
		position=intent.getIntExtra("position", -1);
		Notice_ID = intent.getStringExtra("Notice_ID");
		from = intent.getStringExtra("from");
		time=intent.getStringExtra("time");
		type=intent.getStringExtra("type");
		mDialog=new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		// Identifies the user in every request here except the muted-notice read.
		phoneNumb=SharedPreferencesUtil.getInstance(this).getPhone();
		// Must run before the branch below, because both paths write to these views.
		initView();
		if(!"5".equals(from)){
			getInformDetail();
			if("0".equals(type)){
				alreadyread();//当是未读消息的时候，查看详情之后返回需要标为已读
			}
		}else{
			tvTitle.setText("通知");
			tvContent.setText("由于你的违规操作，你被禁言了");
			tvTime.setText(time);
			// Hidden because collectInfo is never loaded on this path, so the button could not
			// act.
			ivCollect.setVisibility(View.INVISIBLE);
			alreadyreadnospeak();
		}
		click();
	}
	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvTime = (TextView) findViewById(R.id.tv_time);
		ivCollect = (ImageView) findViewById(R.id.iv_collect);
	}
	private void click() {
		ivCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// collectInfo stays null until getInformDetail's reply arrives, so a tap before
				// then, or after an empty reply, matches neither branch and does nothing.
				if("1".equals(collectInfo)){//已经收藏了
					deleteCollect();
				}else if("0".equals(collectInfo)){//没有收藏
					collect();
				}
			}
		});
	}
	//查询通知详情
	private void getInformDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "NoticeDetails");
		map.put("Notice_ID", Notice_ID);//通知消息ID
		map.put("Phone", phoneNumb);
		CustomInitTask<InformDetail> initTask = new CustomInitTask<InformDetail>(
				InformDetail.class, mDialog) {
			@Override
			public void init(List<InformDetail> list) {
				// A null or empty list leaves the views blank and collectInfo null.
				if (list != null && list.size() > 0) {
					InformDetail mInformDetail = list.get(0);
					tvTitle.setText(mInformDetail.getNotice_Title());
					// Notice_Details is rendered as HTML, with image tags resolved through a
					// URLImageGetter built for tvContent.
					URLImageGetter imageGetter=new URLImageGetter(InformDetailActivity.this, tvContent);
					tvContent.setText(Html.fromHtml(mInformDetail.getNotice_Details(), imageGetter, null));
					tvTime.setText(mInformDetail.getNotice_Time());
					// Any value other than "1" or "0" leaves the icon as the layout set it.
					collectInfo=mInformDetail.getCollectInfo();
					if("1".equals(collectInfo)){//已收藏
						ivCollect.setImageResource(R.drawable.already_collect);
					}else if("0".equals(collectInfo)){//没有收藏
						ivCollect.setImageResource(R.drawable.collect);
					}
				}
			}
		};
		// Every notice request here goes to the same GetNotice endpoint under "NInfo"; the "type"
		// entry in the JSON map selects the action.
		initTask.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo",GsonTools.getMapJson(map));
	}
	//标为已读
	private void alreadyread() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "ReadNotice");
		map.put("Phone", phoneNumb);
		map.put("Notice_ID", Notice_ID);
		new CommentTask(this, mDialog) {

			@Override
			public void init(String result) {
				// Only a "True" reply sets a result; any other reply leaves the result as it was.
				if ("True".equals(result)) {
					Intent intent=new Intent();
					intent.putExtra("alreadyread", "True");
					intent.putExtra("position", position);
					setResult(RESULT_OK,intent);
				}
			}

		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo",
				GsonTools.getMapJson(map));
	}
	//标为已读（禁言）
		private void alreadyreadnospeak() {
			Map<String, String> map = new HashMap<String, String>();
			// Unlike alreadyread, no Phone entry is sent.
			map.put("type", "ReadAnswerNotice");
			map.put("Notice_ID", Notice_ID);//这里为ID
			new CommentTask(this, mDialog) {

				@Override
				public void init(String result) {
					if ("True".equals(result)) {
						Intent intent=new Intent();
						intent.putExtra("alreadyread", "True");
						intent.putExtra("position", position);
						setResult(RESULT_OK,intent);
					}
				}

			}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo",
					GsonTools.getMapJson(map));
		}
	//收藏
	private void collect(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "collection");
		map.put("Phone", phoneNumb);
		map.put("Notice_ID",  Notice_ID);
		new CommentTask(this,mDialog) {
			@Override
			public void init(String result) {
				if ("True".equals(result)) {
					// isrefush is a static field of EnshrineActivity, raised after each successful
					// collect or delete.
					EnshrineActivity.isrefush=true;
					collectInfo="1";//收藏了
					ivCollect.setImageResource(R.drawable.already_collect);
					// A favourites-list caller gets "False" after collect and "True" after
					// deleteCollect; this call replaces any read result set earlier.
					if("collect".equals(from)){//从收藏夹跳转过来的
						Intent intent=new Intent();
						intent.putExtra("result", "False");
						setResult(RESULT_OK,intent);
					}
				}
			}

		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo",
				GsonTools.getMapJson(map));
	}
	/**
	 * 
	 * @Title: back 
	 * @param view    
	 * @return void   
	 * @description 返回
	 */
	public void back(View view) {
		this.finish();
	}
	/**
	 * 取消收藏
	 */
	public void deleteCollect(){
		Map<String, String> map = new HashMap<String, String>();
		// The notice ID is sent under the Article_ID key, and this request goes to the
		// PersonalCenter endpoint under "PCInfo" rather than GetNotice.
		map.put("Article_ID", Notice_ID);
		map.put("type", "deleteCollection");
		map.put("Phone", phoneNumb);
		map.put("colltype", "10");
		// Unlike the other requests, no wait dialog is passed, and an extra "md5" argument is
		// given.
		new CommentTask(this, null, "md5") {
			@Override
			public void init(String result) {
				if ("True".equals(result)) {
					EnshrineActivity.isrefush=true;
					collectInfo="0";
					ivCollect.setImageResource(R.drawable.collect);
					Toast.makeText(InformDetailActivity.this, "已取消收藏",Toast.LENGTH_SHORT).show();
					if("collect".equals(from)){//从收藏夹跳转过来的
						Intent intent=new Intent();
						intent.putExtra("result", "True");
						setResult(RESULT_OK,intent);
					}
				} else if ("False".equals(result)) {
					// 取消收藏失败
				}
			}
		}.execute(UrlConstant.baseUrl + "/health/User/PersonalCenter", "PCInfo",
				GsonTools.getMapJson(map));
	}
	
	
}
