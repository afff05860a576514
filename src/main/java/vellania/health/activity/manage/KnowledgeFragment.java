/*
 * Shows a pull-to-refresh list of article titles for the stored user, requested page by page from
 * the article endpoint, and opens an article in a web view when a row is tapped. onCreateView sets
 * up the root view and the dialog once and starts the first load; onActivityCreated then attaches
 * the item click handler. Each load's init callback replaces mDataList and the adapter for page 1
 * or when no adapter exists, and otherwise appends. Unlike the equipment list, currentPage here
 * takes the requested page, and only when rows come back.
 */
package vellania.health.activity.manage;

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
import vellania.health.module.UrlConstant;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.activity.manage.entity.KnowledgeInfo;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.utils.adapter.CommonAdapter;
import vellania.health.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 知识Fragment
 * 
 */
public class KnowledgeFragment extends Fragment {
	private View rootView;
	private PullToRefreshListView my_pull_listView;
	private ListView mListView;
	/**
	 * Last page that returned rows; pull-up asks for the one after it.
	 */
	private int currentPage = 1;
	private int intpage = 1;
	WaitDialog mDialog;
	CommonAdapter<KnowledgeInfo> adapter;
	/**
	 * Starts empty and is replaced by the first non-empty page. After that it is the list the
	 * adapter holds and the click handler reads.
	 */
	List<KnowledgeInfo> mDataList = new ArrayList<KnowledgeInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.knowledge_fragment, null);
			my_pull_listView = (PullToRefreshListView) rootView
					.findViewById(R.id.my_pull_knowledge);
			my_pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
			// One dialog is made here and reused by every load, including the first.
			mDialog = new WaitDialog(getActivity(), "正在加载...",
					R.drawable.waiting_gif);
			mListView = my_pull_listView.getRefreshableView();
			getDataFromInternet(1);
			
			my_pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> pullToRefreshBase) {
					String label = DateUtils.formatDateTime(getActivity(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// Update the LastUpdatedLabel
					pullToRefreshBase.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					intpage = 1;
					currentPage = 1;
					getDataFromInternet(intpage);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> pullToRefreshBase) {
					// The page after currentPage is requested, and currentPage advances only once
					// that page loads, so pages go 1, 2, 3 as the user pulls up.
					intpage = currentPage + 1;
					getDataFromInternet(intpage);
				}

			});
		}
		// The cached root is removed from any old parent before being returned, since a view that
		// has a parent cannot be added to another.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void getDataFromInternet(final int page) {
		SharedPreferencesUtil spUtil = SharedPreferencesUtil
				.getInstance(getActivity());
		Map<String, String> map = new HashMap<>();
		map.put("type", "informationList");
		map.put("page", page + "");
		// The user ID is read from preferences on every load.
		map.put("User_ID", spUtil.getUserId());
		map.put("Article_Type", "7");
		new CustomInitTasklist<KnowledgeInfo>(KnowledgeInfo.class, mDialog,
				getActivity()) {
			@Override
			public void init(final List<KnowledgeInfo> dataList, String currentPage2, String totalPage) {
				// A null or empty page only ends the refresh, leaving the list and currentPage as
				// they were. With currentPage 2, an empty page 3 keeps it at 2, so the next
				// pull-up asks for 3 again.
				if (dataList != null && dataList.size() > 0) {
					if ("1".equals(currentPage2) || adapter == null) {
						mDataList = dataList;
						MyLogger.i("result", dataList.toString());
						adapter = new CommonAdapter<KnowledgeInfo>(
								getActivity(), mDataList,
								R.layout.knowledge_list_item, null) {

							@Override
							public void convert(ViewHolder helper,
									KnowledgeInfo item, int position) {
								helper.setText(R.id.tvtheme,
										item.getArticle_Title());
							}
						};
						mListView.setAdapter(adapter);
						my_pull_listView.onRefreshComplete();
					} else {
						mDataList.addAll(dataList);
						adapter.notifyDataSetChanged();
						my_pull_listView.onRefreshComplete();
					}
					// page is the final argument of this call, so the callback records the page
					// that was requested. Page 1 from a pull-down puts it back to 1.
					currentPage = page;
					my_pull_listView.onRefreshComplete();
				} else {
					my_pull_listView.onRefreshComplete();
				}
			}

		}.execute(new String[] {
				UrlConstant.baseUrl + "/health/RemoteManage/Article", "Article",
				GsonTools.getMapJson(map) });
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mListView is already set here because onCreateView runs before onActivityCreated.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are shifted by one to skip the pull-to-refresh header at position 0.
				// Tapping the first article (position 1) opens mDataList entry 0.
				KnowledgeInfo knowledgeInfo = mDataList.get(position-1);
				Intent intent=new Intent(getActivity(),MeasureWebView.class);
				intent.putExtra("Articleid", knowledgeInfo.getArticle_ID());
				intent.putExtra("Type", "Knowledge");
				startActivity(intent);
			}
		});
	}
}
