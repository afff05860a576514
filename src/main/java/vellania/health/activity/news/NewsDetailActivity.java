/*
 * Shows a reminder whose title, content and time all come from Intent extras, with no fetch from
 * the server. When the type extra is "0" it sends a ReadRemind request. On a "True" reply it
 * returns the alreadyread flag and the list position to the caller through setResult.
 */
package vellania.health.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CustomTextView;

import java.util.HashMap;
import java.util.Map;

public class NewsDetailActivity extends Activity {
	
	String title,content,time,type;
	CustomTextView tvContent;
	TextView tvTitle,tvTime;
	Intent intent;
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		ActivityControlUtils.getInstance().addActivity(this);
		intent=getIntent();
		position=intent.getIntExtra("position", -1);
		title=intent.getStringExtra("title");
		content=intent.getStringExtra("content");
		time=intent.getStringExtra("time");
		// alreadyread may run before initView because it only needs intent and position, both set
		// above.
		type=intent.getStringExtra("type");
		if("0".equals(type)){
			alreadyread();
		}
		initView();
	}
	
	public void initView(){
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent=(CustomTextView) findViewById(R.id.tv_content);
		tvTime=(TextView) findViewById(R.id.tv_time);
		
		tvTitle.setText(title);
		tvContent.setText(content);
		tvTime.setText(time);
	}
	
	public void back(View view){
		this.finish();
	}
	private void alreadyread(){
		WaitDialog mDialog=new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		// Read here rather than in onCreate; a missing extra puts null into the request map.
		final String Notice_ID=intent.getStringExtra("Notice_ID");
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "ReadRemind");
		map.put("Notice_ID",  Notice_ID);
		new CommentTask(this,mDialog) {

			@Override
			public void init(String result) {
				if ("True".equals(result)) {
					Intent intent=new Intent();
					intent.putExtra("alreadyread", "True");
					// This is -1 if the caller sent no position.
					intent.putExtra("position", position);
					setResult(RESULT_OK,intent);
				}
			}
		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo",
				GsonTools.getMapJson(map));
	}
}
