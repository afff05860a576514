/*
 * Shows one question-and-answer theme: a header with the theme name, two time ranges, the expert's
 * name and the question and participant counts, above two pull-to-refresh lists of questions,
 * newest ("0") and hottest ("1"). Every list page and the counts are fetched by posting JSON to
 * UrlConstant.activitydetails on AsyncTasks, and InitTask replaces a list on page 1 or appends on
 * later pages. onCreate must wire the pull listeners, then call refush (which binds views and
 * assigns lvNew/lvHot), and only then setOnclick. Row clicks, deletions, thumbs-up toggles and
 * detail-screen results change one list and copy the change by QID into the other list. Voice
 * playback lives in static fields shared with the static PlayMediaTask.
 */
package vellania.health.activity.expertsanswer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.expertsanswer.adapter.AnswerAdapter;
import vellania.health.activity.expertsanswer.adapter.AnswerAdapter.AttentionCallback;
import vellania.health.activity.expertsanswer.entity.CountEntity;
import vellania.health.activity.expertsanswer.entity.QuestionEntity;
import vellania.health.activity.gensee.uis.DazhongActivity;
import vellania.health.activity.interaction.AskQuestionActivity;
import vellania.health.activity.interaction.ExpertInformationActivity;
import vellania.health.activity.login.LoginActivity;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.BaseToast;
import vellania.health.utils.DStringTools;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.PraiseUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ActivityDetailsNewActivity extends Activity implements
		OnClickListener, AttentionCallback {

	private PullToRefreshListView mHotPullrefreshlist;
	private PullToRefreshListView mNewPullrefreshlist;

	private TextView tvTheme;
	private TextView tvQuestionNum;
	private TextView tvTime;
	private TextView tvTime2;
	private TextView tvName;
	private TextView tvPersonNum;
	private LinearLayout lltitle;
	private TextView tvNew;
	private TextView tvHot;
	private TextView go2ask;
	private ImageView ivNew;
	private Animation rightAnim;
	private Animation leftAnim;
	private ListView lvNew;
	private AnswerAdapter<QuestionEntity> newadapter;
	private ListView lvHot;
	private Intent intent;
	private AnswerAdapter<QuestionEntity> hotadapter;
	/**
	 * Names the visible tab, "new" or "hot"; attentionclick uses it to decide which list a tapped
	 * row index points into. It starts as "new" because the hot list is hidden in onCreate.
	 */
	private String newOrHotFlag = "new";
	/**
	 * intpage1 is the last hot page requested and intpage2 the last newest page; the page counters
	 * below start at 1 and are raised before each pull-up request.
	 */
	private int intpage1;
	private int intpage2;
	private WaitDialog mDialog;
	private String flag;
	private String ImgPath;
	private ImageView ivTheme;
	private int hotPageCount = 1;
	private int newPageCount = 1;
	/**
	 * Sent with startActivityForResult from both item-click handlers and checked again in
	 * onActivityResult.
	 */
	private static final int ActivityRequestCode = 13;
	private String ThemeName;
	private String StartTime;
	private String Endtime;
	private String zStartTime;
	private String zEndtime;
	private String ExpertsName;
	private String Experts_ID;
	private String AQ_ID;
	/**
	 * Static so that the static PlayMediaTask can reach the player, its animation and the play
	 * flag; these values outlive any single instance of the activity.
	 */
	private static boolean playState;// 录音播放状态
	private static MediaPlayer mediaPlayer2;
	private static PlayMediaTask playTask;
	private static AnimationDrawable ad2;
	/**
	 * adList gathers every voice animation started so far, so stopad can reset all of them;
	 * viewList holds at most one view, the row button whose audio is playing.
	 */
	private static List<AnimationDrawable> adList = new ArrayList<AnimationDrawable>();
	private static LinkedList<View> viewList = new LinkedList<View>();
	/**
	 * Backing lists for the two adapters; a page-1 response replaces the list object itself, so
	 * each adapter is rebuilt whenever its list is replaced.
	 */
	private List<QuestionEntity> newlist = new ArrayList<QuestionEntity>();
	private List<QuestionEntity> hotlist = new ArrayList<QuestionEntity>();

	private String questionCount;
	private String peoplecount;

	private String Phone;
	private String number;
	private int position;

	private ImageView image_flag;
	int myflag;

	WindowManager wm;
	/**
	 * width ends up as 3/10 of the screen width and is used for both sides of the theme image; on
	 * a 1080-pixel-wide screen that is 324.
	 */
	int width, height;

	/**
	 * When some other code sets this to true, onResume reloads the header, both lists and the
	 * counts, then clears it.
	 */
	public static boolean isrefush = false;

	SharedPreferencesUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which is why the layout is set only
		// after it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_activity_details_new);
		ActivityControlUtils.getInstance().addActivity(ActivityDetailsNewActivity.this);
		intent = getIntent();

		spUtil = SharedPreferencesUtil.getInstance(this);
		wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		width = (width * 3) / 10;
		height = wm.getDefaultDisplay().getHeight();

		Phone = spUtil.getPhone();
		// Defaults to -1 and is returned unchanged by onBackPressed, so the calling screen can
		// find the row it opened.
		position = intent.getIntExtra("position", -1);
		number = intent.getStringExtra("number");
		ThemeName = intent.getStringExtra("ThemeName");
		StartTime = intent.getStringExtra("StartTime");
		Endtime = intent.getStringExtra("Endtime");
		zStartTime = intent.getStringExtra("zStartTime");
		zEndtime = intent.getStringExtra("zEndtime");
		flag = intent.getStringExtra("flag");
		ImgPath = intent.getStringExtra("ImgPath");
		ExpertsName = intent.getStringExtra("ExpertsName");
		AQ_ID = intent.getStringExtra("AQ_ID");

		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

		mHotPullrefreshlist = (PullToRefreshListView) findViewById(R.id.lvHot);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		mHotPullrefreshlist.setMode(Mode.BOTH);
		mHotPullrefreshlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resets the hot paging, and page "1" tells InitTask to replace hotlist rather
				// than append to it.
				intpage1 = 0;
				hotPageCount = 1;
				getData(1, "1");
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
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The counter is raised before the request: after page 1, hotPageCount goes from 1
				// to 2 and page 2 is requested; if that response is empty, InitTask lowers it back
				// to 1.
				intpage1 = ++hotPageCount;
				getData(intpage1, "1");
			}
		});

		mNewPullrefreshlist = (PullToRefreshListView) findViewById(R.id.lvNew);
		mNewPullrefreshlist.setMode(Mode.BOTH);
		mNewPullrefreshlist.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Same reset as for the hot list, but for the newest list ("0").
				intpage2 = 0;
				newPageCount = 1;
				getData(1, "0");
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
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				intpage2 = ++newPageCount;
				getData(intpage2, "0");
			}
		});
		// Only the newest list is shown at first, which matches newOrHotFlag being "new".
		mHotPullrefreshlist.setVisibility(View.GONE);
		// refushcount's onPostExecute runs later on the main thread, after refush has bound
		// tvPersonNum and tvQuestionNum, so calling it first is harmless; setOnclick must come
		// after refush because it needs lvNew and lvHot.
		refushcount();
		refush();
		setOnclick();

	}

	/**
	 * Builds the same request map that refush uses, for any page; InitTask reads "NewHot" and
	 * "page" back out of this JSON to choose the list and to decide between replacing and
	 * appending.
	 */
	private void getData(int page, String newHot) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("AQ_ID", AQ_ID);
		map.put("flag", flag);
		map.put("NewHot", newHot);// 最新是0，最热是1
		map.put("Phone", Phone);
		map.put("page", page + "");
		map.put("type", "QThemList");

		new InitTask()
		.execute(
				UrlConstant.activitydetails,
				"QInfo", GsonTools.getMapJson(map));
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isrefush) {
			refush();
			refushcount();
			isrefush = false;
		}
	}

	/**
	 * Fetches the theme totals (type "theme") and uses only the first entity returned. Its
	 * Experts_ID is what makes tapping the expert's name work, so until this request returns,
	 * tapping the name does nothing.
	 */
	public void refushcount() {

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "theme");
		map.put("AQ_ID", AQ_ID);

		new AsyncTask<String, Void, List<CountEntity>>() {
			String strResult = "";

			@Override
			protected List<CountEntity> doInBackground(String... params) {
				HttpGetPost httpPost = new HttpGetPost();

				try {
					MyLogger.i("attention", params[0].toString() + "---" + params[1].toString() + "---" + params[2].toString());
					strResult = httpPost.postRequest(params[0] + "", params[1]
							+ "", params[2] + "");
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (strResult != null && !"".equals(strResult)) {
					return FastjsonUtil.getEntityList(strResult,
							CountEntity.class);
				} else {
					return null;
				}

			}

			@Override
			protected void onPostExecute(List<CountEntity> result) {
				super.onPostExecute(result);
				if (result != null) {
					CountEntity entity = result.get(0);
					tvPersonNum.setText(entity.getAQ_Participation());
					tvQuestionNum.setText(entity.getAQ_QuestionCount());
					Experts_ID = entity.getExperts_ID();
				}
			}
		}.execute(UrlConstant.activitydetails,
				"QInfo", GsonTools.getMapJson(map));

	}

	/**
	 * Resets all four paging fields, binds the header views again, fills in the intent's texts,
	 * picks the theme image, then fetches page 1 of each list.
	 */
	public void refush() {
		intpage1 = 0;
		hotPageCount = 1;
		intpage2 = 0;
		newPageCount = 1;
		tvTheme = (TextView) findViewById(R.id.tvTheme);

		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime2 = (TextView) findViewById(R.id.tvTime2);// 专家时间
		tvName = (TextView) findViewById(R.id.tvName);
		// setFlags replaces the paint's whole flag set rather than adding one flag to it.
		tvName.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 设置下划线
		tvPersonNum = (TextView) findViewById(R.id.tvPersonNum);
		tvQuestionNum = (TextView) findViewById(R.id.tvQuestionNum);

		tvTheme.setText(ThemeName);
		tvTime.setText(StartTime + "~" + Endtime);
		tvTime2.setText(zStartTime + "~" + zEndtime);
		tvName.setText(ExpertsName);
		lltitle = (LinearLayout) findViewById(R.id.lltitle);
		ivNew = (ImageView) findViewById(R.id.ivNew);
		rightAnim = AnimationUtils.loadAnimation(this, R.anim.right);
		leftAnim = AnimationUtils.loadAnimation(this, R.anim.left);
		tvNew = (TextView) findViewById(R.id.tvNew);
		tvHot = (TextView) findViewById(R.id.tvHot);
		go2ask = (TextView) findViewById(R.id.go2ask);
		ivTheme = (ImageView) findViewById(R.id.ivTheme);
		image_flag = (ImageView) findViewById(R.id.image_flag);

		try {

			// getFlag's result picks one of three badges; if parsing the expert times fails, 3
			// forces the else branch, and videoSession then shows its fallback toast.
			myflag = DStringTools.getFlag(zStartTime, zEndtime);

		} catch (ParseException e) {
			e.printStackTrace();
			myflag = 3;
		}

		if (myflag == 0) {
			ivTheme.setImageResource(R.drawable.broadcasting);
			image_flag.setImageResource(R.drawable.broad_no_start);
		} else if (myflag == 1) {
			ivTheme.setImageResource(R.drawable.broadcasting);
			image_flag.setImageResource(R.drawable.broad_underway);
		} else if (myflag == 2) {
			ivTheme.setImageResource(R.drawable.broadcasting);
			image_flag.setImageResource(R.drawable.broad_already_over);
		} else {
			MySetImageUtils.setimage(ActivityDetailsNewActivity.this, ivTheme,
					ImgPath, R.drawable.default_theme, width, width);
		}

		lvNew = mNewPullrefreshlist.getRefreshableView();
		Map<String, String> map = new HashMap<String, String>();
		map.put("AQ_ID", AQ_ID);
		map.put("flag", flag);
		map.put("type", "QThemList");
		map.put("NewHot", "0");// 最新是0，最热是1
		map.put("page", "1");
		map.put("Phone", Phone);

		lvHot = mHotPullrefreshlist.getRefreshableView();
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("AQ_ID", AQ_ID);
		map2.put("flag", flag);
		map2.put("NewHot", "1");// 最新是0，最热是1
		map2.put("page", "1");
		map2.put("type", "QThemList");
		map2.put("Phone", Phone);

		// For flag "2", the ask button is hidden, the tab bar is removed and only the newest list
		// is fetched, so hotlist stays empty and hotadapter stays null.
		if ("2".equals(flag)) {
			go2ask.setVisibility(View.INVISIBLE);
			lltitle.setVisibility(View.GONE);
			new InitTask().execute(
					UrlConstant.activitydetails,
					"QInfo", GsonTools.getMapJson(map));
		} else {
			go2ask.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Phone was read once in onCreate, so this check uses the login state from
					// when the activity was created.
					if (!"".equals(Phone)) {

						Intent intent2 = new Intent(
								ActivityDetailsNewActivity.this,
								AskQuestionActivity.class);
						intent2.putExtra("AQ_ID", AQ_ID);
						intent2.putExtra("from", "ActivitydetailsActivity");
						startActivity(intent2);
					} else {
						Intent intent = new Intent(
								ActivityDetailsNewActivity.this,
								LoginActivity.class);
						startActivity(intent);

					}

				}
			});
			// Both requests run at once and each shows the shared WaitDialog; whichever finishes
			// first dismisses it.
			new InitTask().execute(
					UrlConstant.activitydetails,
					"QInfo", GsonTools.getMapJson(map));
			new InitTask().execute(
					UrlConstant.activitydetails,
					"QInfo", GsonTools.getMapJson(map2));
		}

	}

	public void setOnclick() {
		tvName.setOnClickListener(this);
		tvHot.setOnClickListener(this);
		tvNew.setOnClickListener(this);

		// position counts the list's header row as well, so position - 1 is the index into
		// newlist; that index and "new" come back through onActivityResult to find the row again.
		lvNew.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ActivityDetailsNewActivity.this,
						ProblemdetailActivity.class);
				intent.putExtra("Article_ID", newlist.get(position - 1)
						.getQID());
				intent.putExtra("from", "ActivitydetailsActivity");
				intent.putExtra("QPhone", newlist.get(position - 1).getQPhone());
				intent.putExtra("position", position - 1);
				intent.putExtra("neworhot", "new");

				// Stops and releases any playing voice clip and resets its animation before the
				// detail screen opens.
				if (playState && mediaPlayer2 != null) {
					MyLogger.i("audio", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
					mediaPlayer2.pause();
					mediaPlayer2.stop();
					mediaPlayer2.release();
					mediaPlayer2 = null;
					stopad();
					playState = false;
				}
				startActivityForResult(intent, ActivityRequestCode);
			}
		});

		// The same as the newest-list handler, but it indexes hotlist and tags the result "hot".
		lvHot.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(ActivityDetailsNewActivity.this,
						ProblemdetailActivity.class);
				intent.putExtra("Article_ID", hotlist.get(position - 1)
						.getQID());
				intent.putExtra("from", "ActivitydetailsActivity");
				intent.putExtra("QPhone", hotlist.get(position - 1).getQPhone());
				intent.putExtra("position", position - 1);
				intent.putExtra("neworhot", "hot");

				if (playState && mediaPlayer2 != null) {
					MyLogger.i("audio", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
					mediaPlayer2.pause();
					mediaPlayer2.stop();
					mediaPlayer2.release();
					mediaPlayer2 = null;
					stopad();
					playState = false;
				}

				startActivityForResult(intent, ActivityRequestCode);
			}
		});

		// A long press asks DeleteUtils to delete the question. Its deleted() callback removes the
		// row from this list and the same QID from hotlist, lowers the shown count, then refetches
		// the totals from the server.
		lvNew.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				final QuestionEntity temp = newlist.get(position - 1);
				String userID = temp.getUserID();
				String qPhone = temp.getQPhone();
				final String viewsId = temp.getQID();

				new DeleteUtils(ActivityDetailsNewActivity.this, "3", viewsId,
						userID, qPhone) {

					@Override
					public void deleted() {
						newlist.remove(position - 1);
						newadapter.notifyDataSetChanged();

						// break right after remove is required: if the for-each loop went on after
						// removing an item, it would throw ConcurrentModificationException.
						for (QuestionEntity questionEntity : hotlist) {
							if (questionEntity.getQID().equals(viewsId)) {
								hotlist.remove(questionEntity);
								hotadapter.notifyDataSetChanged();
								break;
							}
						}

						// The "0" prefix makes empty text parse as 0: "12" becomes "012", which
						// gives 11, while "" becomes "0", which gives -1 and is shown as "0".
						int qNum2 = Integer.parseInt("0"
								+ tvQuestionNum.getText().toString()) - 1;
						if (qNum2 > 0) {
							tvQuestionNum.setText(qNum2 + "");
						} else {
							tvQuestionNum.setText("0");
						}

						refushcount();
					}
				}.deleteAsk();
				// Returning true consumes the long press, so the item click does not also fire.
				return true;
			}
		});

		// Mirror of the newest-list handler: it removes the row from hotlist and the matching QID
		// from newlist.
		lvHot.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				final QuestionEntity temp = hotlist.get(position - 1);
				String userID = temp.getUserID();
				String qPhone = temp.getQPhone();
				final String viewsId = temp.getQID();

				new DeleteUtils(ActivityDetailsNewActivity.this, "3", viewsId,
						userID, qPhone) {

					@Override
					public void deleted() {
						hotlist.remove(position - 1);
						hotadapter.notifyDataSetChanged();

						for (QuestionEntity questionEntity : newlist) {
							if (questionEntity.getQID().equals(viewsId)) {
								newlist.remove(questionEntity);
								newadapter.notifyDataSetChanged();
								break;
							}
						}

						int qNum2 = Integer.parseInt("0"
								+ tvQuestionNum.getText().toString()) - 1;
						if (qNum2 > 0) {
							tvQuestionNum.setText(qNum2 + "");
						} else {
							tvQuestionNum.setText("0");
						}

						refushcount();
					}
				}.deleteAsk();
				return true;
			}
		});

	}

	/**
	 * Sends the back action through onBackPressed, so the result extras are set on this path too.
	 */
	public void back(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Returns the counts as currently shown, plus the original position, so the caller can
		// update its row without refetching.
		questionCount = tvQuestionNum.getText().toString();
		peoplecount = tvPersonNum.getText().toString();

		Intent intent = new Intent();
		intent.putExtra("questionCount", questionCount);
		intent.putExtra("peoplecount", peoplecount);
		intent.putExtra("position", position);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		case RESULT_OK:
			if (intent != null && !"".equals(intent)) {
				if (requestCode == ActivityRequestCode) {

					// positionRet indexes the list named by "neworhot", the same index and tag
					// that the item click sent out; -1 for attentionInfo means the extra was
					// absent, so isPoint is left alone.
					final int positionRet = intent.getIntExtra("position", -1);
					this.intent.putExtra("neworhot", "hot");
					final int attentionInfo = intent.getIntExtra(
							"attentionInfo", -1);

					String neworhot = intent.getStringExtra("neworhot");
					String ethumbUpCount = intent.getStringExtra("ethumbUpCount");
					String count = intent.getStringExtra("count");

					// Updates the thumbs-up and answer counts on the row the user opened, then
					// copies the same values onto the entry in the other list that has the same
					// QID.
					if ("new".equals(neworhot)) {
						QuestionEntity entity = newlist.get(positionRet);
						entity.setQThumbUpCount(ethumbUpCount);// 赞
						entity.setQAnswerCount(count);// 评论
						if (attentionInfo!=-1) {
							entity.setIsPoint(attentionInfo);
						}
						newadapter.notifyDataSetChanged();

						for (QuestionEntity questionEntity : hotlist) {
							if (questionEntity.getQID().equals(entity.getQID())) {
								questionEntity.setQThumbUpCount(ethumbUpCount);// 赞
								questionEntity.setQAnswerCount(count);// 评论
								if (attentionInfo!=-1) {
									questionEntity.setIsPoint(attentionInfo);
								}
								hotadapter.notifyDataSetChanged();
								break;
							}

						}

					} else if ("hot".equals(neworhot)) {
						QuestionEntity entity = hotlist.get(positionRet);
						entity.setQThumbUpCount(ethumbUpCount);// 赞
						entity.setQAnswerCount(count);// 评论
						if (attentionInfo!=-1) {
							entity.setIsPoint(attentionInfo);
						}
						hotadapter.notifyDataSetChanged();

						for (QuestionEntity questionEntity : newlist) {
							if (questionEntity.getQID().equals(entity.getQID())) {
								questionEntity.setQThumbUpCount(ethumbUpCount);// 赞
								questionEntity.setQAnswerCount(count);// 评论
								if (attentionInfo!=-1) {
									questionEntity.setIsPoint(attentionInfo);
								}
								newadapter.notifyDataSetChanged();
								break;
							}

						}
					}
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// The slide animation plays only when the tapped tab's list is hidden, so tapping the tab
		// that is already visible does not replay it.
		switch (v.getId()) {
		case R.id.tvNew:
			if (mNewPullrefreshlist.getVisibility() != View.VISIBLE)
				ivNew.startAnimation(leftAnim);
			newOrHotFlag = "new";
			mHotPullrefreshlist.setVisibility(View.GONE);
			mNewPullrefreshlist.setVisibility(View.VISIBLE);
			break;
		case R.id.tvHot:
			if (mHotPullrefreshlist.getVisibility() != View.VISIBLE)
				ivNew.startAnimation(rightAnim);
			newOrHotFlag = "hot";
			mNewPullrefreshlist.setVisibility(View.GONE);
			mHotPullrefreshlist.setVisibility(View.VISIBLE);
			break;

		case R.id.tvName:

			// Reads the phone from preferences again here, so a login made after creation is seen;
			// the expert page opens only once refushcount has supplied Experts_ID.
			if ("".equals(spUtil.getPhone())) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				if (!"".equals(Experts_ID) && Experts_ID != null) {
					Intent intent = new Intent(ActivityDetailsNewActivity.this,
							ExpertInformationActivity.class);
					intent.putExtra("from", "ActivitydetailsActivity");
					intent.putExtra("doctor_ID", Experts_ID);
					intent.putExtra("name", ExpertsName);
					startActivity(intent);
				}
			}
			break;

		}
	}

	@Override
	public void attentionclick(View v) {
		// The tag's text before "#" is the row index in the visible list, with no header offset: a
		// tag "4#..." picks element 4 of newlist or hotlist.
		if ("new".equals(newOrHotFlag)) {
			// 关注
			int positionAttention = Integer.parseInt(v.getTag().toString()
					.split("#")[0]
					+ "");
			attentionNew(newlist.get(positionAttention));
		} else if ("hot".equals(newOrHotFlag)) {
			// 关注
			int positionAttention = Integer.parseInt(v.getTag().toString()
					.split("#")[0]
					+ "");
			attentionHot(hotlist.get(positionAttention));
		}
	}

	/**
	 * isPoint 0 sends praise and, on success, sets it to 1 and raises the count by one; isPoint 1
	 * sends deletepraise and lowers it by one. Any other value sends nothing. The same QID in
	 * hotlist gets the new state and count.
	 */
	private void attentionNew(final QuestionEntity questionEntity) {
		if (questionEntity.getIsPoint() == 0) {
			new PraiseUtils(Phone, "3", this) {

				@Override
				public void resushUi(String string) {
					questionEntity.setIsPoint(1);
					String qthumbUpCount = questionEntity.getQThumbUpCount();
					String qid = questionEntity.getQID();
					int thumbUpCount = 0;
					// The stored count changes only when it parses as an integer, e.g. "7" becomes
					// "8" on praise or "6" on removal.
					if (DStringTools.isInteger(qthumbUpCount)) {
						thumbUpCount = Integer.parseInt(qthumbUpCount) + 1;
						questionEntity.setQThumbUpCount(thumbUpCount + "");
					}
					newadapter.notifyDataSetChanged();

					for (int i = 0; i < hotlist.size(); i++) {
						// Prefixing "" turns a null QID into "null" for the comparison, so it does
						// not throw.
						if (("" + hotlist.get(i).getQID()).equals(qid)) {
							hotlist.get(i).setIsPoint(1);
							hotlist.get(i).setQThumbUpCount(thumbUpCount + "");
							hotadapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}.praise(questionEntity.getQID());
		} else if (questionEntity.getIsPoint() == 1) {
			new PraiseUtils(Phone, "3", this) {

				@Override
				public void resushUi(String string) {
					questionEntity.setIsPoint(0);
					String qthumbUpCount = questionEntity.getQThumbUpCount();
					String qid = questionEntity.getQID();
					int thumbUpCount = 0;
					if (DStringTools.isInteger(qthumbUpCount)) {
						thumbUpCount = Integer.parseInt(qthumbUpCount) - 1;
						questionEntity.setQThumbUpCount(thumbUpCount + "");
					}
					newadapter.notifyDataSetChanged();

					for (int i = 0; i < hotlist.size(); i++) {
						if (("" + hotlist.get(i).getQID()).equals(qid)) {
							hotlist.get(i).setIsPoint(0);
							hotlist.get(i).setQThumbUpCount(thumbUpCount + "");
							hotadapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}.deletepraise(questionEntity.getQID());
		}
	}

	/**
	 * Mirror of attentionNew for a row in hotlist: the toggle and count change are copied onto the
	 * matching QID in newlist.
	 */
	private void attentionHot(final QuestionEntity questionEntity) {
		if (questionEntity.getIsPoint() == 0) {
			new PraiseUtils(Phone, "3", this) {

				@Override
				public void resushUi(String string) {
					questionEntity.setIsPoint(1);
					String qthumbUpCount = questionEntity.getQThumbUpCount();
					String qid = questionEntity.getQID();
					int thumbUpCount = 0;
					if (DStringTools.isInteger(qthumbUpCount)) {
						thumbUpCount = Integer.parseInt(qthumbUpCount) + 1;
						questionEntity.setQThumbUpCount(thumbUpCount + "");
					}
					hotadapter.notifyDataSetChanged();

					for (int i = 0; i < newlist.size(); i++) {
						if (("" + newlist.get(i).getQID()).equals(qid)) {
							newlist.get(i).setIsPoint(1);
							newlist.get(i).setQThumbUpCount(thumbUpCount + "");
							newadapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}.praise(questionEntity.getQID());
		} else if (questionEntity.getIsPoint() == 1) {
			new PraiseUtils(Phone, "3", this) {

				@Override
				public void resushUi(String string) {
					questionEntity.setIsPoint(0);
					String qthumbUpCount = questionEntity.getQThumbUpCount();
					String qid = questionEntity.getQID();
					int thumbUpCount = 0;
					if (DStringTools.isInteger(qthumbUpCount)) {
						thumbUpCount = Integer.parseInt(qthumbUpCount) - 1;
						questionEntity.setQThumbUpCount(thumbUpCount + "");
					}
					hotadapter.notifyDataSetChanged();

					for (int i = 0; i < newlist.size(); i++) {
						if (("" + newlist.get(i).getQID()).equals(qid)) {
							newlist.get(i).setIsPoint(0);
							newlist.get(i).setQThumbUpCount(thumbUpCount + "");
							newadapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}.deletepraise(questionEntity.getQID());
		}
	}

	/**
	 * One instance handles one page request; newHot and page are read back from the request JSON
	 * so onPostExecute knows which list the response belongs to.
	 */
	private class InitTask extends AsyncTask<String, Void, List<QuestionEntity>> {
		String strResult = "";
		String newHot;
		String page;

		@Override
		protected void onPreExecute() {
			mDialog.show();
		}

		@Override
		protected List<QuestionEntity> doInBackground(String... params) {
			HttpGetPost httpPost = new HttpGetPost();

			try {
				MyLogger.i("attention", params[0].toString() + "?" + params[1].toString() + "=" + params[2].toString());
				strResult = httpPost.postRequest(params[0] + "", params[1] + "", params[2] + "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parsed from params[2], the same JSON sent as the body, so the values match the
			// request exactly.
			newHot = (String) GsonTools.getMapData(params[2]).get("NewHot");
			page = (String) GsonTools.getMapData(params[2]).get("page");
			if (strResult != null && !"".equals(strResult)) {
				return FastjsonUtil.getQuestionEntityList(strResult);
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(List<QuestionEntity> result) {
			super.onPostExecute(result);
			if (result != null) {
				if ("0".equals(newHot)) {
					// Page "1", or a list with no adapter yet, replaces the list and builds a new
					// adapter; later pages, such as page 2 from a pull-up, are appended in place.
					if ("1".equals(page) || newadapter == null) {
						newlist = result;
						newadapter = new AnswerAdapter<QuestionEntity>(
								ActivityDetailsNewActivity.this,
								R.layout.new_and_hot_list_item, newlist,
								"ActivitydetailsActivity",ActivityDetailsNewActivity.this);
						lvNew.setAdapter(newadapter);
					} else {
						newlist.addAll(result);
						newadapter.notifyDataSetChanged();
						mNewPullrefreshlist.onRefreshComplete();
					}

					// onRefreshComplete runs on every path so the pull header always returns to
					// rest.
					mNewPullrefreshlist.onRefreshComplete();
					mDialog.dismiss();
				} else if ("1".equals(newHot)) {
					if ("1".equals(page) || hotadapter == null) {
						hotlist = result;
						hotadapter = new AnswerAdapter<QuestionEntity>(
								ActivityDetailsNewActivity.this,
								R.layout.new_and_hot_list_item, hotlist,
								"ActivitydetailsActivity",ActivityDetailsNewActivity.this);
						lvHot.setAdapter(hotadapter);
					} else {
						hotlist.addAll(result);
						hotadapter.notifyDataSetChanged();
						mHotPullrefreshlist.onRefreshComplete();
					}

					mHotPullrefreshlist.onRefreshComplete();
					mDialog.dismiss();
				}

			} else {
				if ("0".equals(newHot)) {
					if (!"1".equals(page)) {
						newPageCount--;
					}
					mNewPullrefreshlist.onRefreshComplete();
				} else if ("1".equals(newHot)) {
					if (!"1".equals(page)) {
						hotPageCount--;
					}
					mHotPullrefreshlist.onRefreshComplete();
				}

				mDialog.dismiss();
			}

			// Each list response stops any playing clip and resets every voice animation.
			if (playState && mediaPlayer2 != null) {
				MyLogger.i("audio", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
				mediaPlayer2.pause();
				mediaPlayer2.stop();
				mediaPlayer2.release();
				mediaPlayer2 = null;
				stopad();
				playState = false;
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Here the check is isPlaying() rather than playState, so a player that is prepared but
		// not running is kept.
		if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
			MyLogger.i("audio", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
			mediaPlayer2.pause();
			mediaPlayer2.stop();
			mediaPlayer2.release();
			mediaPlayer2 = null;
			stopad();
			playState = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel(false) does not interrupt a prepare that is under way; if that task still returns
		// a player, onCancelled releases it instead of onPostExecute starting it.
		if (playTask != null) {
			playTask.cancel(false);
			playTask = null;
		}
		// The static lists outlive the activity, so clearing them drops their references to this
		// screen's views and drawables.
		adList.clear();
		viewList.clear();
		System.gc();
	}

	/**
	 * 播放
	 *
	 * @param v
	 */
	@Override
	public void play(View v) {
		// v's tag is the row's audio ImageView, and that view's own tag is the voice path. The
		// animation is its background and is collected once into adList.
		ImageView ivAudio = (ImageView) v.getTag();
		ad2 = (AnimationDrawable) ivAudio.getBackground();
		if (!adList.contains(ad2)) {
			adList.add(ad2);
		}
		String voicepath = ivAudio.getTag().toString();
		View currentView = (viewList.size() > 0) ? viewList.getFirst() : null;
		// Tapping the view that is already playing stops playback and returns, which makes the
		// button act as a toggle.
		if (v.equals(currentView) && playState) {
			if (mediaPlayer2 != null) {
				mediaPlayer2.pause();
				mediaPlayer2.stop();
				mediaPlayer2.release();
				mediaPlayer2 = null;
				stopad();
				playState = false;
				return;
			}
		}
		// Tapping a different row stops the current clip first, so that only one player exists at
		// a time.
		if (playState && mediaPlayer2 != null) {
			MyLogger.i("audio", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
			mediaPlayer2.pause();
			mediaPlayer2.stop();
			mediaPlayer2.release();
			mediaPlayer2 = null;
			stopad();
			playState = false;
		}
		if (!playState) {
			MyLogger.i("audio", "未 播放");
			if (voicepath != null && !"".equals(voicepath)) {
				MyLogger.i("audio", "未 播放=voicepath=" + voicepath);
				// Records v as the playing view before preparation starts, so the next tap can be
				// recognised as a stop request.
				viewList.clear();
				viewList.addFirst(v);
				postMedia(voicepath);

			}
		}

	}

	/**
	 * Stops every collected animation and shows its first frame, so no row is left looking as if
	 * it were playing.
	 */
	private void stopad() {
		Iterator<AnimationDrawable> it = adList.iterator();
		while (it.hasNext()) {
			AnimationDrawable ad = it.next();
			ad.stop();
			ad.selectDrawable(0);
		}
	}

	/**
	 * Opens DazhongActivity with the intent's number only when myflag is 1; 0, 2 and any other
	 * value each show their own toast.
	 */
	public void videoSession(View v) {

		Intent intent = new Intent(ActivityDetailsNewActivity.this,
				DazhongActivity.class);
		intent.putExtra("number", number);

		if (myflag == 0) {
			BaseToast.show2(ActivityDetailsNewActivity.this, "直播未开始");
		} else if (myflag == 1) {
			startActivity(intent);
		} else if (myflag == 2) {
			BaseToast.show2(ActivityDetailsNewActivity.this, "直播已结束");
		} else {
			BaseToast.show2(ActivityDetailsNewActivity.this, "暂无直播");
		}

	}

	/**
	 * Prepares a MediaPlayer off the main thread, because prepare() blocks. params[0] is the voice
	 * path and params[1] the activity used for the failure toast.
	 */
	private static class PlayMediaTask extends
			AsyncTask<Object, Object, Object> {

		/**
		 * Note that the AsyncTask class has four generic types:
		 * AsyncTask<Params, Progress, Result>:
		 * <p>
		 * - The Params parameter type specifies the data type that is sent as
		 * arguments to the task when it is started. This can be an array of
		 * objects.
		 * <p>
		 * - The Progress parameter type specifies the data type of any progress
		 * units that are published in the background computation. This can be
		 * an array of objects.
		 * <p>
		 * - The Result parameter type specifies the result type returned by the
		 * asynchronous task's background computation.
		 * <p>
		 * If any one of these parameters is not used, then use the type Void.
		 */

		/**
		 * In most cases, you will override only the doInBackground method.
		 */
		@Override
		protected Object doInBackground(Object... params) {

			// Assigned in doInBackground and read in onPostExecute; AsyncTask makes fields set in
			// the background visible to onPostExecute.
			activity = (Activity) params[1];
			MediaPlayer player = new MediaPlayer();
			try {
				player.setDataSource((String) params[0]);
				player.prepare();
				return player;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any exception falls through to here: the half-built player is released, and null
			// makes onPostExecute show the failure toast.
			player.release();
			return null;
		}

		private Activity activity;

		@Override
		protected void onPostExecute(Object result) {
			if (result == null) {
				BaseToast.show2(activity, "语音播放失败");
				return;
			}
			// ad2 is whatever animation the latest play() call stored, which matches the view
			// recorded for this clip.
			mediaPlayer2 = (MediaPlayer) result;
			mediaPlayer2.start();
			ad2.start();
			playState = true;
			mediaPlayer2.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					ad2.stop();
					ad2.selectDrawable(0);
					playState = false;
					// Clears the static player only if it is still this one, so a newer player
					// started meanwhile is not dropped.
					if (mediaPlayer2 == mp) {
						mediaPlayer2 = null;
					}
					mp.release();
				}
			});
		}

		@Override
		protected void onCancelled(Object result) {
			// A player prepared for a cancelled task would never start, so it is released here.
			if (result != null) {
				((MediaPlayer) result).release();
			}
		}

	}

	private void postMedia(String voicepath) {
		// Cancels a preparation still pending, so an earlier clip cannot start after a newer tap;
		// its player is then released in onCancelled.
		if (playTask != null) {
			playTask.cancel(false);
		}
		playTask = new PlayMediaTask();
		playTask.execute(voicepath, this);
	}

}
