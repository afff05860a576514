/*
 * Shows one lecture video's detail screen inside a pull-to-refresh scroll view: a header with
 * title, speaker, like, play and comment counts, a paged comment list and a grid of related
 * videos. onCreateView reads Video_ID and the passed VideoInfo from the host activity's intent and
 * posts a play-count report; initView then binds the views, wires the listeners and fires the
 * detail, related-video and first-comment-page requests. Counts and the like and collect states
 * live in the text views and the mVideoInfo and collectInfo fields. Changes to the comment and
 * play counts are pushed to the host activity through CountCallBack, which that activity must
 * implement.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import vellania.health.R;
import vellania.health.activity.center.EnshrineActivity;
import vellania.health.activity.education.entity.VideoInfo;
import vellania.health.activity.expertsanswer.entity.QuestionInfo;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.ShareUrl;
import vellania.health.module.UrlConstant;
import vellania.health.utils.DStringTools;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.PraiseUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CircleImageView;
import vellania.health.view.MyGridView;
import vellania.health.view.MyListView;
import vellania.health.utils.bitmaputils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EducationVideoFragment extends Fragment {

	MyListView lv_comment;
	MyGridView gv_correlation;
	private List<QuestionInfo> questionInfolists;
	private EditText etComment;
	String phoneNumb;
	String Video_ID;
	private TextView textCount;
	/**
	 * Total comment count as text, taken from the server's RamStr value when page 1 arrives; the
	 * "0" default lets getComment parse it before any page has loaded.
	 */
	private String len = "0";
	private MyLAdapter ladapter;
	/**
	 * commentPage is the last page the server reported, and intpage is the page to request next;
	 * getFirstComment resets both to 1.
	 */
	private int commentPage = 1;
	private int intpage = 1;

	private LinearLayout llscroll;

	private ImageView ivCollect;// 收藏的图标

	TextView tv_theme_v;
	TextView tv_attention_count_v;
	TextView tv_name_v;
	TextView tv_play_count;
	TextView tv_name_sc;
	TextView tv_sctime_v;
	TextView tv_content_v;
	private ImageView iv_attention_v;
	private View view;
	private PullToRefreshScrollView mPullrefreshScroll;
	String from;
	View addView;
	/**
	 * "1" means collected and "0" means not; any other value, including null before the details
	 * load, makes the collect button do nothing.
	 */
	private String collectInfo;
	private Intent intent;
	private ImageView ivShare;
	private String shareurl;
	private WaitDialog mDialog;

	CountCallBack myCountcallBack;

	/**
	 * 这个接口用在当点赞和添加评论的时候数量的变化反应到上一个页面
	 * 
	 */
	public interface CountCallBack {
		/**
		 * Receives the current comment count text and play count text.
		 */
		public void callBack(String countText, String playText);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// CountCallBack.
		myCountcallBack = (CountCallBack) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.education_video_fragment_a, null);
		// The header is inflated separately and appended to llscroll in initView, so most header
		// views are looked up in addView rather than view.
		addView = inflater.inflate(R.layout.add_header_33, null);
		mDialog = new WaitDialog(getActivity(), "正在加载...",
				R.drawable.waiting_gif);

		// An empty phone string stands for a logged-out user; the collect, share and comment
		// handlers all compare against "".
		phoneNumb = SharedPreferencesUtil.getInstance(getActivity()).getPhone();
		mPullrefreshScroll = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		// BOTH enables pulling down to reload the first comment page and pulling up to load the
		// next one.
		mPullrefreshScroll.setMode(PullToRefreshBase.Mode.BOTH);
		questionInfolists = new ArrayList<QuestionInfo>();
		intent = getActivity().getIntent();
		from = intent.getStringExtra("from");
		Video_ID = intent.getStringExtra("Video_ID");

		// getInfoFromNet reads this object straight away, so the intent must carry "mVideoInfo".
		mIntentVideoInfo = (VideoInfo) intent
				.getSerializableExtra("mVideoInfo");

		// Called before initView, yet its result handler reads tv_play_count and textCount, which
		// initView assigns.
		updatereadcount();

		initView();
		return view;
	}

	/**
	 * 给ListView中的每一项设置长按监听器
	 */
	private void setOnItemLongClick() {
		// Long press hands the comment's answer id, user id and phone to DeleteUtils with type
		// "lecture"; the row is only removed from the list once deleted() is called back.
		lv_comment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// 获得当前项
				QuestionInfo mQuestionInfoItem = questionInfolists
						.get(position);
				String phone1 = "";

				String userID = "";
				String answerId = "";

				userID = mQuestionInfoItem.getUserID();
				phone1 = mQuestionInfoItem.getPhone();
				answerId = mQuestionInfoItem.getAnswerId();

				new DeleteUtils(getActivity(), "lecture", answerId, userID,
						phone1) {

					@Override
					public void deleted() {
						// 删除当前项，刷新界面，textCount的值更新
						questionInfolists.remove(position);
						ladapter.notifyDataSetChanged();
						// Prefixing "0" lets an empty label parse as 0: "" gives "0" and 0, "12"
						// gives "012" and 12, then one is subtracted.
						int currentCount = Integer.parseInt("0"
								+ textCount.getText().toString());
						currentCount--;
						// At zero or below the label is reset to "0" and hidden, so the count
						// never shows a negative number.
						if (currentCount > 0) {
							textCount.setVisibility(View.VISIBLE);
							textCount.setText(currentCount + "");
						} else {
							textCount.setText("0");
							textCount.setVisibility(View.INVISIBLE);
						}
						// The host is told the new comment count along with the unchanged play
						// count.
						myCountcallBack.callBack(textCount.getText().toString(),
								tv_play_count.getText().toString());
					}
				}.delete();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	// 设置各个控件的监听
	private void setOnclick() {

		gv_correlation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = null;
				// The "from" extra alternates: coming from "EducationActivity" the next screen
				// gets "EducationVideoActivity", otherwise it gets "EducationActivity".
				if ("EducationActivity".equals(from)) {
					intent = new Intent(getActivity(),
							EducationVideoActivity.class);
					intent.putExtra("from", "EducationVideoActivity");
				} else {
					intent = new Intent(getActivity(),
							EducationVideoActivity.class);
					intent.putExtra("from", "EducationActivity");
				}
				Bundle extra = new Bundle();
				// videoInfolist is the same list given to the grid adapter in getCorrelation, so
				// grid positions index it directly.
				VideoInfo mVideoInfo = videoInfolist.get(position);
				extra.putSerializable("mVideoInfo", mVideoInfo);
				intent.putExtras(extra);
				intent.putExtra("Video_ID", mVideoInfo.getVideo_ID());
				// Sets the static refresh flag on HealthCathedraFragment before the new screen
				// opens; the current activity is then finished, so only the new detail screen
				// stays open.
				HealthCathedraFragment.gvisrefush = true;
				startActivity(intent);
				getActivity().finish();
			}
		});

		/**
		 * 判断当前收藏的状态，如果是未收藏点击收藏按钮，则应当是收藏文章。如果是已收藏，则点击取消收藏.
		 */
		ivCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users toggle by collectInfo; logged-out users are sent to the login
				// screen instead.
				if (!"".equals(phoneNumb)) {
					if ("1".equals(collectInfo)) {
						// 取消收藏
						deleteCollect();
					} else if ("0".equals(collectInfo)) {
						// 收藏
						collect();
					}
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}

			}
		});

		/**
		 * 分享按钮，点击会向服务器请求分享地址，之后再分享。判断是否登录没有登录就跳转到登录界面.
		 */
		ivShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!"".equals(phoneNumb)) {
					// The share URL is fetched from the server first, and share runs only when
					// that request returns a result.
					getUrl();
				} else {
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
			}
		});

		/**
		 * 点赞，没有判断是否登录
		 */
		iv_attention_v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type "1" is passed to PraiseUtils; myattention returns early until the details
				// have loaded.
				myattention(Video_ID, "1");
			}
		});

	}

	public void initView() {
		iv_attention_v = (ImageView) addView.findViewById(R.id.iv_attention_v);
		ivCollect = (ImageView) view.findViewById(R.id.ivcollect);
		ivShare = (ImageView) view.findViewById(R.id.ivShare);

		textCount = (TextView) view.findViewById(R.id.textCount);// 评论数量
		llscroll = (LinearLayout) view.findViewById(R.id.llscroll);

		tv_theme_v = (TextView) addView.findViewById(R.id.tv_theme_v);
		tv_attention_count_v = (TextView) addView
				.findViewById(R.id.tv_attention_count_v);
		tv_name_v = (TextView) addView.findViewById(R.id.tv_name_v);
		tv_play_count = (TextView) addView.findViewById(R.id.tv_play_count);
		tv_name_sc = (TextView) addView.findViewById(R.id.tv_name_sc);
		tv_sctime_v = (TextView) addView.findViewById(R.id.tv_sctime_v);
		tv_content_v = (TextView) addView.findViewById(R.id.tv_content_v);
		lv_comment = (MyListView) addView.findViewById(R.id.lv_comment);
		gv_correlation = (MyGridView) addView.findViewById(R.id.gv_correlation);

		llscroll.addView(addView);

		/**
		 * scrollViwe的上下拉刷新监听
		 */
		mPullrefreshScroll
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 下拉刷新，则请求第一页的评论信息
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						getFirstComment();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 上拉加载下一页评论
						intpage = commentPage + 1;
						getComment();
					}
				});

		etComment = (EditText) view.findViewById(R.id.et_comment);
		// Logged-out users cannot type a comment, and the field's text is drawn struck through.
		if ("".equals(phoneNumb)) {
			etComment.setEnabled(false);
			etComment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 文字中间加一条删除线
		}
		etComment.setOnKeyListener(onKeyListener);

		setOnclick();
		setOnItemLongClick();

		// The three requests start together and share mDialog.
		getInfoFromNet();
		getCorrelation();
		getFirstComment();

	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only Enter on key-down sends; the soft keyboard is hidden first.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				}
				String comment = etComment.getText().toString().trim();
				if (!TextUtils.isEmpty(comment)) {

					WaitDialog diaog = new WaitDialog(getActivity(), "正在发送...",
							R.drawable.waiting_gif);
					Map<String, String> map = new HashMap<String, String>();
					map.put("Video_ID", Video_ID);
					map.put("type", "LectureSend");
					map.put("Phone", phoneNumb);
					map.put("Content", comment);
					new CommentTask(getActivity(), diaog) {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							// The field is cleared as the request starts, before the result is
							// known.
							etComment.setText("");
						}

						@Override
						public void init(String result) {
							String iString = result;
							// On "True" the shown count goes up locally, for example "5" becomes
							// 6; page 1 is reloaded and the host informed whatever the result.
							if ("True".equals(iString)) {
								EnshrineActivity.isrefush = true;
								textCount.setVisibility(View.VISIBLE);
								int currentCount = Integer.parseInt("0"
										+ textCount.getText().toString());
								currentCount++;
								textCount.setText(currentCount + "");
							}
							getFirstComment();
							myCountcallBack.callBack(textCount.getText()
									.toString(), tv_play_count.getText()
									.toString());
						}
					}.execute(UrlConstant.education,
							"HAInfo", GsonTools.getMapJson(map));
				} else {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(), "内容不能为空", 0).show();
				}
				// Consuming Enter stops it inserting a newline; other keys fall through with
				// false.
				return true;
			}
			return false;
		}
	};

	public void getFirstComment() {
		// Both counters go back to 1 so the request asks for page 1 and the reply replaces the
		// list rather than appending.
		intpage = 1;
		commentPage = 1;
		getComment();
	}

	/**
	 * 网络加载
	 */
	public void getComment() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Video_ID", Video_ID);
		map.put("type", "CommentsList");
		map.put("page", intpage + "");

		new CustomInitTasklist<QuestionInfo>(QuestionInfo.class, mDialog,
				getActivity()) {
			@Override
			public void init(List<QuestionInfo> initNoticeList, String len2,
					String RamStr) {

				// init receives the page's items, the page number as text (len2) and the total
				// comment count (RamStr).
				if (initNoticeList != null && initNoticeList.size() > 0) {

					// Page "1", or no adapter yet, replaces the list and builds a new adapter;
					// later pages are appended to the same list object the adapter holds, so
					// notifyDataSetChanged shows them.
					if ("1".equals(len2) || ladapter == null) {

						len = RamStr;
						questionInfolists = initNoticeList;
						ladapter = new MyLAdapter(questionInfolists);
						lv_comment.setAdapter(ladapter);

					} else {
						// 加载第n页评论
						questionInfolists.addAll(initNoticeList);
						ladapter.notifyDataSetChanged();
					}
					// Integer.parseInt throws if the server's page value is not numeric.
					commentPage = Integer.parseInt(len2);
					mPullrefreshScroll.onRefreshComplete();
				} else {
					// 评论已经加载完毕
					mPullrefreshScroll.onRefreshComplete();
				}
				// len is only refreshed from page-1 replies; a RamStr of "7" shows 7, while 0
				// hides the label.
				int currentCount = Integer.parseInt(len);

				if (currentCount > 0) {

					textCount.setText(currentCount + "");
				} else {
					textCount.setVisibility(View.INVISIBLE);
				}

			}

		}.execute(UrlConstant.education,
				"HAInfo", GsonTools.getMapJson(map));
	}

	/**
	 * 相关的学术讲座
	 */
	List<VideoInfo> videoInfolist;

	public void getCorrelation() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Video_ID", Video_ID);
		map.put("type", "RelatedVideo");
		new CustomInitTask<VideoInfo>(VideoInfo.class, mDialog) {

			@Override
			public void init(List<VideoInfo> initTNoticeList) {
				// The field is replaced even by a null or empty result, but the grid only gets an
				// adapter when there are items.
				videoInfolist = initTNoticeList;

				if (videoInfolist != null && videoInfolist.size() > 0) {
					MyGridAdapter adapter = new MyGridAdapter(videoInfolist);
					gv_correlation.setAdapter(adapter);
				}

			}
		}.execute(UrlConstant.education,
				"HAInfo", GsonTools.getMapJson(map));
	}

	class MyLAdapter extends BaseAdapter {

		private List<QuestionInfo> questionInfolist;

		public MyLAdapter(List<QuestionInfo> list) {
			// Keeps the caller's list reference rather than a copy, which is what lets getComment
			// append pages in place.
			this.questionInfolist = list;
		}

		@Override
		public int getCount() {
			return questionInfolist.size();
		}

		@Override
		public Object getItem(int position) {
			return questionInfolist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.question_info_item, null);

				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvTime = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.ivHead = (CircleImageView) convertView
						.findViewById(R.id.ivhead);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 获得当前question后给控件赋值
			QuestionInfo question = questionInfolist.get(position);
			if (question != null) {
				// 给控件赋值
				holder.tvName.setText(question.getPeople());
				holder.tvTime.setText(question.getTime());
				holder.tvContent.setText(question.getContent());
				// The default portrait is set first so a recycled row never keeps the previous
				// commenter's picture while the new one loads.
				holder.ivHead.setImageResource(R.drawable.default_portrait);
				String imageUrl = question.getImageUrl();
				// A null URL is not equal to "", so it is also passed on to setHeadIv.
				if (!"".equals(imageUrl)) {
					holder.ivHead.setTag(question.getImageUrl());
					MySetImageUtils.setHeadIv(getActivity(), holder.ivHead,
							question.getImageUrl());
				}

			}

			return convertView;
		}

		class ViewHolder {
			TextView tvName = null;
			TextView tvTime = null;
			TextView tvContent = null;
			ImageView ivHead = null;

		}

	}

	class MyGridAdapter extends BaseAdapter {

		private List<VideoInfo> videoList;

		public MyGridAdapter(List<VideoInfo> list) {
			this.videoList = list;
		}

		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The holder class is local to getView; the count row is hidden once, when a cell is
			// first inflated.
			class ViewHolder {
				ImageView ivpic;// 图片
				TextView title;// 主题
				LinearLayout llCount;
			}
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.education_grid_item, null);

				holder.ivpic = (ImageView) convertView
						.findViewById(R.id.ivpic_edu_grid_item);
				holder.title = (TextView) convertView
						.findViewById(R.id.tvTheme_edu_grid_item);
				holder.llCount = (LinearLayout) convertView
						.findViewById(R.id.llCount);
				holder.llCount.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 获得当前videoinfo给控件赋值
			VideoInfo videoInfo = videoList.get(position);
			holder.ivpic.setTag(videoInfo.getVideo_Img());
			holder.title.setText(videoInfo.getVideo_Title());
			// The placeholder is set before the 100 by 100 image load so recycled cells drop the
			// old picture.
			holder.ivpic.setImageResource(R.drawable.default_video_player);
			MySetImageUtils.setimage(getActivity(), holder.ivpic,
					videoInfo.getVideo_Img(), R.drawable.default_video_player,
					100, 100);

			return convertView;
		}

	}

	/**
	 * Supplies the play and comment counts shown before the detail request returns.
	 */
	VideoInfo mIntentVideoInfo;// 从上一个页面带来的videoInfo
	VideoInfo mVideoInfo;

	// 获取界面控件的数据
	public void getInfoFromNet() {
		tv_play_count.setText(mIntentVideoInfo.getVideo_PlayCount());
		textCount.setText(mIntentVideoInfo.getVideo_AnswerCount());

		Map<String, String> map = new HashMap<String, String>();
		map.put("Video_ID", Video_ID);
		map.put("type", "LectureDetails");
		map.put("Phone", phoneNumb);

		new CustomInitTask<VideoInfo>(VideoInfo.class, mDialog) {
			@Override
			public void init(List<VideoInfo> initTNoticeList) {
				if (initTNoticeList != null && initTNoticeList.size() > 0) {
					// Only the first returned item is used; its title and profile are also kept
					// for share.
					mVideoInfo = initTNoticeList.get(0);
					tv_theme_v.setText(mVideoInfo.getVideo_Title());
					title = mVideoInfo.getVideo_Title();
					tv_attention_count_v.setText(mVideoInfo
							.getVideo_ThumbUpCount());
					tv_name_v.setText(mVideoInfo.getVideo_Speakers());
					tv_play_count.setText(mVideoInfo.getVideo_PlayCount());
					tv_name_sc.setText(mVideoInfo.getVideo_Uploader());
					tv_sctime_v.setText(mVideoInfo.getVideo_UploadTime());
					tv_content_v.setText(mVideoInfo.getVideo_Profile());
					shipinjianjie = mVideoInfo.getVideo_Profile();
					// isPoint 0 or 1 picks the like icon; other values leave the icon unchanged,
					// and myattention then does nothing.
					if (mVideoInfo.getIsPoint() == 0) {
						iv_attention_v
								.setImageResource(R.drawable.attention_normal);
					} else if (mVideoInfo.getIsPoint() == 1) {
						iv_attention_v
								.setImageResource(R.drawable.attention_press);
					}
					// The server's collect state drives both the icon and the collect button's
					// action.
					collectInfo = mVideoInfo.getCollectInfo();
					if ("1".equals(collectInfo)) {
						ivCollect.setImageResource(R.drawable.already_collect);
					} else if ("0".equals(collectInfo)) {
						ivCollect.setImageResource(R.drawable.collect);
					}
				}
			}
		}.execute(UrlConstant.education,
				"HAInfo", GsonTools.getMapJson(map));
	}

	/**
	 * Profile text and title from the detail response, used as the share text and title; empty
	 * until the details load.
	 */
	String shipinjianjie = "";
	String title = "";

	/**
	 * Copies the logo asset to external storage, then fills a OnekeyShare with the title, the
	 * profile text followed by the URL, and the local logo path.
	 */
	private void share(String url) {

		// 分享需要的图片
		getImageFromAssetsFile("yjylogo.png");

		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(shipinjianjie
				+ ".                                                                                          ."
				+ url);
		// imagePath是图片的本地路径
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AVellania/";
		oks.setImagePath(path + "yjylogo.png");
		oks.setUrl(url);
		// site是分享此内容的网站名称
		oks.setSite("医家医大众版");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(getActivity());
	}

	/**
	 * Asks the share endpoint for a lecture URL, sending the video id under the "Notice_ID" key;
	 * no wait dialog is shown.
	 */
	private void getUrl() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "share");
		map.put("Phone", phoneNumb);
		map.put("Notice_ID", Video_ID);
		map.put("shareType", "Lecture");
		new CustomInitTask<ShareUrl>(ShareUrl.class, null) {

			@Override
			public void init(List<ShareUrl> initNoticeList) {
				if (initNoticeList != null && initNoticeList.size() > 0) {
					ShareUrl url = initNoticeList.get(0);
					shareurl = url.getUrl();
					MyLogger.i("shareurl", shareurl);
					share(shareurl);
				}
			}
		}.execute(UrlConstant.shareurl,
				"NInfo", GsonTools.getMapJson(map));

	}

	// 点赞或取消点赞
	private void myattention(String id, String type) {
		// Likes are ignored until the detail response has set mVideoInfo.
		if (mVideoInfo == null) {
			return;
		}
		// State 0 sends praise and state 1 sends deletepraise; the UI only changes in resushUi
		// after PraiseUtils calls it.
		if (mVideoInfo.getIsPoint() == 0) {
			new PraiseUtils(phoneNumb, type, getActivity()) {

				@Override
				public void resushUi(String message) {

					mVideoInfo.setIsPoint(1);
					String attention_count = mVideoInfo
							.getVideo_ThumbUpCount();
					// The count changes only when it is an integer string, for example "9" becomes
					// "10"; otherwise the text stays as sent by the server.
					if (DStringTools.isInteger(attention_count)) {
						int attention_count_int = Integer
								.parseInt(attention_count);
						attention_count_int++;
						mVideoInfo
								.setVideo_ThumbUpCount(attention_count_int + "");
					}
					iv_attention_v
							.setImageResource(R.drawable.attention_press);
					tv_attention_count_v.setText(mVideoInfo
							.getVideo_ThumbUpCount());
				}
			}.praise(id);

		} else if (mVideoInfo.getIsPoint() == 1) {
			new PraiseUtils(phoneNumb, type, getActivity()) {

				@Override
				public void resushUi(String message) {

					String attention_count = mVideoInfo
							.getVideo_ThumbUpCount();
					// Mirrors the like branch: "10" becomes "9", then the state goes back to 0.
					if (DStringTools.isInteger(attention_count)) {
						int attention_count_int = Integer
								.parseInt(attention_count);
						attention_count_int--;
						mVideoInfo
								.setVideo_ThumbUpCount(attention_count_int + "");
					}
					mVideoInfo.setIsPoint(0);
					iv_attention_v
							.setImageResource(R.drawable.attention_normal);
					tv_attention_count_v.setText(mVideoInfo
							.getVideo_ThumbUpCount());
				}
			}.deletepraise(id);

		}
	}

	/**
	 * Reports one play to the server; on "True" it sends the host the shown play count plus one,
	 * for example "41" parses as "041" and 42 is reported, but tv_play_count itself is not
	 * changed.
	 */
	private void updatereadcount() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("Video_ID", Video_ID);
		map.put("type", "LecturePlayCount");

		new CommentTask(getActivity(), null) {

			@Override
			public void init(String result) {
				if ("True".equals(result)) {
					// Sets the static refresh flag on EnshrineActivity, as the comment, collect
					// and uncollect success handlers also do.
					EnshrineActivity.isrefush = true;
					int currentreadCount = Integer.parseInt("0"
							+ tv_play_count.getText().toString());
					currentreadCount++;

					myCountcallBack.callBack(textCount.getText().toString(),
							currentreadCount + "");
				}
			}
		}.execute(UrlConstant.education,
				"HAInfo", GsonTools.getMapJson(map));
	}

	/**
	 * 收藏
	 */
	private void collect() {
		// Collection is only marked locally once the server answers "True", so a failed request
		// leaves the icon and state as they were.
		Map<String, String> map = new HashMap<String, String>();
		map.put("Video_ID", Video_ID);
		map.put("type", "LectureCollection");
		map.put("Phone", phoneNumb);

		new CommentTask(getActivity(), mDialog) {

			@Override
			public void init(String result) {
				if ("True".equals(result)) {
					ivCollect.setImageResource(R.drawable.already_collect);
					collectInfo = "1";
					EnshrineActivity.isrefush = true;
				}

			}

		}.execute(UrlConstant.education,
				"HAInfo", GsonTools.getMapJson(map));
	}

	/**
	 * 取消收藏
	 */
	public void deleteCollect() {
		Map<String, String> map = new HashMap<String, String>();
		// Unlike collect, this goes to the pcenter endpoint with the id under "Article_ID",
		// colltype "6" and an extra "md5" argument to CommentTask.
		map.put("Article_ID", Video_ID);
		map.put("type", "deleteCollection");
		map.put("Phone", phoneNumb);
		map.put("colltype", "6");
		new CommentTask(getActivity(), mDialog, "md5") {

			@Override
			public void init(String result) {
				if ("True".equals(result)) {
					collectInfo = "0";
					EnshrineActivity.isrefush = true;
					ivCollect.setImageResource(R.drawable.collect);
					Toast.makeText(EducationVideoFragment.this.getActivity(), "已取消收藏", 0).show();
				} else if ("False".equals(result)) {
				}
			}
		}.execute(UrlConstant.pcenter,
				"PCInfo", GsonTools.getMapJson(map));
	}

	/**
	 * Decodes img/fileName from the app assets, writes it as a quality-100 PNG into the
	 * external-storage folder share points at, and returns the bitmap, or null if the asset cannot
	 * be opened.
	 */
	public Bitmap getImageFromAssetsFile(String fileName) {
		String dir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AVellania/";
		File file = new File(dir);
		// The folder is created on demand, so the first share works without setup.
		if (!file.exists()) {
			file.mkdirs();
		}
		Bitmap image = null;
		AssetManager am = getActivity().getAssets();

		InputStream is = null;
		FileOutputStream out = null;
		try {
			is = am.open("img/" + fileName);
			image = BitmapFactory.decodeStream(is);
			out = new FileOutputStream(dir + "/" + fileName);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed in finally, whether the copy succeeded or threw.
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(is);
		}

		return image;
	}
}
