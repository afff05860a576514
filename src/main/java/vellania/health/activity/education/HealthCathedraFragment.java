/*
 * Shows lecture videos in a pull-to-refresh grid that loads page by page, and opens a video screen
 * when an item is tapped. getDataFromNet sends a request naming the page, and the task's init
 * callback either replaces videolists or appends to it, then stops the refresh animation. initPage
 * holds the last page that returned items, and nowPage holds the page being asked for. The static
 * gvisrefush flag makes the next onResume reload page 1. A result with request code 3 from the
 * video screen writes new play and comment counts into the tapped item.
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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import vellania.health.R;
import vellania.health.activity.education.entity.VideoInfo;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.module.UrlConstant;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyCommonUtils;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthCathedraFragment extends Fragment{
    
    private View rootView;
    private GridView gvVideo;
   
    private List<VideoInfo> videolists;
    MyGridAdapter mGAdapter;
    private PullToRefreshGridView mPullRefreshGridView;
    WaitDialog mDialog;
    /**
     * Starts at 1 and moves only in init, so it always names the last page that came back
     * non-empty.
     */
    private int initPage = 1;
@Override
public void onResume() {
	super.onResume();
	// When gvisrefush is true, both page counters reset, page 1 is fetched again and the flag is
	// cleared, so the reload runs once per request.
	if(gvisrefush==true){
	initPage = 1;
	nowPage=1;
	this.getDataFromNet(nowPage);
	gvisrefush=false;}
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
    // The inflated view is kept in rootView, so InitView and its first fetch run only on the first
    // onCreateView.
    if (rootView == null) {
     rootView = inflater.inflate(R.layout.fragment_health_cathedra, null);
     this.InitView(rootView,this);
    }
    // A kept view may still be attached to its old parent, and returning an attached view would
    // make the framework throw when it adds the view again.
    ViewGroup parent=(ViewGroup)rootView.getParent();
    if(parent!=null){
        parent.removeView(rootView);
    }
    return rootView;
}

private int nowPage = 1;
/**
 * gvisrefush is public and static, so other code can set it to ask every instance to reload on
 * resume.
 */
public static boolean gvisrefush;
private void InitView(View view, final HealthCathedraFragment context) {
    mPullRefreshGridView=(PullToRefreshGridView) view.findViewById(R.id.gvVideo);
    // BOTH turns on pull-down, which reloads page 1, and pull-up, which asks for the page after
    // initPage.
    mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
    gvVideo = mPullRefreshGridView.getRefreshableView();
    mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				String label = DateUtils.formatDateTime(context.getActivity().getApplicationContext(), System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				initPage = 1;
			    nowPage=1;
			    // Each pull makes a new dialog before the fetch, because the task takes mDialog
			    // when it is built.
			    mDialog=new WaitDialog(getActivity(),"正在加载...",R.drawable.waiting_gif);
				getDataFromNet(nowPage);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				mDialog=new WaitDialog(getActivity(),"正在加载...",R.drawable.waiting_gif);
				// initPage counts pages loaded and advances only once a page arrives. From a
				// fresh page 1, the first pull-up asks for page 2.
				nowPage=initPage+1;
				getDataFromNet(nowPage);
			}

		});
    // mDialog is set only in the pull handlers, so this first load passes the field's current
    // value, which starts as null.
    getDataFromNet(1);
   
}
/**
 * The parameter hides the field of the same name, so init sees the page that this call asked for.
 */
private void getDataFromNet(final int nowPage) {
    String url = UrlConstant.education;
    Map<String, String> map = new HashMap<String, String>();
    map.put("type", "LectureList");
    map.put("page", nowPage + "");
    CustomInitTasklist<VideoInfo> task = new CustomInitTasklist<VideoInfo>(
            VideoInfo.class, mDialog, getActivity()) {

        @Override
        public void init(List<VideoInfo> list, String pageNo, String jsonAll) {
            if (list != null && list.size() > 0) {
                // Page "1", or any page while no adapter exists yet, replaces the list and builds
                // a new adapter. Later pages are added to the same list object the adapter already
                // holds, so notifyDataSetChanged is enough.
                if ("1".equals(pageNo) || mGAdapter == null) {
                    videolists = list;
                    mGAdapter=new MyGridAdapter(videolists);
                    gvVideo.setAdapter(mGAdapter);
                  
                } else {
                	videolists.addAll(list);
                	mGAdapter.notifyDataSetChanged();
                    mPullRefreshGridView.onRefreshComplete();
                }
                // An empty page leaves initPage unchanged. For example, with initPage 3, a pull-up
                // asks for 4; if 4 is empty, initPage stays 3 and the next pull-up asks for 4
                // again.
                initPage = nowPage;
                mPullRefreshGridView.onRefreshComplete();
            } else{
            	// The spinner must be stopped on empty results too, or the grid stays in its
            	// refreshing state.
            	mPullRefreshGridView.onRefreshComplete();
            }
                
        }
    };
    task.execute(new String[] { url, "HAInfo",
            GsonTools.getMapJson(map) });

}
@Override
public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// gvVideo was set by InitView during onCreateView, which runs before onActivityCreated.
	gvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position,
                long arg3) {
        	 // A second tap that comes too soon after the first is dropped, so one tap opens one
        	 // video screen.
        	 if (MyCommonUtils.isFastDoubleClick()) {
 	            MyLogger.i("mnannan", "isFastDoubleClick");
 	            return;
 	        } 
        	Intent intent = new Intent(getActivity(), EducationVideoActivity.class);
        	Bundle bundle = new Bundle();
        	VideoInfo videoInfo = videolists.get(position);
        	bundle.putSerializable("mVideoInfo", videoInfo);
        	intent.putExtras(bundle);
        	intent.putExtra("from", "EducationActivity");
        	// The position comes back in the result intent, and onActivityResult uses it to find
        	// the item in videolists; request code 3 here matches the case handled there.
        	intent.putExtra("position", position);
        	intent.putExtra("Video_ID", videoInfo.getVideo_ID());
        	startActivityForResult(intent, 3);
        }
    });

}
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode == Activity.RESULT_OK) {
		if(data==null||"".equals(data))return;
	    switch (requestCode) {
	    case 3:
	        String playcount = data.getStringExtra("playcount");
	        String commentCount = data.getStringExtra("commentCount");
	        // The position falls back to 0 if the extra is missing, and the lookup needs
	        // videolists to be in the same order as when the item was tapped.
	        int position = data.getIntExtra("position", 0);
	        VideoInfo video = videolists.get(position);
	        video.setVideo_PlayCount(playcount);
	        video.setVideo_AnswerCount(commentCount);
	        mGAdapter.notifyDataSetChanged();
	        break;
	    default:
	        break;
	    }
	}

}
/**
 * The adapter keeps the list reference it was given, so items added to that same list appear after
 * notifyDataSetChanged. As an inner class it uses the fragment's getActivity.
 */
class MyGridAdapter extends BaseAdapter{
    private List<VideoInfo>videoList;

    public MyGridAdapter(List<VideoInfo>videoList) {
        this.videoList = videoList;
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
        ViewHolder holder;
        // Item layouts are inflated only when no view is recycled. The looked-up child views are
        // stored in a tag, so reused cells skip findViewById.
        if(convertView==null){
        	holder = new ViewHolder();
            convertView=LayoutInflater.from(getActivity()).inflate(R.layout.education_grid_item, null);
            holder.ivpic=(ImageView)convertView.findViewById(R.id.ivpic_edu_grid_item);
            holder.playCount = (TextView)convertView.findViewById(R.id.tv_paly_count_edu);
            holder.title=(TextView)convertView.findViewById(R.id.tvTheme_edu_grid_item);
            holder.answerCount = (TextView)convertView.findViewById(R.id.tv_comment_count_edu);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        VideoInfo videoInfo = videoList.get(position);
        holder.playCount.setText(videoInfo.getVideo_PlayCount());
        holder.title.setText(videoInfo.getVideo_Title());
        holder.answerCount.setText(videoInfo.getVideo_AnswerCount());
        holder.ivpic.setTag(videoInfo.getVideo_Img());
        // A reused cell gets the placeholder before the load starts, so it does not show the
        // previous item's picture while the new one loads.
        holder.ivpic.setImageResource(R.drawable.default_video_player);
        MySetImageUtils.setimage(getActivity(), holder.ivpic, videoInfo
                .getVideo_Img(), R.drawable.default_video_player, 300, 300);
        return convertView;
    }
    class ViewHolder{
        ImageView ivpic;
        TextView playCount;
        TextView title;
        TextView answerCount;
    }

}
}
