/*
 * Shows the current user's saved favourites in a pull-to-refresh list, loads them page by page
 * from the server, and opens a matching detail screen for each item type. Rows can be removed one
 * at a time by long press. In edit mode they can also be removed by checking rows or by choosing
 * delete-all; both batch paths send deletions one at a time, each server confirmation triggering
 * the next request, and both end by reloading page one. Detail screens report removals or changed
 * counts back through onActivityResult. Voice favourites play through a static MediaPlayer that
 * AudioTask prepares off the main thread, and the row's frame animation starts and resets along
 * with it.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.EnshrineInfo;
import vellania.health.activity.education.EducationVideoActivity;
import vellania.health.activity.education.HealthInformationActivity;
import vellania.health.activity.education.entity.VideoInfo;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.activity.news.InformDetailActivity;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.CheckBoxContainer;
import vellania.health.utils.DeleteNoAskUtils;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收藏页面
 */
public class EnshrineActivity extends Activity implements View.OnClickListener{

	/**
	 * Request code for detail screens that can report the favourite was removed; a "True" result
	 * drops the row at checkposition.
	 */
	public static final int REQUSET=1;//删除收藏
	/**
	 * Request code for the information detail screen, which returns count, collectInfo and
	 * position extras.
	 */
	public static final int InformatREQUSET=2;
	
	private ImageView btnLeft;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private WaitDialog mDialog;
	private SharedPreferencesUtil spUtil;
	
	/**
	 * These player fields are static because the static AudioTask reads and writes them. They
	 * outlive a single activity instance, so onPause stops playback and onDestroy clears the
	 * lists.
	 */
	private static MediaPlayer mediaPlayer2;// 语音播放
	private static AnimationDrawable currentAnimation;// 播放动画
	/**
	 * Every animation that play has touched, kept so stopad can reset them all to their first
	 * frame.
	 */
	private static List<AnimationDrawable> adList = new ArrayList<AnimationDrawable>();
	/**
	 * Holds at most the one row last tapped for playback; play compares against it to detect a
	 * second tap on the same row.
	 */
	private static LinkedList<View> viewList = new LinkedList<View>();

	/** 当前播放的状态 true为正在播放，false为播放结束或还未播放 */
	private static boolean playState = false;
	
	/**
	 * Last page number the server reported as loaded; pull-up asks for this plus one.
	 */
	private int pageIndex=1;// 页码计数
	/**
	 * Page number sent with the next request.
	 */
	private int intpage=1;// 请求页码
	private String len="1";
	
	/**
	 * When set, the next onResume reloads page one once and clears the flag.
	 */
	public static boolean isrefush=false;
	private List<EnshrineInfo> enshrineInfoList;
	private MyLAdapter adapter;
	/**
	 * List index of the last clicked or long-pressed row, read later by result and delete
	 * callbacks.
	 */
	private int checkposition;
	private TextView edit_enshrine;
	private boolean isEdit = false;
	/**
	 * List indexes checked in edit mode. They are only valid for the current enshrineInfoList, so
	 * they are cleared whenever the list is replaced.
	 */
	private Set<Integer> checkedSet = new HashSet<>();
	private LinearLayout bottom_bar;
	private Button delete;
	private Button delete_all;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enshrine);
		spUtil = SharedPreferencesUtil.getInstance(this);
		ActivityControlUtils.getInstance().addActivity(this);
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		// Must run before loading and before setonClick, because both use the views and the empty
		// list it creates.
		findViewById();
		getFirstEInfoFromNet(null);
		setonClick();
		// Starts outside edit mode, which hides the bottom delete bar.
		setEdit(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isrefush) {
			getFirstEInfoFromNet(null);
			isrefush =false;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode!=Activity.RESULT_OK) {
			return;
		}
		// Only a "True" result removes the row; checkposition was set when the row was clicked.
		if(requestCode==REQUSET&&data!=null&&(!"".equals(data))){
			String flag=data.getStringExtra("result");
			if("True".equals(flag)){
				enshrineInfoList.remove(checkposition);
				adapter.notifyDataSetChanged();
			}
		}
		if(InformatREQUSET==requestCode){
			if(data!=null&&(!"".equals(data))){
				int count=data.getIntExtra("count",-1);
				int collectInfo=data.getIntExtra("collectInfo", -1);
				int position=data.getIntExtra("position", -1);
				// 判断收藏是否取消
				if (collectInfo == 0) {
					enshrineInfoList.remove(position);
					adapter.notifyDataSetChanged();
				} else {
					EnshrineInfo ent = enshrineInfoList.get(position);
					ent.setAnswerCount(count);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	private void setonClick() {
		btnLeft.setOnClickListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final String userId=spUtil.getUserId();//得到当前用户的id
				final String phone=spUtil.getPhone();//得到当前用户的电话
				// Positions from the refreshable list are one greater than the index in
				// enshrineInfoList, so one is subtracted before indexing.
				position=position-1;
				checkposition=position;
				final EnshrineInfo ent=enshrineInfoList.get(position);
				String type=ent.getType();
				// On confirmed deletion the callback removes the row at checkposition, read when
				// the callback fires rather than when it was created.
				DeleteUtils deleteUtils=new DeleteUtils(EnshrineActivity.this, type, ent.getArticle_ID(), userId, phone) {
					@Override
					public void deleted() {
						enshrineInfoList.remove(checkposition);
						adapter.notifyDataSetChanged();
					}
				};
				deleteUtils.deleteEnshrine();
				return true;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same offset of one as in the long-press handler.
				EnshrineInfo entity = enshrineInfoList.get(position - 1);
				final String ann_id=entity.getArticle_ID();
				String type=entity.getType();
				checkposition=position - 1;
				//点击问答广场收藏
				if("3".equals(type)){
					Intent intent = new Intent(EnshrineActivity.this, ProblemdetailActivity.class);
					intent.putExtra("Article_ID",ann_id);
					intent.putExtra("from", "ActivitydetailsActivity");
					intent.putExtra("QPhone", entity.getAuthorPhone());
					intent.putExtra("colltype", type);
					startActivityForResult(intent, REQUSET);
				}
				//点击问题广场收藏
				if("4".equals(type)){
					Intent intent=new Intent (EnshrineActivity.this,ProblemdetailActivity.class);
					intent.putExtra("Article_ID", ann_id);
					intent.putExtra("from", "InteractionActivity");
					intent.putExtra("QPhone", entity.getAuthorPhone());
					intent.putExtra("colltype", type);
					startActivityForResult(intent, REQUSET);
				}
				//点击资讯中心的收藏
				if("5".equals(type)){
					Intent intent1=new Intent(EnshrineActivity.this,HealthInformationActivity.class);
					intent1.putExtra("Article_ID", ann_id);
					intent1.putExtra("collectInfo", 1);
					intent1.putExtra("count", entity.getAnswerCount());
					// position-1 is the list index; the information screen returns it as the
					// "position" extra so onActivityResult can find the row.
					intent1.putExtra("position", position-1);
					intent1.putExtra("title", entity.getTitle());
					startActivityForResult(intent1, InformatREQUSET);
				}

				//点击教育中心 视屏收藏
				if("6".equals(type)){
					// 视频播放页面跳转
					Intent intent = new Intent(EnshrineActivity.this, EducationVideoActivity.class);
					intent.putExtra("Video_ID", ann_id);
					intent.putExtra("url", entity.getImg());
					intent.putExtra("from", "EducationActivity");
					intent.putExtra("colltype", type);
					
					Bundle bundle=new Bundle();
					bundle.putSerializable("mVideoInfo", new VideoInfo(entity.getArticle_ID(), entity.getImg(), entity.getTitle(), entity.getPlayCount(), entity.getAnswerCount()+"", "", "", "", "", "", "", 0, ""));
					intent.putExtras(bundle);
					// Started without a result, so changes made on the video screen show only
					// after a reload.
					startActivity(intent);
				}
				//点击通知公告
				if("10".equals(type)){
					Intent intent3=new Intent(EnshrineActivity.this,InformDetailActivity.class);
					intent3.putExtra("Notice_ID", ann_id);
					intent3.putExtra("colltype",type);
					intent3.putExtra("from", "collect");
					startActivityForResult(intent3, REQUSET);
				}
			}
		});
		edit_enshrine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEdit(!isEdit);
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkedSet.size()==0){
					Toast.makeText(EnshrineActivity.this, "请选择您要删除的收藏", Toast.LENGTH_LONG).show();
					return;
				}
				// The negative button carries the confirm label and starts deletion; the positive
				// button only closes the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(EnshrineActivity.this)
						.setMessage("确定删除吗？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setNegativeButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Items are picked by index before anything is removed, because
								// each removal shifts the indexes after it.
								final List<EnshrineInfo> deleteList = new ArrayList<>();
								for (Integer integer : checkedSet) {
									deleteList.add(enshrineInfoList.get(integer));
								}
								final WaitDialog delete = new WaitDialog(EnshrineActivity.this,
										"删除中...", R.drawable.waiting_gif);
								Runnable runnable = new Runnable() {
									@Override
									public void run() {
										// deleteList.remove(0) returns the item, so
										// enshrineInfoList.remove takes the object overload and
										// removes that item wherever it now sits.
										enshrineInfoList.remove(deleteList.remove(0));
										adapter.notifyDataSetChanged();
										if (deleteList.size()>0){
											// Passing this makes the same runnable the callback
											// for the next request, so deletions run strictly one
											// after another. For example, with rows 0 and 2
											// checked, row 0 is deleted first, and its success
											// triggers the request for the former row 2.
											delete(deleteList.get(0),delete,this);
										}else{
											checkedSet.clear();
											adapter.notifyDataSetChanged();
											delete.dismiss();
											Toast.makeText(EnshrineActivity.this, "删除完成", Toast.LENGTH_LONG).show();
											getFirstEInfoFromNet(null);
										}
									}
								};
								if (deleteList.size()>0){
									delete(deleteList.get(0),delete,runnable);
								}
								dialog.dismiss();
								delete.show();
							}
						});
				builder.setCancelable(false);
				builder.show();
			}
		});
		delete_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enshrineInfoList==null||enshrineInfoList.isEmpty()){
					Toast.makeText(EnshrineActivity.this, "当前无收藏", Toast.LENGTH_LONG).show();
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(EnshrineActivity.this)
						.setMessage("确定要全部删除吗？")
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setNegativeButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Every item on the server is removed through deleteAll; the wait
								// dialog is closed by deleteAll's callbacks.
								final WaitDialog delete = new WaitDialog(EnshrineActivity.this,
										"删除中...", R.drawable.waiting_gif);
								deleteAll(delete);
								dialog.dismiss();
								delete.show();
							}
						});
				builder.setCancelable(false);
				builder.show();
			}
		});
	}


	/**
	 * Deletes one favourite without asking. Success hands control to runnable, which owns the
	 * continuation. Failure ends the whole batch: it shows a toast, clears the selection and
	 * reloads page one, so rows that were already removed locally come back from the server.
	 */
	private void delete(EnshrineInfo ent,final WaitDialog dialog,final Runnable runnable){
		final String userId = spUtil.getUserId();
		final String phone = spUtil.getPhone();
		String type = ent.getType();
		DeleteNoAskUtils deleteUtils = new DeleteNoAskUtils(this, type, ent.getArticle_ID(), userId, phone) {
			@Override
			public void deleted() {
				runnable.run();
			}

			@Override
			public void unDeleted() {
				Toast.makeText(EnshrineActivity.this, "删除失败", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				checkedSet.clear();
				adapter.notifyDataSetChanged();
				getFirstEInfoFromNet(null);
			}
		};
		deleteUtils.deleteEnshrine();
	}

	/**
	 * Empties the list by deleting one item per server confirmation. When the local list runs out,
	 * it reloads page one and calls itself again, and it stops once a reload comes back empty. For
	 * example, with three items loaded, each of the three confirmations removes the next item;
	 * after the third, page one is fetched again, and if it is empty the method shows the
	 * completion toast.
	 */
	private void deleteAll(final WaitDialog dialog){
		if (enshrineInfoList==null||enshrineInfoList.size()==0){
			checkedSet.clear();
			adapter.notifyDataSetChanged();
			dialog.dismiss();
			Toast.makeText(EnshrineActivity.this, "删除完成", Toast.LENGTH_LONG).show();
			return;
		}
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (enshrineInfoList.size()==0){
					getFirstEInfoFromNet(new Runnable() {
						@Override
						public void run() {
							deleteAll(dialog);
						}
					});
				}else{
					delete(enshrineInfoList.remove(0),dialog,this);
					adapter.notifyDataSetChanged();
				}
			}
		};
		// The item is removed from the local list before the server confirms; on failure, delete's
		// reload restores the real state.
		delete(enshrineInfoList.remove(0),dialog,runnable);
		adapter.notifyDataSetChanged();
	}

	private void findViewById() {
		btnLeft = (ImageView) findViewById(R.id.btnLeft);
		enshrineInfoList = new ArrayList<EnshrineInfo>();

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
		// BOTH enables pull-down, which reloads page one, and pull-up, which appends the next
		// page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新模式（两者都可以）
		mListView = mPullToRefreshListView.getRefreshableView();
		// 刷新
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getFirstEInfoFromNet(null);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, after page 2 has loaded, pageIndex is 2 and pull-up requests page
				// 3.
				intpage = pageIndex + 1;
				getEInfoFromNet(null);
			}
		});
		edit_enshrine = (TextView) findViewById(R.id.edit_enshrine);

		bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
		delete = (Button) findViewById(R.id.delete);
		delete_all = (Button) findViewById(R.id.delete_all);
	}

	/** 从网络获取收藏记录，page设置为1  runnable为回调 */
	public void getFirstEInfoFromNet(Runnable runnable){
		// Resetting both counters makes the response report page "1", so the list is replaced
		// rather than appended to.
		intpage=1;
		pageIndex=1;
		getEInfoFromNet(runnable);
	}
	/**
	 * 从网络获取收藏记录
	 */
	private void getEInfoFromNet(final Runnable runnable) {
		String phone=spUtil.getPhone();
		
		Map<String, String> map=new HashMap<String, String>();
		map.put("type", "myCollection");
		map.put("Phone", phone);
		map.put("page", intpage+"");
		CustomInitTasklist<EnshrineInfo> task = new CustomInitTasklist<EnshrineInfo>(EnshrineInfo.class, mDialog,
				this, "md5") {
			
			@Override
			public void init(List<EnshrineInfo> list, String message,String lenth) {
				// message carries the page number of the response. An empty first page clears the
				// list and the selection and removes the adapter.
				if("1".equals(message)&&(list==null||list.size()==0)){
					enshrineInfoList.clear();
					checkedSet.clear();
					mListView.setAdapter(null);
				}
				if (list!= null && list.size() > 0) {
					// On the first page, or when there is no adapter yet, the list object and the
					// adapter are replaced together, so enshrineInfoList stays the very list the
					// adapter reads and later removals show in the view.
					if("1".equals(message) || adapter == null){
						checkedSet.clear();
						enshrineInfoList = list;
						adapter=new MyLAdapter(enshrineInfoList);
						mListView.setAdapter(adapter);
					}else{
						enshrineInfoList.addAll(list);
						adapter.notifyDataSetChanged();
						mPullToRefreshListView.onRefreshComplete();
					}
					// parseInt throws NumberFormatException if message is not numeric.
					pageIndex = Integer.parseInt(message);
					mPullToRefreshListView.onRefreshComplete();
				}else{
					mPullToRefreshListView.onRefreshComplete();
				}
				// The callback runs after every response, including empty ones; deleteAll depends
				// on this to detect that nothing is left.
				if (runnable!=null){
					runnable.run();
				}
			}
			
		};
		String url = UrlConstant.pcenter;
		task.execute(url, "PCInfo", GsonTools.getMapJson(map));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;

		default:
			break;
		}
	}

	class MyLAdapter extends BaseAdapter {
		
		private List<EnshrineInfo> list;
        public MyLAdapter(List<EnshrineInfo> list) {
            this.list=list;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, and the layout
			// is chosen by the item type.
			EnshrineInfo ent=list.get(position);
			String type=ent.getType();
			//问答类收藏使用item1布局
			if("3".equals(type)||"4".equals(type)){
				convertView=LayoutInflater.from(EnshrineActivity.this).inflate(R.layout.enshrine_list_item1, null);
				TextView tvtheme=(TextView) convertView.findViewById(R.id.tvtheme);
				TextView tvtime=(TextView) convertView.findViewById(R.id.tvtime);
				TextView tvname=(TextView) convertView.findViewById(R.id.tvname);
				LinearLayout llyuyin=(LinearLayout) convertView.findViewById(R.id.ll_play);// 语音
				TextView tvyuyin=(TextView) convertView.findViewById(R.id.tv2);
				ImageView ivyuyin=(ImageView) convertView.findViewById(R.id.iv2);
				tvname.setText(ent.getName());
				tvtime.setText(ent.getTime());
				tvtheme.setText(ent.getTitle());
				//收藏类型为1表示语音
				if(1==ent.getCollectionType()){
					llyuyin.setVisibility(View.VISIBLE);
					tvyuyin.setText(""+ent.getVoiceLen()+"\u201C");
					tvtheme.setVisibility(View.GONE);
					
                    // For voice items the title holds the audio path. play reads it back through
                    // two tags: the layout's tag is the ImageView, and the ImageView's tag is the
                    // path.
                    String audioPath = ent.getTitle(); // audioPath声音路径
					ivyuyin.setTag(audioPath);
					llyuyin.setTag(ivyuyin);
					llyuyin.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							play(v);
						}
					});
				}else{
					llyuyin.setVisibility(View.GONE);
					tvtheme.setVisibility(View.VISIBLE);
				}
			} 
			//通知公告的listitem的提示是不同额
			if("10".equals(type)){
				convertView=LayoutInflater.from(EnshrineActivity.this).inflate(R.layout.enshrine_list_item2, null);
				TextView tvtheme=(TextView) convertView.findViewById(R.id.tvtheme);
				TextView tvtime=(TextView) convertView.findViewById(R.id.tvtime);
				tvtime.setText(ent.getTime());
				tvtheme.setText(ent.getTitle());
			}
			//点击资讯中心的收藏
			if("5".equals(type)){
				convertView=LayoutInflater.from(EnshrineActivity.this).inflate(R.layout.enshrine_list_item3, null);
				TextView tvtheme=(TextView) convertView.findViewById(R.id.tvtheme);
				ImageView ivpic=(ImageView) convertView.findViewById(R.id.ivpic);
				TextView tvtime=(TextView) convertView.findViewById(R.id.tvtime);
				TextView tvname=(TextView) convertView.findViewById(R.id.tvname);
				tvname.setText(ent.getName());
				tvtime.setText(ent.getTime());
				tvtheme.setText(ent.getTitle());
				ivpic.setTag(ent.getImg());
				// With no image URL, the title is limited to one line and the picture is hidden.
				if(ivpic.getTag()==null||"".equals(ivpic.getTag().toString())){
					tvtheme.setLines(1);
					ivpic.setVisibility(View.GONE);
				}else{
					ivpic.setVisibility(View.VISIBLE);
					MySetImageUtils.setimagebyResourcesId(EnshrineActivity.this, ivpic, ent.getImg(), R.drawable.default_theme, R.dimen.view_50, R.dimen.view_50);
				}
			}
			
			//教育中心
			if("6".equals(type)){
				convertView=LayoutInflater.from(EnshrineActivity.this).inflate(R.layout.enshrine_list_item4, null);
				TextView tvtheme=(TextView) convertView.findViewById(R.id.tvtheme);
				ImageView ivpic=(ImageView) convertView.findViewById(R.id.ivpic);
				TextView tvplay=(TextView) convertView.findViewById(R.id.tv_play_count);
				TextView tvcomment=(TextView) convertView.findViewById(R.id.tv_comment);
				tvtheme.setText(ent.getTitle());
				tvplay.setText("播放："+ent.getPlayCount());
				tvcomment.setText("评论："+ent.getAnswerCount());
				ivpic.setTag(ent.getVImg());
				// The placeholder is set first, so the row shows it while loading or when there is
				// no URL.
				ivpic.setImageResource(R.drawable.default_video_player);
				if(ivpic.getTag()!=null&&(!"".equals(ivpic.getTag().toString()))){
					MySetImageUtils.setimage(EnshrineActivity.this, ivpic, ent.getVImg(), R.drawable.default_video_player, 300, 300);
				}
			}
			// In edit mode the row is wrapped in a check box container. The listener captures this
			// row's position, so checkedSet holds list indexes, and the check state is restored
			// from the set on each redraw.
			if (isEdit){
				CheckBoxContainer c = new CheckBoxContainer(EnshrineActivity.this,convertView);
				c.setOnCheckedListener(new CheckBoxContainer.OnCheckedListener() {
					@Override
					public void onChecked(boolean b) {
						if (b){
							checkedSet.add(position);
						}else{
							checkedSet.remove(position);
						}
					}
				});
				c.setChecked(checkedSet.contains(position));
				convertView = c.getView();
			}
            return convertView;
        }
    }
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops and frees any playing audio and resets the animations, so sound
		// does not continue in the background.
		if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
			MyLogger.i("nanleiting", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
			mediaPlayer2.pause();
			mediaPlayer2.stop();
			mediaPlayer2.release();
			mediaPlayer2 = null;
			stopad();
			playState = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are static and would otherwise keep animations and views alive after this
		// instance is gone.
		adList.clear();
		viewList.clear();
	}

	/**
	 * Leaving edit mode drops every selection; entering it swaps the back button for the bottom
	 * delete bar.
	 */
	private void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		if (isEdit){
			btnLeft.setVisibility(View.INVISIBLE);
			bottom_bar.setVisibility(View.VISIBLE);
			edit_enshrine.setText("完成");
		}else{
			btnLeft.setVisibility(View.VISIBLE);
			bottom_bar.setVisibility(View.GONE);
			edit_enshrine.setText("编辑");
			checkedSet.clear();
		}
		// 刷新列表，使行显示或隐藏勾选框
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode and closes the screen only on a second press.
		if (isEdit){
			setEdit(false);
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * 语音的图片动画播放
	 */
	public void play(View view) {
		// view is the row's voice layout; its tag is the ImageView whose background is the frame
		// animation.
		ImageView imageView = (ImageView) view.getTag();
		// 网络录音
		currentAnimation = (AnimationDrawable) imageView.getBackground();
		if (!adList.contains(currentAnimation)) {
			adList.add(currentAnimation);
		}
		String path = imageView.getTag().toString();
		// A second tap on the row that is currently playing stops playback and returns without
		// restarting it.
		if (view.equals(viewList.size() > 0 ? viewList.getFirst() : null)
				&& playState) {// 已播放过此语音，为停止播放操作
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
		// A tap on a different row first stops whatever is playing, so only one clip plays at a
		// time.
		if (playState && mediaPlayer2 != null) {
			MyLogger.i("nanleiting", "播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
			mediaPlayer2.pause();
			mediaPlayer2.stop();
			mediaPlayer2.release();
			mediaPlayer2 = null;
			stopad();
			playState = false;
		}
		if (!playState) {
			MyLogger.i("nanleiting", "未 播放");

			if (path != null && !"".equals(path)) {
				MyLogger.i("nanleiting", "未 播放=voicepath=" + path);

				// The tapped row becomes the only entry, which the same-row check compares against
				// on the next tap.
				viewList.clear();
				viewList.addFirst(view);
				postMedia(path);
			}
		}

	}
	
	/**
	 * Prepares a MediaPlayer for the given path in the background, because prepare blocks while it
	 * reaches the source. It returns null on failure after releasing the player.
	 */
	private static class AudioTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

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
			}
			player.release();
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result == null) {
				return;
			}
			// Any earlier player is released before the new one replaces it in the shared field.
			if (mediaPlayer2 != null) {
				mediaPlayer2.release();
			}
			mediaPlayer2 = (MediaPlayer) result;
			mediaPlayer2.start();
			// Starts the animation of the row that play tapped most recently.
			currentAnimation.start();
			playState = true;
			mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					currentAnimation.stop();
					currentAnimation.selectDrawable(0);
					playState = false;
					mp.release();
					// mp is always released, but the field is cleared only if it still points to
					// mp, since a newer player may already have taken its place.
					if (mediaPlayer2 == mp) {
						mediaPlayer2 = null;
					}
				}
			});
		}
	}

	private void postMedia(String params) {
		new AudioTask().execute(params);
	}

	/**
	 * Stops every animation in adList and shows its first frame again, not just the current one.
	 */
	private void stopad() {
		Iterator<AnimationDrawable> iterator = adList.iterator();
		while (iterator.hasNext()) {
			AnimationDrawable ad = iterator.next();
			ad.stop();
			ad.selectDrawable(0);
		}
	}
}
