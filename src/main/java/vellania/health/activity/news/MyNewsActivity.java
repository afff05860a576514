/*
 * Shows the user's messages in two switchable pull-to-refresh lists, reminders and notices. Both
 * load page by page from the same GetNotice endpoint, sending a type of remind or notice plus the
 * stored phone number. Each list keeps a last-loaded page and a requested page: pull-down resets
 * both to 1 and replaces the rows, while pull-up asks for the next page and appends. Tapping a row
 * opens a detail screen; when a screen opened for a result reports the item as read,
 * onActivityResult marks or removes that row and refetches the unread counts behind the two
 * badges. Notice rows of type 2 carry agree and refuse buttons that post the choice and drop the
 * row on success.
 */
package vellania.health.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.util.CommodityAdapter;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.activity.news.entity.InformInfo;
import vellania.health.activity.news.entity.RemindInfo;
import vellania.health.activity.news.entity.UnreadCount;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CommodityCallback so that MyInformAdapter can route its row button clicks back here
 * through addorletter.
 */
public class MyNewsActivity extends Activity implements View.OnClickListener,
		CommodityAdapter.CommodityCallback {

	/**
	 * Pull-to-refresh wrappers. The ListViews inside them, lvRemind and lvInform, hold the
	 * adapters and the item click listeners.
	 */
	private PullToRefreshListView mPullViewRemind;
	private PullToRefreshListView mPullViewInform;

	/**
	 * Replaced wholesale when page 1 arrives and appended to for later pages. Each adapter is
	 * built around this same list object, so changes made here show in the list after
	 * notifyDataSetChanged.
	 */
	private List<RemindInfo> remindList;
	private List<InformInfo> informList;

	/**
	 * Last notice page that returned rows; a pull-up requests informPage + 1.
	 */
	private int informPage = 1;
	/**
	 * Page number sent in the next notice request: 1 on refresh, or informPage + 1 on pull-up.
	 */
	private int intpage1 = 1;

	/**
	 * Reminder counterparts of informPage and intpage1, with remindPage as the last loaded page
	 * and intpage2 as the page to request.
	 */
	private int remindPage = 1;
	private int intpage2 = 1;
	MyInformAdapter informAdapter;
	MyRemindAdapter remindAdapter;
	private ListView lvInform;
	private ListView lvRemind;
	private ImageView ivRemind;
	private Animation rightAnim;
	private Animation leftAnim;
	private TextView tvRemind;
	private TextView tvInform;

	private WaitDialog mDialog;

	// 返回按钮
	private ImageView ivLeft;
	/**
	 * Index, within the tapped list, of the last clicked row. It is set before a detail screen
	 * opens and is sent to that screen as the position extra.
	 */
	public static int checkposition;
	
	/**
	 * Request codes tell onActivityResult which flow returned: RemindREQUSET for unread reminders,
	 * InformREQUSET for unread notices, ActivityREQUSET and InteractionREQUSET for article types 3
	 * and 4, and NoSpeakREQUSET for type 5.
	 */
	public static final int ActivityREQUSET = 4;
	public static final int InteractionREQUSET = 5;
	public static final int RemindREQUSET = 2;
	public static final int InformREQUSET = 3;
	public static final int NoSpeakREQUSET = 6;
	TextView ivNoticeTag;
	TextView ivRemindTag;
	/**
	 * Badge counts, seeded from the launching intent's remindCount and noticeCount extras (0 when
	 * absent) and overwritten by getUnreadlenFromNet.
	 */
	int remindCount;
	int noticeCount;
	Intent intent;

	/**
	 * Registers with ActivityControlUtils, reads the extras and the phone number, builds the
	 * views, fetches page 1 of both lists and then attaches the row click handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_news);
		ActivityControlUtils.getInstance().addActivity(this);
		// One waiting dialog is shared by every network task started from this screen.
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		intent = getIntent();
		// Read before initview, because initview decides badge visibility from these counts.
		remindCount = intent.getIntExtra("remindCount", 0);
		noticeCount = intent.getIntExtra("noticeCount", 0);
		// Read before the first fetches, since every request map includes the phone number.
		phoneNumb = SharedPreferencesUtil.getInstance(this).getPhone();

		// Non-null placeholders until the first page of each list replaces them.
		remindList = new ArrayList<RemindInfo>();
		informList = new ArrayList<InformInfo>();

		// initview must run before the fetches, because their results write into lvRemind,
		// lvInform and the badge views that it looks up.
		initview();
		getFristPageRemind();
		getFristPageInform();
		setOnclick();
	}

	public void initview() {

		mPullViewInform = (PullToRefreshListView) findViewById(R.id.lvInform);
		lvInform = mPullViewInform.getRefreshableView();
		// Notices start hidden, so the reminders tab shows first; onClick swaps the visibility of
		// the two lists.
		mPullViewInform.setVisibility(ListView.GONE);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
		// page.
		mPullViewInform.setMode(PullToRefreshBase.Mode.BOTH);
		mPullViewInform
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Stamps the pull header with the current date and time in abbreviated
						// form.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// 进去就是第一页的内容
						getFristPageInform();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Requests one page past the last loaded one; informPage itself moves only
						// when that page comes back non-empty.
						intpage1 = informPage + 1;
						getInformFromNet();
					}
				});

		mPullViewRemind = (PullToRefreshListView) findViewById(R.id.lvRemind);
		mPullViewRemind.setMode(PullToRefreshBase.Mode.BOTH);
		lvRemind = mPullViewRemind.getRefreshableView();
		mPullViewRemind
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// 进去就是第一页的内容
						getFristPageRemind();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						// Same scheme for reminders: request remindPage + 1 and leave remindPage
						// for the result to update.
						intpage2 = remindPage + 1;
						getRemindFromNet();
					}
				});

		ivNoticeTag = (TextView) findViewById(R.id.tv_news_notice_tag);
		ivRemindTag = (TextView) findViewById(R.id.tv_news_remind_tag);
		// A badge shows its count only when the count is positive. Zero or less hides it but keeps
		// its layout space, because INVISIBLE is used rather than GONE.
		if (noticeCount > 0) {
			ivNoticeTag.setVisibility(View.VISIBLE);
			ivNoticeTag.setText("" + noticeCount);
		} else {
			ivNoticeTag.setVisibility(View.INVISIBLE);
		}
		if (remindCount > 0) {
			ivRemindTag.setVisibility(View.VISIBLE);
			ivRemindTag.setText("" + remindCount);
		} else {
			ivRemindTag.setVisibility(View.INVISIBLE);
		}

		// Indicator image that gets the left or right animation when the tabs are switched.
		ivRemind = (ImageView) findViewById(R.id.ivArticle);
		rightAnim = AnimationUtils.loadAnimation(this, R.anim.right);
		leftAnim = AnimationUtils.loadAnimation(this, R.anim.left);

		tvRemind = (TextView) findViewById(R.id.tv_remind);
		tvInform = (TextView) findViewById(R.id.tv_inform);
		tvRemind.setOnClickListener(this);
		tvInform.setOnClickListener(this);

		ivLeft = (ImageView) findViewById(R.id.ivLeft);
		ivLeft.setOnClickListener(this);
	}

	/**
	 * The item handlers read remindList and informList at click time, so they follow whichever
	 * list object the latest page 1 installed.
	 */
	private void setOnclick() {
		lvRemind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position_, long id) {
				// Positions are shifted by one against remindList, so position_ 1 reads element 0.
				String content = remindList.get(position_ - 1).getReportContent();
				RemindInfo remindInfo = remindList.get(position_ - 1);
				checkposition = position_-1;
				String date = remindInfo.getDate();
				String title = remindInfo.getTitle();
				String type = remindInfo.getType();
				String id_ = remindInfo.getID();
				Intent intent = new Intent(MyNewsActivity.this,
						NewsDetailActivity.class);
				
				intent.putExtra("content", content);
				intent.putExtra("time", date);
				intent.putExtra("title", title);
				intent.putExtra("Notice_ID", id_);
				intent.putExtra("type",type);
				intent.putExtra("position", checkposition);
				// Read reminders (type 1) open without a result. Unread ones (type 0) open for a
				// result, so a returned read flag can flip the row to read. Any other type value
				// opens nothing.
				if("1".equals(type)){// 已读
					startActivity(intent);
				}else if("0".equals(type)){// 未读
					startActivityForResult(intent, RemindREQUSET);
				}
			}
		});

		lvInform.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position_, long id) {
				InformInfo informInfo = informList.get(position_ - 1);
				checkposition = position_ - 1;

				String notice_Type = informInfo.getNotice_Type();
				String articleType = informInfo.getArticleType();
				// Notice type 0 is unread and type 4 is read; onActivityResult sets type 4 after a
				// read. Only type 0 waits for a result.
				if ("0".equals(notice_Type) || "4".equals(notice_Type)) {
					Intent intent = new Intent(MyNewsActivity.this,
							InformDetailActivity.class);
					intent.putExtra("Notice_ID", informInfo.getNotice_ID());
					intent.putExtra("type", notice_Type);
					intent.putExtra("position", checkposition);
					if("0".equals(notice_Type)){
						startActivityForResult(intent, InformREQUSET);
					}else if("4".equals(notice_Type)){
						startActivity(intent);
					}
				}

				// type=1的情况
				if ("1".equals(notice_Type)) {
					if ("3".equals(articleType)) {
						Intent intent = new Intent(MyNewsActivity.this,
								ProblemdetailActivity.class);
						intent.putExtra("Notice_ID", informInfo.getNotice_ID());
						intent.putExtra("Article_ID",
								informInfo.getArticle_ID());
						intent.putExtra("from", "ActivitydetailsActivity");
						intent.putExtra("from2", "MyNewsActivity");
						intent.putExtra("QPhone", phoneNumb);
						intent.putExtra("position", checkposition);
						startActivityForResult(intent, ActivityREQUSET);
					}

					if ("4".equals(articleType)) {
						Intent intent = new Intent(MyNewsActivity.this,
								ProblemdetailActivity.class);
						intent.putExtra("Notice_ID", informInfo.getNotice_ID());
						intent.putExtra("Article_ID",
								informInfo.getArticle_ID());
						intent.putExtra("from", "InteractionActivity");
						intent.putExtra("from2", "MyNewsActivity");
						intent.putExtra("QPhone", phoneNumb);
						intent.putExtra("position", checkposition);
						startActivityForResult(intent, InteractionREQUSET);
					}

					if ("5".equals(articleType)) {
						Intent intent = new Intent(MyNewsActivity.this,
								InformDetailActivity.class);
						intent.putExtra("Notice_ID", informInfo.getNotice_ID());
						intent.putExtra("from", "5");
						intent.putExtra("time",informInfo.getNotice_Time());
						intent.putExtra("position", checkposition);
						startActivityForResult(intent, NoSpeakREQUSET);// 无法发言
					}

				}
				// Type 2 rows do nothing on tap; their agree and refuse buttons handle them
				// instead.
				if ("2".equals(notice_Type)) {

				}
			}
		});

	}

	/**
	 * Resets both the requested page and the last loaded reminder page to 1 before fetching, so
	 * the result replaces the list rather than appending to it.
	 */
	private void getFristPageRemind() {// 初次进入时请求网络的数据
		intpage2 = 1;
		remindPage = 1;
		getRemindFromNet();
	}

	/**
	 * Phone number from shared preferences, set in onCreate and sent with the requests.
	 */
	String phoneNumb;

	private void getRemindFromNet() {


		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "remind");
		map.put("page", "" + intpage2);
		map.put("Phone", phoneNumb);
		// init receives the parsed RemindInfo list, the page as a string and the unread count as a
		// string.
		new CustomInitTasklist<RemindInfo>(RemindInfo.class, mDialog, this) {

			@Override
			public void init(List<RemindInfo> list, String page, String unread) {
				// Only a null list on page 1 detaches the adapter, leaving the list empty. An
				// empty non-null list falls through to the else branch below without touching the
				// adapter.
				if ("1".equals(page)) {
					if (list == null) {
						lvRemind.setAdapter(null);
					}
				}
				if (list != null && list.size() > 0) {
					// A new adapter is built for page 1, or when none exists yet (for example, if
					// the first page came back empty and a later one has rows). Otherwise the rows
					// are appended to the shared list.
					if ("1".equals(page) || remindAdapter == null) {
						remindList = list;
						remindAdapter = new MyRemindAdapter(remindList);
						lvRemind.setAdapter(remindAdapter);
						mPullViewRemind.onRefreshComplete();
					} else {
						remindList.addAll(list);
						remindAdapter.notifyDataSetChanged();
						mPullViewRemind.onRefreshComplete();
					}
					// Advanced only on non-empty results. With remindPage 2, a pull-up asks for
					// page 3; if page 3 is empty the toast shows, remindPage stays 2 and the next
					// pull-up asks for page 3 again.
					remindPage = Integer.parseInt(page);
				} else {
					if (!("1".equals(page))) {
						Toast.makeText(MyNewsActivity.this, "没有更多提醒",
								Toast.LENGTH_SHORT).show();
					}
					// Every path calls onRefreshComplete so that the pull header leaves its
					// refreshing state.
					mPullViewRemind.onRefreshComplete();
				}
				// This local shadows the remindCount field, so only the badge is updated here.
				// unread must be a decimal integer string, or parseInt throws.
				int remindCount = Integer.parseInt(unread);
				if (remindCount > 0) {
					ivRemindTag.setText("" + remindCount);
					ivRemindTag.setVisibility(View.VISIBLE);
				} else {
					ivRemindTag.setVisibility(View.INVISIBLE);
				}

			}
		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo", GsonTools.getMapJson(map));
	}

	/**
	 * Same reset as getFristPageRemind, applied to the notice pages.
	 */
	private void getFristPageInform() {// 初次进入时请求网络的数据
		intpage1 = 1;
		informPage = 1;
		getInformFromNet();

	}

	private void getInformFromNet() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "notice");
		map.put("page", "" + intpage1);
		map.put("Phone", phoneNumb);
		new CustomInitTasklist<InformInfo>(InformInfo.class, mDialog, this) {

			@Override
			public void init(List<InformInfo> list, String page, String unread) {
				// Same page, adapter and badge handling as getRemindFromNet, applied to notices
				// and informPage.
				if ("1".equals(page)) {
					if (list == null) {
						lvInform.setAdapter(null);
					}
				}
				if (list != null && list.size() > 0) {
					if ("1".equals(page) || informAdapter == null) {
						informList = list;
						informAdapter = new MyInformAdapter(informList,
								MyNewsActivity.this);
						lvInform.setAdapter(informAdapter);
						mPullViewInform.onRefreshComplete();
					} else {
						informList.addAll(list);
						informAdapter.notifyDataSetChanged();
						mPullViewInform.onRefreshComplete();
					}
					informPage = Integer.parseInt(page);

				} else {
					if (!("1".equals(page))) {
						Toast.makeText(MyNewsActivity.this, "没有更多通知",
								Toast.LENGTH_SHORT).show();
					}
					mPullViewInform.onRefreshComplete();
				}
				// Shadows the noticeCount field as well, so only the notice badge changes.
				int noticeCount = Integer.parseInt(unread);
				if (noticeCount > 0) {
					ivNoticeTag.setText("" + noticeCount);
					ivNoticeTag.setVisibility(View.VISIBLE);
				} else {
					ivNoticeTag.setVisibility(View.INVISIBLE);
				}

			}
		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo", GsonTools.getMapJson(map));
	}

	/**
	 * Adapter over the shared reminder list; each row's layout depends on its read type.
	 */
	class MyRemindAdapter extends BaseAdapter {

		List<RemindInfo> Rlist;

		public MyRemindAdapter(List<RemindInfo> list) {
			this.Rlist = list;
		}

		@Override
		public int getCount() {
			return Rlist.size();
		}

		@Override
		public Object getItem(int position) {
			return Rlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row index doubles as the item id.
			return position;
		}

		class ViewHolder {
			TextView tvTime;
			TextView tvTitle;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, so convertView is not reused. Type 1 uses
			// the read layout and type 0 the unread one; for any other type the incoming
			// convertView is returned as is.
			RemindInfo remindInfo = Rlist.get(position);
			if ("1".equals(remindInfo.getType())) {

				convertView = LayoutInflater.from(MyNewsActivity.this).inflate(
						R.layout.remind_list_item_already, null);
				TextView tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				tvTime.setText(remindInfo.getDate());
				tvTitle.setText(remindInfo.getTitle());
			} else if ("0".equals(remindInfo.getType())) {

				convertView = LayoutInflater.from(MyNewsActivity.this).inflate(
						R.layout.remind_list_item, null);
				TextView tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				tvTime.setText(remindInfo.getDate());
				tvTitle.setText(remindInfo.getTitle());
			}

			return convertView;
		}

	}

	/**
	 * Adapter over the shared notice list. It keeps the activity as its CommodityCallback so that
	 * row buttons can report their clicks.
	 */
	class MyInformAdapter extends BaseAdapter {
		List<InformInfo> list;
		CommodityAdapter.CommodityCallback mCallback;

		public MyInformAdapter(List<InformInfo> list, CommodityAdapter.CommodityCallback mCallback) {
			this.list = list;
			this.mCallback = mCallback;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The layout depends on the notice type: 0 is unread, 1 uses remind_list_item2, 2 adds
			// agree and refuse buttons, and 4 is read. The checks are separate ifs on distinct
			// values, so at most one of them applies.
			InformInfo informInfo = list.get(position);
			String notice_Type = informInfo.getNotice_Type();
			if ("0".equals(notice_Type)) {

				convertView = LayoutInflater.from(MyNewsActivity.this).inflate(
						R.layout.remind_list_item, null);
				TextView tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				tvTitle.setText(informInfo.getNotice_Title());
				tvTime.setText(informInfo.getNotice_Time());
			}
			if ("1".equals(notice_Type)) {
				convertView = LayoutInflater.from(MyNewsActivity.this)
						.inflate(R.layout.remind_list_item2, null);
				TextView tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				tvTitle.setText(informInfo.getNotice_Title());
				tvTime.setText(informInfo.getNotice_Time());
			}

			if ("2".equals(notice_Type)) {
				convertView = LayoutInflater.from(MyNewsActivity.this)
						.inflate(R.layout.remind_list_item3, null);
				TextView tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				Button btnAgree = (Button) convertView
						.findViewById(R.id.btn_agree);
				Button btnRefuse = (Button) convertView
						.findViewById(R.id.btn_refuse);
				// Both buttons share one listener type bound to this row's position; addorletter
				// tells them apart by view id.
				btnAgree.setOnClickListener(new ClickListener(position));
				btnRefuse.setOnClickListener(new ClickListener(position));
				tvTitle.setText(informInfo.getNotice_Title());
				tvTime.setText(informInfo.getNotice_Time());
			}

			if ("4".equals(notice_Type)) {
				convertView = LayoutInflater.from(MyNewsActivity.this)
						.inflate(R.layout.remind_list_item_already, null);
				TextView tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				tvTitle.setText(informInfo.getNotice_Title());
				tvTime.setText(informInfo.getNotice_Time());
			}
			return convertView;
		}

		/**
		 * Holds the row position captured when the row was built, since the click itself supplies
		 * only the view.
		 */
		class ClickListener implements View.OnClickListener {

			private int position;

			public ClickListener(int position_) {
				this.position = position_;
			}

			@Override
			public void onClick(View v) {
				// Passes null for both text views; the agree and refuse paths use only the view
				// and the position.
				mCallback.addorletter(v, position, null, null);
			}

		}

	}

	@Override
	public void onClick(View v) {

		// Handles the back button and the two tabs.
		switch (v.getId()) {
		case R.id.ivLeft:
			finish();
			break;

		case R.id.tv_remind:
			// Animates only when switching from the other tab, so tapping the active tab does not
			// replay the animation.
			if (mPullViewRemind.getVisibility() != ListView.VISIBLE)
				ivRemind.startAnimation(leftAnim);
			mPullViewInform.setVisibility(ListView.GONE);
			mPullViewRemind.setVisibility(ListView.VISIBLE);
			break;
		case R.id.tv_inform:

			if (mPullViewInform.getVisibility() != ListView.VISIBLE)
				ivRemind.startAnimation(rightAnim);

			mPullViewRemind.setVisibility(ListView.GONE);
			mPullViewInform.setVisibility(ListView.VISIBLE);

			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK with alreadyread equal to True changes anything. Such results are
		// expected to carry data with alreadyread and position; position defaults to -1 when
		// absent.
		if (resultCode == RESULT_OK) {
			String isRead = data.getStringExtra("alreadyread");
			int position = data.getIntExtra("position", -1);
			switch (requestCode) {
			// An unread reminder is now read: setting type 1 makes getView switch it to the read
			// layout, and the badge counts are refetched.
			case RemindREQUSET:
				if ("True".equals(isRead)) {
					getUnreadlenFromNet();
					remindList.get(position).setType("1");
					remindAdapter.notifyDataSetChanged();
				}
				break;
			// An unread notice is now read: type 4 selects the read layout, and a later tap opens
			// it without a result.
			case InformREQUSET:
				if ("True".equals(isRead)) {
					getUnreadlenFromNet();
					informList.get(position).setNotice_Type("4");
					informAdapter.notifyDataSetChanged();
				}
				break;
			// Once read, article notices (article types 3, 4 and 5, through their request codes)
			// are removed, which shifts later rows up by one.
			case ActivityREQUSET:
				if("True".equals(isRead)){
					getUnreadlenFromNet();
					informList.remove(position);
					informAdapter.notifyDataSetChanged();
				}
				break;
			case InteractionREQUSET:
				if("True".equals(isRead)){
					getUnreadlenFromNet();
					informList.remove(position);
					informAdapter.notifyDataSetChanged();
				}
				break;
			case NoSpeakREQUSET:
				if("True".equals(isRead)){
					getUnreadlenFromNet();
					informList.remove(position);
					informAdapter.notifyDataSetChanged();
				}
				break;
			}
		}

	}

	/**
	 * CommodityCallback entry used by the notice row buttons; tvFun and tvMedia are not used here.
	 */
	@Override
	public void addorletter(View v, int position, TextView tvFun,
			TextView tvMedia) {

		switch (v.getId()) {
		case R.id.btn_agree:
			aggree(position);
			break;
		case R.id.btn_refuse:
			refuse(position);
			break;
		}

	}

	// 同意添加
	private void aggree(final int position) {
		// The position was captured when the row was drawn, so the request names the notice that
		// sits at that index in informList when the button is pressed.
		String notice_ID = informList.get(position).getNotice_ID();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "Agree");
		map.put("Phone", phoneNumb);
		map.put("Notice_ID", notice_ID);
		// On True the row is removed locally and the badges are refreshed. False shows a failure
		// toast, and any other reply shows nothing.
		new CommentTask(this, mDialog) {
			@Override
			public void init(String con) {
				if ("True".equals(con)) {
					informList.remove(position);
					getUnreadlenFromNet();
					informAdapter.notifyDataSetChanged();
					Toast.makeText(MyNewsActivity.this, "添加成功", Toast.LENGTH_LONG)
							.show();

				} else if ("False".equals(con)) {
					Toast.makeText(MyNewsActivity.this, "添加失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo", GsonTools.getMapJson(map));

	}

	// 拒绝添加
	private void refuse(final int position) {
		// Same flow as aggree but with type refuse; this request map carries only type and
		// Notice_ID.
		String notice_ID = informList.get(position).getNotice_ID();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "refuse");
		map.put("Notice_ID", notice_ID);
		new CommentTask(this, mDialog) {
			@Override
			public void init(String con) {
				if ("True".equals(con)) {
					informList.remove(position);
					getUnreadlenFromNet();
					informAdapter.notifyDataSetChanged();
					Toast.makeText(MyNewsActivity.this, "已经拒绝", Toast.LENGTH_LONG)
							.show();
				} else if ("False".equals(con)) {
					Toast.makeText(MyNewsActivity.this, "拒绝失败", Toast.LENGTH_LONG)
							.show();
				}
			}
		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo", GsonTools.getMapJson(map));
	}

	/**
	 * Refreshes both badge counts from the server using type UnreadCount. With no network it shows
	 * a toast and leaves the badges as they are.
	 */
	private void getUnreadlenFromNet() {

		if (!NetworkInfoUtils.getInfo(getApplicationContext())) {
			Toast.makeText(getApplicationContext(), "请检查网络设置",
					Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "UnreadCount");
		map.put("Phone", phoneNumb);
		new CustomInitTask<UnreadCount>(UnreadCount.class, mDialog) {

			@Override
			public void init(List<UnreadCount> list) {
				// The counts change only when at least one record comes back, and the first record
				// holds both. Otherwise the badges are redrawn from the current field values.
				if (list != null && list.size() > 0) {
					remindCount = list.get(0).getRemindCount();
					noticeCount = list.get(0).getNoticeCount();
				}
				if (noticeCount > 0) {
					ivNoticeTag.setVisibility(View.VISIBLE);
					ivNoticeTag.setText("" + noticeCount);
				} else {
					ivNoticeTag.setVisibility(View.INVISIBLE);
				}
				if (remindCount > 0) {
					ivRemindTag.setVisibility(View.VISIBLE);
					ivRemindTag.setText("" + remindCount);
				} else {
					ivRemindTag.setVisibility(View.INVISIBLE);
				}
			}
		}.execute(UrlConstant.baseUrl + "/health/Notice/GetNotice", "NInfo", GsonTools.getMapJson(map));
	}

}
