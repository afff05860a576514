/*
 * Shows a one-row strip of doctors and a paged pull-to-refresh list of questions, both fetched by
 * AsyncTasks that post a JSON map under the form key "CQInfo" to UrlConstant.interaction. onCreate
 * reads the phone number, loads the doctor strip, binds the pull listeners and loads question page
 * 1. Pulling down reloads page 1, while pulling up advances pageCounter and InitTask appends that
 * page to the shared list. Tapping a question opens its detail screen for a result, and the
 * returned answer count is patched into the matching entry. A static flag lets other code ask for
 * a reload at the next onResume, and the guide flag kept by SharedPreferencesStartUtil decides
 * whether an overlay fragment is added and how the back key behaves.
 */
package vellania.health.activity.interaction;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.expertsanswer.adapter.AnswerAdapter;
import vellania.health.activity.expertsanswer.entity.QuestionEntity;
import vellania.health.activity.interaction.entity.DoctorItem;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.fragment.MyJobDetailsAssertFragment;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyCommonUtils;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesStartUtil;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing AnswerAdapter.AttentionCallback is what lets the question rows call attentionclick
 * and play on this activity.
 */
public class InteractionActivity extends Activity implements AnswerAdapter.AttentionCallback {
	TextView tvGoToAsk;
	GridView gridView;

	List<DoctorItem> doctorList;
	GridViewAdapter gridadapter;

	PullToRefreshListView mPullrefreshlist;
	ListView lvask;
	AnswerAdapter<QuestionEntity> adapter;
	/**
	 * Page 1 replaces this list and later pages are appended to it; the click handlers subtract
	 * one from the ListView position to skip the header row that the pull-to-refresh list places
	 * at position 0.
	 */
	List<QuestionEntity> list = new ArrayList<QuestionEntity>();
	String phoneNumb;
	RelativeLayout itmel;

	/**
	 * Holds the last page requested: refush resets it to 1, pull-up increments it, and a failed
	 * later page decrements it again; intpage copies the number actually sent.
	 */
	int pageCounter = 1;
	int intpage;
	private WaitDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction);
		ActivityControlUtils.getInstance().addActivity(this);

		// Read once here and sent as "Phone" with every doctor and question request.
		phoneNumb =SharedPreferencesUtil.getInstance(this).getPhone();
		findview();
		setGridData();
		initListView();
		refush();
		setClickListener();//控件的点击事件
		initPlugin();
	}

	SharedPreferencesStartUtil spUtil;
	private Fragment detailsAssertFragment;
	private View rootView;
	private void initPlugin() {
		spUtil = SharedPreferencesStartUtil.getInstance(this);
		rootView = findViewById(R.id.root);
		final Handler mHandler = new Handler();
		// The first check runs after 300 ms and then repeats every 100 ms while the root still has
		// zero width; once the guide flag is true, the overlay is never added.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (spUtil.getIfGuide()) {
					return;
				}
				// Retries only until the root has been laid out.
				if (rootView.getWidth() > 0) {
					detailsAssertFragment = new MyJobDetailsAssertFragment(rootView);
					getFragmentManager().beginTransaction().add(R.id.root, detailsAssertFragment).commit();
				} else {
					mHandler.postDelayed(this, 100);
				}
			}
		}, 300);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// isrefush is static, so any code can set it; the reload runs once and the flag is then
		// cleared.
		if (isrefush) {
			refush();
			isrefush = false;
		}
	}

	public static boolean isrefush = false;

	public void findview() {
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		gridView = (GridView) findViewById(R.id.grid);
		tvGoToAsk = (TextView) findViewById(R.id.tvGoToAsk);
		mPullrefreshlist = (PullToRefreshListView) findViewById(R.id.lvAsklist);
		lvask = mPullrefreshlist.getRefreshableView();
		// BOTH mode is needed for both onPullDownToRefresh and onPullUpToRefresh to fire.
		mPullrefreshlist.setMode(PullToRefreshBase.Mode.BOTH);//支持上下两头都能刷新
	}

	private void setGridData() {
		String urlhttp = UrlConstant.interaction;

		Map<String, String> mappar = new HashMap<String, String>();
		mappar.put("Phone", phoneNumb);
		mappar.put("type", "docotr");

		AsyncTask<String, Void, List<DoctorItem>> task = new AsyncTask<String, Void, List<DoctorItem>>() {
			String strResult = "";

			@Override
			protected List<DoctorItem> doInBackground(String... arg0) {
				HttpGetPost postRequest = new HttpGetPost();
				try {
					strResult = postRequest.postRequest("" + arg0[0], ""+ arg0[1], "" + arg0[2]);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// strResult starts as "", so a request that throws or returns an empty body yields
				// null, and onPostExecute then leaves the grid untouched.
				return strResult != null && !"".equals(strResult) ? FastjsonUtil
						.getEntityList(strResult, DoctorItem.class) : null;
			}

			@Override
			protected void onPostExecute(List<DoctorItem> result) {
				super.onPostExecute(result);
				if (null != result && result.size() > 0) {
					doctorList = result;
					initGridView();
				}
			}
		};
		// The argument order (url, form key, JSON body) must match how doInBackground reads
		// arg0[0], arg0[1] and arg0[2].
		task.execute(urlhttp, "CQInfo", GsonTools.getMapJson(mappar));
		System.out.println(urlhttp + "?CQInfo=" + GsonTools.getMapJson(mappar));
	}

	//初始化专家列表
	private void initGridView() {
		int size = doctorList.size();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;

		// Each column is budgeted 104 dp, i.e. the 100 dp item plus slack for the raw 5 px
		// spacing; with 3 doctors at density 2.0, allWidth = (int)(104*3*2) = 624 px and itemWidth
		// = 200 px, laid out in a single row of 3 columns.
		int allWidth = (int) (104 * size * density);// 整个gridview的宽度
		int itemWidth = (int) (100 * density);// item宽度
		int itemSpace = 5;// item之间的间隔
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		gridView.setHorizontalSpacing(itemSpace);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setNumColumns(size);
		gridadapter = new GridViewAdapter(getApplicationContext(),
				doctorList);
		gridView.setAdapter(gridadapter);//为专家列表绑定适配器
	}

	public void refush() {

		// Resetting both counters makes the next pull-up request page 2.
		intpage = 0;pageCounter = 1;
		String urlpath = UrlConstant.interaction;
		Map<String, String> mappar = new HashMap<String, String>();
		mappar.put("page", "1");
		mappar.put("type", "questionList");
		mappar.put("Phone", phoneNumb);
		InitTask initTask = new InitTask();
		initTask.execute(urlpath, "CQInfo", GsonTools.getMapJson(mappar));
	}


	//加载一页问题列表
	private class InitTask extends
			AsyncTask<String, Void, List<QuestionEntity>> {
		/**
		 * page is parsed back out of the request JSON in doInBackground, so onPostExecute can tell
		 * a page-1 load from an append.
		 */
		String strResult = "", page;
		@Override
		protected void onPreExecute() {
			// The wait dialog appears for every page load, including pull gestures, and is
			// dismissed in both onPostExecute branches.
			mDialog.show();
			
		}
		
		@Override
		protected List<QuestionEntity> doInBackground(String... arg0) {
			HttpGetPost postRequest = new HttpGetPost();
			
			try {
				
				strResult = postRequest.postRequest("" + arg0[0], "" + arg0[1],"" + arg0[2]);
			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			page=(String) GsonTools.getMapData(arg0[2]).get("page");
			return strResult != null && !"".equals(strResult) ? FastjsonUtil
					.getEntityLists(strResult, QuestionEntity.class) : null;
		}

		@Override
		protected void onPostExecute(List<QuestionEntity> result) {
			super.onPostExecute(result);
			if (null != result) {//判断如果是刷新,则设置新的数据源,并绑定适配器.如果是加载更多,则先添加到已有的数据源中,再通知刷新
				// A page-1 result, or the first result of any page when no adapter exists yet,
				// replaces the list and builds a new adapter; any other page is appended and the
				// existing adapter is notified.
				if("1".equals(page) || adapter == null){
				list = result;
				adapter = new AnswerAdapter<QuestionEntity>(InteractionActivity.this, R.layout.new_and_hot_list_item, list, "InteractionActivity",InteractionActivity.this);
				lvask.setAdapter(adapter);}
				else{
					list.addAll(result);
					adapter.notifyDataSetChanged();
					mPullrefreshlist.onRefreshComplete();}
				// onRefreshComplete runs on every path so the pull indicator always stops.
				mPullrefreshlist.onRefreshComplete();
				mDialog.dismiss();
			} else {
				// A failed later page rolls the counter back so the same page is asked for again:
				// pageCounter 3 failing drops it to 2, and the next pull-up requests 3 again. A
				// failed page 1 keeps the old list.
				if (!"1".equals(page)) {
					pageCounter--;
				}
				mPullrefreshlist.onRefreshComplete();
				mDialog.dismiss();
			}
		}
	}

	public void initListView(){
		mPullrefreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				refush();//刷新数据
			}

			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pre-increment means pageCounter 1 becomes 2 and page 2 is sent.
				intpage =++pageCounter;
				String urlpath = UrlConstant.interaction;
				Map<String, String> mappar = new HashMap<String, String>();
				mappar.put("page", ""+intpage);
				mappar.put("type", "questionList");
				mappar.put("Phone", phoneNumb);
				InitTask initTask = new InitTask();
				initTask.execute(urlpath, "CQInfo", GsonTools.getMapJson(mappar));
			}

		});
	}
	
	public void setClickListener(){
		tvGoToAsk.setOnClickListener(new View.OnClickListener() {//跳到提问页面
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InteractionActivity.this,AskQuestionActivity.class);
				intent.putExtra("from", "InteractionActivity");
				startActivity(intent);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击专家头像,跳转到专家信息界面
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Repeat taps that arrive too quickly are dropped, so only one expert screen is
				// started.
				if(MyCommonUtils.isFastDoubleClick()){
					MyLogger.i("mnannan", "isFastDoubleClick");
					return;
				}
				Intent intent = new Intent(InteractionActivity.this,ExpertInformationActivity.class);
				intent.putExtra("from", "InteractionActivity");

				// The grid has no header row, so position indexes doctorList directly.
				intent.putExtra("name",doctorList.get(position).getDoctor_UserName());
				intent.putExtra("doctor_ID",doctorList.get(position).getDoctor_ID());
				startActivity(intent);
				
			}
		});
		
		lvask.setOnItemClickListener(new AdapterView.OnItemClickListener() {//问题的点击事件,跳转到问题详情
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(MyCommonUtils.isFastDoubleClick()){
					MyLogger.i("mnannan", "isFastDoubleClick");
					return;
				}
				Intent intent=new Intent(InteractionActivity.this,ProblemdetailActivity.class);
				intent.putExtra("Article_ID", list.get(position-1).getQID());
				intent.putExtra("from", "InteractionActivity");
				intent.putExtra("QPhone", list.get(position-1).getQPhone());
				intent.putExtra("position",position-1);
				// InRequestCode routes the result back to onActivityResult, and the "position"
				// extra is the list index the result is applied to.
				startActivityForResult(intent, InRequestCode);
			}
		});

		lvask.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {//长按删除整个条目
			@Override
			public boolean onItemLongClick(AdapterView<?> paret, View view,final int position, long id) {
				// position is final so the deleted callback removes the same index that was
				// long-pressed.
				final QuestionEntity questionEntity = list.get(position - 1);
				String userID = questionEntity.getUserID();
				String qPhone = questionEntity.getQPhone();
				String qid = questionEntity.getQID();
				new DeleteUtils(InteractionActivity.this, "4",qid,userID,qPhone){
					@Override
					public void deleted() {//结果回调,删除成功后调用,刷新列表
						// The row is removed locally without refetching the page.
						list.remove(position-1);
						adapter.notifyDataSetChanged();
					}
				}.deleteAsk();
				// Returning true consumes the long press so the item click does not also open the
				// detail screen.
				return true;
			}
		});
	}
	public static final int InRequestCode = 11;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// The returned "count" replaces QAnswerCount on the entry at the returned "position", and
		// the adapter redraws without a refetch.
		if(requestCode == InRequestCode && data != null){
			String count = data.getStringExtra("count");
			int position = data.getIntExtra("position", -1);
			list.get(position).setQAnswerCount(count);
			adapter.notifyDataSetChanged();
		}
	}

	public void back(View view) {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Until the guide flag is set, the first back press only removes the overlay and sets the
		// flag, so a second back press finishes the activity.
		if (spUtil.getIfGuide()) {
			finish();
		} else {
			hideTheAssert();
		}
	}

	@Override
	public void attentionclick(View view) {
		String tag = view.getTag().toString();
		// The tag is read as "index#…", and only the part before the first '#' is used, as an
		// index into list with no header offset.
		int position =Integer.parseInt(tag.split("#")[0]);
		QuestionEntity questionEntity = list.get(position);

		String cqID = questionEntity.getQID();
		//关注或取消关注
		Map<String, String> map = new HashMap<String, String>();
		map.put("CQ_ID", cqID);
		map.put("type", "attention");
		CommentTask commentTask = new CommentTask(this, mDialog) {
			@Override
			public void init(String re) {//提交后刷新问题列表
				// After the toggle, the whole list is reloaded from page 1 instead of patching one
				// entry, which also resets paging.
				refush();
				adapter.notifyDataSetChanged();
				mPullrefreshlist.onRefreshComplete();
			}
		};
		commentTask.execute(UrlConstant.interaction,"CQInfo",GsonTools.getMapJson(map));
	}

	@Override
	public void play(View view) {

	}

	public class GridViewAdapter extends BaseAdapter {
		Context context;
		List<DoctorItem> list;
		public GridViewAdapter(Context context, List<DoctorItem> list) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			// This list is the same object as the activity's doctorList, so the count follows
			// whatever result initGridView bound.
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
		public View getView(int position, View convertView,
							ViewGroup parent) {
			LayoutInflater li = LayoutInflater.from(context);
			View view;
			ViewHolder viewHolder;
			// Recycled views reuse the ViewHolder stored in their tag instead of calling
			// findViewById again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				view = li.inflate(R.layout.doctor_list_item, null);
				viewHolder.ivpic = (ImageView) view.findViewById(R.id.ItemImage);
				viewHolder.tvName = (TextView) view.findViewById(R.id.tvitemname);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			DoctorItem doctorItem = list.get(position);
			// The image path is kept in the ImageView tag; the default portrait is shown first and
			// is replaced only when the path is non-empty.
			viewHolder.ivpic.setTag(doctorItem.getDoctor_ImgPath());
			// Only doctors of type "0" get the on_duty drawable placed to the left of their name.
			if ("0".equals(doctorItem.getDoctor_Type())) {
				viewHolder.tvName.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.on_duty, 0, 0, 0);
			}
			viewHolder.tvName.setText(doctorItem.getDoctor_UserName());
			viewHolder.ivpic
					.setImageResource(R.drawable.default_portrait);
			if (viewHolder.ivpic.getTag() != null
					&& !"".equals(viewHolder.ivpic.getTag().toString())){
				MySetImageUtils.setimagebyResourcesId(context,viewHolder.ivpic,viewHolder.ivpic.getTag().toString(),R.drawable.default_theme,R.dimen.view_70,R.dimen.view_90);
			}
			return view;
		}
	}
	/**
	 * Caches the two child views of a doctor cell for the getView recycling above.
	 */
	class ViewHolder {
		ImageView ivpic;
		TextView tvName;
	}
	private void hideTheAssert() {
		if (detailsAssertFragment != null) {
			// Setting the flag to true stops initPlugin from adding the overlay again and makes
			// later back presses finish the activity.
			getFragmentManager().beginTransaction().remove(detailsAssertFragment).commit();
		}
		spUtil.setIfGuide(true);
	}

}
