/*
 * Shows a pull-to-refresh list of equipment loaded page by page from the remote management
 * endpoint, and opens a web view when an item's look button is tapped. The root view is built once
 * and reused. Every load goes through getDataFromInternet, whose init callback either replaces the
 * list with a new adapter or appends to it. Pull-down resets paging to page 1, while pull-up asks
 * for the page after currentPage, which advances only when rows come back with the server's page
 * number. mDataList backs the adapter and is also what click reads, so row positions index
 * straight into it.
 */
package vellania.health.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.activity.manage.entity.Equipment;
import vellania.health.activity.measure.MeasureWebView;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.WaitDialog;
import vellania.health.utils.adapter.CommonAdapter;
import vellania.health.utils.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备fragment
 */
public class EquipmentFragment extends Fragment implements ViewHolder.ViewHolderCallBack {
	/**
	 * Kept across onCreateView calls so the list, its adapter and paging survive the fragment's
	 * view being recreated.
	 */
	private View rootView;
	private PullToRefreshListView my_pull_listView;
	private ListView mListView;
	/**
	 * currentPage is the last page loaded, and intpage is the page sent with the request.
	 * Pulling down resets both to 1. Pulling up asks for the next page, so pages go 1, 2, 3.
	 */
	private int currentPage = 1;
	private int intpage = 1;
	private List<Equipment> mDataList;
	CommonAdapter<Equipment> adapter;
	/**
	 * Assigned only when the user pulls, so loads started before any pull hand the task no dialog.
	 */
	WaitDialog mDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.knowledge_fragment, null);
			my_pull_listView = (PullToRefreshListView) rootView
					.findViewById(R.id.my_pull_knowledge);
			// BOTH enables pull-down and pull-up, which reach the two listener methods below.
			my_pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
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
					mDialog = new WaitDialog(getActivity(), "正在加载...",
							R.drawable.waiting_gif);
					intpage = 1;
					currentPage = 1;
					getDataFromInternet(intpage);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> pullToRefreshBase) {
					// 上啦加载更多
					mDialog = new WaitDialog(getActivity(), "正在加载...",
							R.drawable.waiting_gif);
					// The page after the last one loaded is requested; currentPage advances only
					// once that page arrives.
					intpage = currentPage + 1;
					getDataFromInternet(intpage);
				}

			});
		}
		// A view can have only one parent, so the cached root is detached from its old container
		// before being returned; adding it again while still attached would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Page 1 is requested again here. Any page-1 result replaces mDataList and the adapter, so
		// repeated first loads do not duplicate rows.
		getDataFromInternet(1);
	}

	/**
	 * 从服务器获取数据
	 * 
	 */
	public void getDataFromInternet(int intpage2) {
		Map<String, String> map = new HashMap<>();
		map.put("type", "EquipmentList");
		map.put("attribution", "1");
		// The page goes as a string in the JSON body, and the argument decides it, not the intpage
		// field.
		map.put("page", String.valueOf(intpage2));
		new CustomInitTasklist<Equipment>(Equipment.class, mDialog,
				getActivity()) {
			@Override
			public void init(final List<Equipment> dataList, String currentPage2, String totalPage) {
				// A current page of "1", or any page while there is no adapter, replaces mDataList
				// and the adapter, and any other page appends to mDataList. An empty first page
				// clears the list view, while an empty later page only ends the refresh.
				if ("1".equals(currentPage2) || adapter == null) {
					if (dataList != null && dataList.size() > 0) {
						MyLogger.i("length", "长度="+dataList.size());
						mDataList = dataList;
						// The fragment itself is the adapter's callback, so taps wired by
						// setOnClick reach click with the row position.
						adapter = new CommonAdapter<Equipment>(getActivity(),
								mDataList, R.layout.equipment_list_item,
								EquipmentFragment.this) {

							@Override
							public void convert(ViewHolder helper, Equipment item, int position) {
								helper.setText(R.id.tv_introduction,item.getEI_profile());
								helper.setText(R.id.tvName, item.getEI_Name());
								helper.setTag(R.id.ivpic, item.getEI_ImagePath());
								helper.setImageByUrlResourcesId(R.id.ivpic,
										getActivity(),
										R.drawable.default_commodity,
										R.dimen.view_90, R.dimen.view_120);
								// Registers the look button with this row's position, which click
								// later uses as the index into mDataList.
								helper.setOnClick(R.id.tv_go2_look, position);
							}
						};
						mListView.setAdapter(adapter);
						// currentPage takes the page number the server reports, so a non-numeric
						// value would throw here.
						currentPage = Integer.parseInt(currentPage2);
						my_pull_listView.onRefreshComplete();
					} else {
						adapter = null;
						mListView.setAdapter(adapter);
						my_pull_listView.onRefreshComplete();
					}
				} else {
					if (dataList != null && dataList.size() > 0) {
						// New rows go into the same list the adapter holds, so
						// notifyDataSetChanged is enough to show them.
						mDataList.addAll(dataList);
						adapter.notifyDataSetChanged();
						currentPage = Integer.parseInt(currentPage2);
						my_pull_listView.onRefreshComplete();
					} else {
						// An empty later page leaves currentPage unchanged. With currentPage 3, a
						// pull-up asks for page 4; if page 4 is empty, currentPage stays 3 and the
						// next pull-up asks for 4 again.
						my_pull_listView.onRefreshComplete();
					}
				}
			}

		}.execute(new String[] {
				UrlConstant.baseUrl + "/health/RemoteManage/RemoteManagement",
				"RemoteManagement", GsonTools.getMapJson(map)});
	}

	@Override
	public void click(int i, int viewId, View resultView) {
		// i is the row position set in convert, so it indexes mDataList directly with no header
		// offset.
		String url = mDataList.get(i).getEI_Url();
		Intent intent=new Intent(getActivity(),MeasureWebView.class);
		intent.putExtra("Type", "equipment");
		intent.putExtra("url", url);
		startActivity(intent);
	}

}
