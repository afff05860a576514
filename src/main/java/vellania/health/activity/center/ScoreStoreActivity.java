/*
 * Shows the user's point balances and a list of redeemable products, and lets the user pick a
 * quantity and redeem a product. onCreate reads the stored phone number and binds views, then
 * starts two requests through the shared wait dialog: getIntegral for total and remaining points,
 * and getlvCommodity for the product list. CommodityAdapter reports row taps back through
 * addorletter, which either adjusts the quantity and total shown in that row or calls exchange. A
 * successful exchange re-runs getIntegral so the balances refresh. onStart reloads the name and
 * head image each time the activity becomes visible.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.CommodityEntity;
import vellania.health.activity.center.entity.Integral;
import vellania.health.activity.center.util.CommodityAdapter;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreStoreActivity extends Activity implements View.OnClickListener, CommodityAdapter.CommodityCallback{

	
	ImageView ivbtnLeft; // 左侧返回按钮
	TextView  scoreDetail, // 积分明细
			  //积分总量
			  totalScore,
			  // 积分余量
			  residueScore,
			  //邮寄详情
			  tvMailingDetails,
			  //用户姓名
			  tvName,
			  //无商品提示信息
			  tv_no_product;
	CircleImageView ivhead; //头像
	ListView lvCommodity;
	// 本地存储用户信息的工具类
	SharedPreferencesUtil spUtil;
	// 手机号
	String phoneNumb; 
	// 等待加载时的动画
	WaitDialog mDialog;
	
	//商品集合
	List<CommodityEntity> commodityList;
	// 列表数据适配器
	CommodityAdapter adapter; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_store);
		ActivityControlUtils.getInstance().addActivity(this);
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		spUtil = SharedPreferencesUtil.getInstance(this);
		// Read once here and reused by getIntegral and exchange, so it must be set before either
		// is called.
		phoneNumb = spUtil.getPhone();
		// findView must come before the requests, since their callbacks write into the views and
		// list it sets up.
		findView();	
		getIntegral();
		getlvCommodity();	
	}
	
	@Override
	protected void onStart() {	
		super.onStart();
		tvName.setText(spUtil.getUserName());
		// The head image is loaded only when a non-null, non-empty value is stored; otherwise the
		// layout's default image stays.
		if (spUtil.getUserImage() != null && !"".equals(spUtil.getUserImage())) {
			MySetImageUtils.setHeadIv(this, ivhead, spUtil.getUserImage());
		}
	}
	
	/*
	 * 找到界面中相应的各个控件并且设置监听
	 */
	public void findView(){
		ivhead = (CircleImageView) findViewById(R.id.ivhead);
		ivbtnLeft = (ImageView) findViewById(R.id.ivbtnLeft);
		lvCommodity = (ListView) findViewById(R.id.lv_commodity);
		tvName = (TextView) findViewById(R.id.tv_name);
		totalScore = (TextView) findViewById(R.id.total_score);
		residueScore = (TextView) findViewById(R.id.residue_score);
		scoreDetail = (TextView) findViewById(R.id.score_detail);
		tvMailingDetails = (TextView) findViewById(R.id.tv_mailing_details);
		tv_no_product = (TextView) findViewById(R.id.tv_no_product);
		
		tvMailingDetails.setOnClickListener(this);
		ivbtnLeft.setOnClickListener(this);
		scoreDetail.setOnClickListener(this);
		
		commodityList = new ArrayList<CommodityEntity>();
	}
	/*
	 * 设置list数据源
	 */
	private void getlvCommodity() {		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("type", "productList"); // 商品列表

		/*
		 * 网络请求
		 */
        new  CustomInitTask<CommodityEntity>(CommodityEntity.class, mDialog, "md5"){
			@Override
			public void init(List<CommodityEntity> result) {
				if(result != null && result.size() > 0){
					tv_no_product.setVisibility(View.GONE);
					// The adapter and addorletter both index this same list by row position, so
					// assigning it here keeps the two in step.
					commodityList = result;
					adapter = new CommodityAdapter(commodityList,ScoreStoreActivity.this,ScoreStoreActivity.this);
	            	lvCommodity.setAdapter(adapter);
				}else{
					// A null or empty reply shows the no-product hint and detaches any adapter so
					// no rows remain.
					tv_no_product.setVisibility(View.VISIBLE);
					lvCommodity.setAdapter(null);
				}
			}
        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(requestData));
	}
	@Override
	public void onClick(View v) {
		// Clicks from the back image, the points-detail text and the mailing-details text are
		// routed here; any other id does nothing.
		switch (v.getId()) {
		case R.id.ivbtnLeft:
			back();//返回
			break;
		case R.id.score_detail:
			 go2ScoreDetail();//跳转到积分明细
			break;
		case R.id.tv_mailing_details:
			go2MailingDetails();//邮寄详情
			break;
		}
	}
	/**
	 * 邮寄详情
	 */
	private void go2MailingDetails() {
		Intent addressIntent = new Intent(this, AddressActivity.class);
		startActivity(addressIntent);
	}
	/**
	 * 积分明细
	 */
	private void go2ScoreDetail() {
		
		Intent detailIntent = new Intent(this, ScoreDetailActivity.class);
		startActivity(detailIntent);
		
	}
	/**
	 * 返回
	 */
	private void back() {	
		finish();
	}
	
	/*
	 * 获取我的积分
	 */
	private void getIntegral() {		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("type", "MyPoints");// 我的积分接口
		requestData.put("Phone", phoneNumb); // 传值手机号
		/*
		 * 网络请求
		 */
        new CustomInitTask<Integral>(Integral.class, mDialog, "md5"){
			@Override
			public void init(List<Integral> result) {
				if(result != null && result.size() > 0){
					// Only the first entry of the reply is read. An empty or null reply blanks
					// both balance fields instead.
					String PI_Userintegral = result.get(0).getPI_Userintegral();//积分总量
					String PI_Score = result.get(0).getPI_Score();//积分余量
					totalScore.setText(PI_Userintegral);
					residueScore.setText(PI_Score);
				}else{
					totalScore.setText("");
					residueScore.setText("");
				}
			}
		}.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(requestData));
	}
	
	/*
	 * 商品数量加减,数量*积分 = 总分 
	 */
	@Override
	public void addorletter(View v, final int position, TextView tvMulti, TextView tvNum) {

		// Unit price in points, parsed from the product's integral text; parseInt throws
		// NumberFormatException if that text, or the quantity text below, is not a whole number.
		final int price = Integer.parseInt(commodityList.get(position).getPresentInfo_Integral()) ;
 		switch (v.getId()) {
		case R.id.iv_add: // 数量+1
			final int numAdd = Integer.parseInt(tvNum.getText().toString());
			// Adding steps the quantity by one and rewrites the row total as price times the new
			// quantity; for example, price 50 at quantity 2 becomes quantity 3 and total 150.
			if (numAdd >= 1) {
				tvNum.setText(String.valueOf(numAdd + 1));
				tvMulti.setText(String.valueOf(price* (numAdd + 1)));
			}
			break;
		case R.id.iv_minus: //数量-1
			final int numMinus = Integer.parseInt(tvNum.getText().toString());
			// Decrementing is allowed only from 2 upward, so the quantity never drops below 1; for
			// example, quantity 3 at price 50 becomes 2 with total 100.
			if (numMinus >= 2) {
				 tvNum.setText(String.valueOf(numMinus - 1));
				 tvMulti.setText(String.valueOf(price * (numMinus - 1)));
			}
			break;
		
		case R.id.btn_exchange: // 兑换按钮
			exchange(position, tvNum);
			break;	
		}
	}

	/*
	 * 兑换物品
	 */
	private void exchange(int position, final TextView tvNum) {
		
		String presentInfo_ID = commodityList.get(position).getPresentInfo_ID();
		// The quantity sent is whatever text addorletter last wrote into this row's quantity view.
		String number = tvNum.getText().toString();
		
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("type", "ExchangeProducts");// 接口
		requestData.put("Phone", phoneNumb); // 手机号
		requestData.put("Number", number); // 商品个数
		requestData.put("PresentInfo_ID", presentInfo_ID); //商品id
        
        /*
		 * 集成的网络请求
		 */
        new CommentTask(this, mDialog, "md5"){
			@Override
			public void init(String result) {
				// The reply is matched against fixed strings. "True" shows success and reloads the
				// balances. "False" shows failure, and "notEnough" reports too few points.
				// "NotPerfect" prompts the user to complete their details and opens
				// AddressActivity. Any other reply shows nothing.
				if("True".equals(result)){
					Toast.makeText(ScoreStoreActivity.this, "兑换成功", Toast.LENGTH_SHORT).show();;
					getIntegral();
				}else if("False".equals(result)){
					Toast.makeText(ScoreStoreActivity.this, "兑换失败", Toast.LENGTH_SHORT).show();;
				}else if("notEnough".equals(result)){
					Toast.makeText(ScoreStoreActivity.this, "积分不足", Toast.LENGTH_SHORT).show();
				} else if("NotPerfect".equals(result)){
					Toast.makeText(ScoreStoreActivity.this, "去完善资料", Toast.LENGTH_SHORT).show();
					go2MailingDetails();
				}
			}
		}.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(requestData));	
	}
}
