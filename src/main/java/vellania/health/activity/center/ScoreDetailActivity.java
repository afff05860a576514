/*
 * Shows the signed-in user's points-usage history as a list. onCreate builds the wait dialog and
 * binds the views before getInfo sends a request keyed by the stored phone number. When the reply
 * holds at least one entry, the init callback copies the entries into detailList and only then
 * creates Myadapter and attaches it to the ListView. A null or empty reply leaves the list with no
 * adapter. The back image just finishes the activity.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.DetailEntity;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreDetailActivity extends Activity {
	
	/**
	 * Created in findView before the request starts and filled once by the request callback;
	 * Myadapter reads this same list object rather than a copy.
	 */
	List<DetailEntity> detailList; //数据源
	ListView lvDetail; //列表	
	ImageView ivbtnLeft; //左侧返回按键
	SharedPreferencesUtil spUtil; //本地存储工具类
	Myadapter adapter; // 数据适配器
	WaitDialog mDialog; //等待加载时的动画
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_detail);
		ActivityControlUtils.getInstance().addActivity(this);
		spUtil = SharedPreferencesUtil.getInstance(this);	
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		
		// findView must run before getInfo, because the callback writes into detailList and
		// lvDetail.
		findView();
		getInfo();
	}
	/*
	 * 找到界面中的各控件
	 */
	public void findView(){
		detailList = new ArrayList<DetailEntity>();
		lvDetail = (ListView) findViewById(R.id.lv_detail);
		ivbtnLeft = (ImageView) findViewById(R.id.ivbtnLeft);
		
		ivbtnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/*
	 * 请求数据
	 */
	private void getInfo() {	
		
		String phone = spUtil.getPhone();
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("type", "IntegralUseDetail"); // 积分使用明细接口
		requestData.put("Phone", phone);
		
		/*
		 * 网络请求
		 */
        new CustomInitTask<DetailEntity>(DetailEntity.class,mDialog, "md5"){
			@Override
			public void init(List<DetailEntity> result) {
				// A null or empty reply skips this block, so no adapter is ever set and the list
				// stays blank.
				if(result != null && result.size() > 0){
					detailList.addAll(result);
					adapter = new Myadapter(detailList);
					lvDetail.setAdapter(adapter);	
				}
				
			}

			
		}.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(requestData));
	}
	
	/*
	 * 自定义适配器
	 */
	class Myadapter extends BaseAdapter{
		List<DetailEntity> result;
		public Myadapter(List<DetailEntity> result){
			this.result = result;
		}
		@Override
		public int getCount() {
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			return result.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when there is nothing to recycle; its holder, including the
			// row's original background, is stored in the tag so reused rows skip the findViewById
			// lookups.
			if (convertView == null) {
		
				holder = new ViewHolder();
				convertView =LayoutInflater.from(ScoreDetailActivity.this).inflate(R.layout.deltail_item, null);
				holder.bg = convertView.getBackground();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The first row gets a highlight colour. Every other position restores the saved
			// background, otherwise a recycled row that once showed position 0 would keep the
			// highlight.
			if(position == 0){
				convertView.setBackgroundResource(R.color.center_top_light_blue);
			}else{
				convertView.setBackgroundDrawable(holder.bg);
			}
			DetailEntity d = result.get(position);
			holder.tvName.setText(d.getPresentInfo_ID()); // 商品名称
			holder.tvScore.setText(d.getIG_ExchangeScore());//兑换积分数量
			holder.tvTime.setText(d.getIG_ExchangeTime()); //兑换日期
			return convertView;
		}	
		class ViewHolder{
			 //积分名称
			TextView tvName;
			//兑换积分
			TextView tvScore;
			//兑换日期
			TextView tvTime;
			//原始背景
			Drawable bg;
		}
	}
}
