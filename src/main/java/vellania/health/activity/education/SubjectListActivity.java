/*
 * Shows the articles of a single topic, given by the launching intent's subjectId and imageUrl, as
 * a pull-to-refresh list under the topic's image. It mirrors HealthMessageFragment's paging and
 * dialog handling, but adds themeid to each request. onCreate builds the views and the request
 * utility in InitView, makes the first request, then attaches the item handler in onclick. After a
 * detail screen returns, the tapped article is updated and the main article list is flagged to
 * reload.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.activity.education.entity.MAdapter;
import vellania.health.activity.education.entity.MyArticleData;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.BaseToast;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.utils.bitmaputils.ListPicassoUtis;
import vellania.health.utils.bitmaputils.MyHttpUtils;
import vellania.health.utils.bitmaputils.PicassoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectListActivity extends Activity {
	
	/**
	 * Consumed by onResume to reload page 1; nothing in this class raises it.
	 */
	public static boolean isrefush;

	// PullToRefreshListView实例化
	private PullToRefreshListView mPullRefreshListView;

	// 创建ListView
	private ListView lvArticle;

	// 定义List对象 mylist
	List<MyArticleData> myList;

	// 网络请求工具类的引用
	MyHttpUtils<MyArticleData> myHttpUtils;

	// 提示框的应用 waitDialog
	WaitDialog mDialog;

	// 服务器地址
	String url;

	// 标识
	String mark;

	// 定义如何识别是由刷新还是加载更多引起的网络请求的 变量
	private int initPage = 1;

	// 数据请求页面的参数
	private int nowPage = 1;

	// 网络请求的参数键值对的引用map
	Map<String, String> map;

	SharedPreferencesUtil spUtil;
	/**
	 * Sent as themeid with every page request, so it must be read from the intent before the first
	 * request in InitView.
	 */
	String subjectId;
	
	private MAdapter adapter;
	ImageView ivpic;
	String imageUrl;

	/**
	 * Reloads from page 1 and clears the flag, so one raise triggers one reload.
	 */
	protected void onResume() {
		super.onResume();
		if (isrefush) {
			initPage = 1;
			nowPage = 1;
			getDataFromNet(nowPage);
			SubjectListActivity.isrefush = false;
		}
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_subject_list);
		ActivityControlUtils.getInstance().addActivity(this);
		spUtil=SharedPreferencesUtil.getInstance(this);
		// InitView has to run before onclick, which uses the lvArticle that InitView assigns.
		InitView();
		onclick();
	}
	
	private void getDataFromNet(int page) {
		map = new HashMap<String, String>();

		map.put("Phone", spUtil.getPhone());
		// themeid limits the results to the chosen topic. Apart from it and the type, the request
		// matches the fragment's.
		map.put("themeid", subjectId);
		map.put("page", page + "");
		map.put("type",
				"GetInformationBythemeID");
		myHttpUtils.getDataFromNet(page, map);
		// Each of the three callbacks dismisses this dialog.
		mDialog.show();
	}
	private void onclick() {
		ListPicassoUtis.quickScrollHandler(this, lvArticle);
		lvArticle
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Positions run one ahead of myList indexes, so position 1 maps to index
						// 0. That index travels as the "position" extra and comes back to
						// onActivityResult.
						MyArticleData article = SubjectListActivity.this.myList
								.get(position - 1);
						MyLogger.i("POsition", article.getArticle_Title() + "--" + position);

						Intent intent = new Intent(SubjectListActivity.this,
								HealthInformationActivity.class);
						intent.putExtra("Article_ID", article.getArticle_ID());
						intent.putExtra("collectInfo", article.getCollectInfo());
						intent.putExtra("count", article.getArticle_AnswerCount());
						intent.putExtra("position", position - 1);
						intent.putExtra("title", article.getArticle_Title());
						// Request code 1 is the one onActivityResult checks for.
						startActivityForResult(intent, 1);

					}
				});
	}
	/**
	 * Public, with a View parameter, so it can be bound as a click handler; it closes this screen.
	 */
	public void back(View v){
		finish();
	}
	private void InitView() {
		// HealthMessageFragment puts both extras when a topic entry is tapped.
		imageUrl=getIntent().getStringExtra("imageUrl");
		subjectId=getIntent().getStringExtra("subjectId");
		ivpic=(ImageView) findViewById(R.id.ivpic);
		// The topic header image is loaded with default_theme as the placeholder and loaderror as
		// the failure image.
		PicassoUtils.newInstance(this, R.drawable.default_theme, R.drawable.loaderror).loadImage(imageUrl, ivpic);
		mDialog = new WaitDialog(this, "正在加载...",
				R.drawable.waiting_gif);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lvArticle);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		lvArticle = mPullRefreshListView.getRefreshableView();
		// 实例化列表
		myList = new ArrayList<MyArticleData>();

		// 初始化网络请求路径
		url = UrlConstant.education;
		// 初始化网络数据数类的类型标记mark
		mark = "HAInfo";

		// 实例化网络请求的对象
		myHttpUtils = new MyHttpUtils<MyArticleData>(MyArticleData.class, url,
				mark, mPullRefreshListView) {

			@Override
			public void firstPage(List<MyArticleData> myList) {
				// Replaces the list and adapter, so rows from earlier pull-ups are dropped.
				SubjectListActivity.this.myList = myList;
				
				// 下载完成，绑定数据适配器的引用adapter，将适配器适配到lvArticle的控件上
				SubjectListActivity.this.adapter = new MAdapter(SubjectListActivity.this.myList,
						SubjectListActivity.this);
				SubjectListActivity.this.lvArticle.setAdapter(SubjectListActivity.this.adapter);
				// 当数据显示后，网络提示框要消失
				SubjectListActivity.this.mDialog.dismiss();
			}

			@Override
			public void otherPage(List<MyArticleData> list) {
				// Requires that firstPage has already created the adapter.
				SubjectListActivity.this.myList.addAll(list);
				SubjectListActivity.this.adapter.notifyDataSetChanged();
				SubjectListActivity.this.mDialog.dismiss();
			}

			@Override
			public void noData() {
				// The page that brought nothing is asked for again by the next pull-up.
				initPage = nowPage - 1;
				SubjectListActivity.this.mDialog.dismiss();
				BaseToast.show2(SubjectListActivity.this,
						"没有更多数据");
			}
		};
		// The first request runs after subjectId is read and myHttpUtils exists.
		getDataFromNet(1);
		// 设置下拉PullListView的监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 更新刷新时间
						String label = DateUtils.formatDateTime(
								SubjectListActivity.this.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down restarts paging, so the next pull-up asks for page 2.
						initPage = 1;
						nowPage = 1;
						getDataFromNet(nowPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pre-increment: with initPage 1 this asks for page 2, and an empty page 2
						// makes noData set initPage back to 1.
						nowPage = ++initPage;
						getDataFromNet(nowPage);
					}
				});
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (null != data && !"".equals(data)) {
				// Updates the tapped article the same way the fragment does. It then raises
				// HealthMessageFragment.isrefush, so the main list reloads page 1 on its next
				// onResume and shows the changed counts.
				if (requestCode == 1) {
					int count = data.getIntExtra("count", -1);
					// 说明收藏已改变
					int coll = data.getIntExtra("collectInfo", -1);
					int position = data.getIntExtra("position", -1);
					MyArticleData article = myList.get(position);
					article.setArticle_AnswerCount(count);
					article.setArticle_ReadCount(article
							.getArticle_ReadCount() + 1);
					article.setCollectInfo(coll);
					adapter.notifyDataSetChanged();
					HealthMessageFragment.isrefush=true;
				}
			}
		}
	}

}
