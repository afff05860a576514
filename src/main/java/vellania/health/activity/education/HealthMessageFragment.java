/*
 * Shows a pull-to-refresh list of health articles fetched page by page from the education
 * endpoint, and opens either a topic list or an article detail screen when an entry is tapped. The
 * view tree is built once and reused. InitView creates the request utility, whose three callbacks
 * replace the list, extend it or report the end. Both pull gestures and onResume send requests
 * through getDataFromNet, and initPage and nowPage record which page was last asked for. Detail
 * results come back through onActivityResult and update the tapped article in place.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.activity.education.entity.MAdapter;
import vellania.health.activity.education.entity.MyArticleData;
import vellania.health.module.UrlConstant;
import vellania.health.utils.BaseToast;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.utils.bitmaputils.ListPicassoUtis;
import vellania.health.utils.bitmaputils.MyHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthMessageFragment extends Fragment {
	public static final int ArequestCode = 4;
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

	/**
	 * Kept across onCreateView calls, so the list, the adapter and the loaded pages survive when
	 * the fragment's view is recreated.
	 */
	private View rootView;

	// 定义如何识别是由刷新还是加载更多引起的网络请求的 变量
	private int initPage = 1;

	// 数据请求页面的参数
	private int nowPage = 1;

	// 网络请求的参数键值对的引用map
	Map<String, String> map;

	SharedPreferencesUtil spUtil;

	/**
	 * Reloads from page 1 only when isrefush has been raised, then clears it, so one raise causes
	 * one reload.
	 */
	public void onResume() {
		super.onResume();
		if (isrefush) {
			initPage = 1;
			nowPage = 1;
			getDataFromNet(nowPage);
			HealthMessageFragment.isrefush = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and InitView happen only on the first call; later calls reuse the built tree
		// with its data.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_health_message, null);
			spUtil = SharedPreferencesUtil.getInstance(getActivity());
			InitView(rootView, this);
		}
		// A reused view may still be attached to its previous container, and Android refuses to
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void InitView(View view,final HealthMessageFragment context) {
		mDialog = new WaitDialog(getActivity(), "正在加载...",
				R.drawable.waiting_gif);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lvArticle);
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

			// Replaces the whole list and builds a new adapter, so rows appended by earlier
			// pull-ups are dropped.
			@Override
			public void firstPage(List<MyArticleData> myList) {
				HealthMessageFragment.this.myList = myList;
				// 下载完成，绑定数据适配器的引用adapter，将适配器适配到lvArticle的控件上
				HealthMessageFragment.this.adapter = new MAdapter(HealthMessageFragment.this.myList,
						HealthMessageFragment.this.getActivity());
				HealthMessageFragment.this.lvArticle.setAdapter(HealthMessageFragment.this.adapter);
				// 当数据显示后，网络提示框要消失
				HealthMessageFragment.this.mDialog.dismiss();
			}

			// Appends to the list that firstPage installed and relies on the adapter it created,
			// so a first-page result must have arrived before any later page.
			@Override
			public void otherPage(List<MyArticleData> list) {
				HealthMessageFragment.this.myList.addAll(list);
				HealthMessageFragment.this.adapter.notifyDataSetChanged();
				HealthMessageFragment.this.mDialog.dismiss();
			}

			@Override
			public void noData() {
				// The page that brought nothing is asked for again by the next pull-up.
				initPage = nowPage - 1;
				HealthMessageFragment.this.mDialog.dismiss();
				BaseToast.show2(HealthMessageFragment.this.getActivity(),
						"没有更多数据");
			}
		};
		// The first load is made only after myHttpUtils is assigned, because getDataFromNet sends
		// the request through it.
		getDataFromNet(1);
		// 设置下拉PullListView的监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 更新刷新时间
						String label = DateUtils.formatDateTime(context
								.getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down restarts the counter, so the next pull-up asks for page 2.
						initPage = 1;
						nowPage = 1;
						getDataFromNet(nowPage);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The counter is advanced before the request: with initPage 2 the pull-up
						// asks for page 3, and if page 3 is empty, noData sets initPage back to 2.
						nowPage = ++initPage;
						getDataFromNet(nowPage);
					}
				});
	}

	private MAdapter adapter;

	/**
	 * Static, so another screen can ask this fragment to reload: SubjectListActivity raises it
	 * after an article result, and onResume consumes it.
	 */
	public static boolean isrefush;

	// 联网方法
	private void getDataFromNet(int page) {
		// A fresh map on each call carries the stored phone, the page number as text and the fixed
		// list type.
		map = new HashMap<String, String>();

		map.put("Phone", spUtil.getPhone());
		map.put("page", page + "");
		map.put("type", "informationListNew");
		myHttpUtils.getDataFromNet(page, map);
		// The dialog is shown after the request is handed off, and each of the three callbacks
		// dismisses it.
		mDialog.show();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// lvArticle is already assigned here, because onCreateView ran InitView before this
		// lifecycle step.
		ListPicassoUtis.quickScrollHandler(getActivity(), lvArticle);
		lvArticle
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions run one ahead of myList indexes, so position 1 is the
						// first article. The same adjusted index is sent as the "position" extra
						// and used by onActivityResult.
						MyArticleData article = HealthMessageFragment.this.myList
								.get(position - 1);
						MyLogger.i("POsition", article.getArticle_Title() + "--" + position);
						
						// An Atype of 1 opens the topic list, passing the article's image and its
						// ID as the subject ID. Any other value opens the detail screen for a
						// result under request code 2.
						if(article.getAtype()==1){
							//专题信息
							getActivity().startActivity(new Intent(getActivity(),SubjectListActivity.class).
									putExtra("imageUrl", article.getArticle_Img1()).
									putExtra("subjectId", article.getArticle_ID())
									);
						}else{
							//普通信息
							Intent intent = new Intent(getActivity(),
									HealthInformationActivity.class);
							intent.putExtra("Article_ID",article.getArticle_ID());
							intent.putExtra("collectInfo",article.getCollectInfo());
							intent.putExtra("count",article.getArticle_AnswerCount());
							intent.putExtra("position",position-1);
							intent.putExtra("title",article.getArticle_Title());
							startActivityForResult(intent, 2);
						}
					}
		});
        
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(Activity.RESULT_OK==resultCode){
			if(null!=data && !"".equals(data)){
				// Only a RESULT_OK reply to request code 2 changes the list. The returned position
				// selects the article, its answer count and collect flag are replaced, and its
				// read count is raised by one locally without a refetch. The detail screen must
				// return a position, because the -1 default is not a valid index.
				if (requestCode == 2) {
					int count = data.getIntExtra("count", -1);
					// 说明收藏已改变
					int coll=data.getIntExtra("collectInfo", -1);
					int position= data.getIntExtra("position", -1);
					MyArticleData article = myList.get(position);
					article.setArticle_AnswerCount(count);
					article.setArticle_ReadCount(article.getArticle_ReadCount()+1);
					article.setCollectInfo(coll);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
