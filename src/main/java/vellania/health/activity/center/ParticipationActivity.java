/*
 * Shows the signed-in user's participation entries as a paged pull-to-refresh list and lets the
 * user open, delete and play back those entries. Pages come from the server through
 * getPInfoFromNet, which either replaces or extends participtionInfoList; the MyLAdapter built
 * over that same list object renders each row. The list can be emptied in several ways: long-press
 * deletes one entry, edit mode collects row indices in checkedSet for a chained batch delete, and
 * delete-all keeps deleting and refetching page one until the server returns nothing. Rows of
 * voice type hold a play control that prepares a MediaPlayer in an AsyncTask and animates the
 * row's icon, with static play state shared by play, stopad and the task.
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
import vellania.health.activity.center.entity.Participation;
import vellania.health.activity.expertsanswer.ProblemdetailActivity;
import vellania.health.activity.interaction.task.CustomInitTasklist;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.CheckBoxContainer;
import vellania.health.utils.DeleteNoAskUtils;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.view.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParticipationActivity extends Activity implements View.OnClickListener {
    WaitDialog mDialog ;
    TextView activityTitle ;
    ImageView btnLeft;
    ListView mListView ;
    PullToRefreshListView mPullToRefreshListView;
    SharedPreferencesUtil spUtil;
    /**
     * Once a non-empty page one has loaded, this is the same list object the adapter holds, so
     * removing from it and calling notifyDataSetChanged updates the rows directly.
     */
    List<Participation> participtionInfoList;
    /**
     * Number of the last page that returned data; it is only updated from the page string the
     * server sends back with a non-empty result.
     */
    int pageCounter = 1;
    MyLAdapter adapter;
    /**
     * Page number sent with the next request: reset to 1 for a fresh load, or set to pageCounter +
     * 1 on pull-up.
     */
    int intpage = 1;
    private MediaPlayer mediaPlayer2;
    //记录音频播放状态
    private static boolean playState; 
    /**
     * List index of the entry chosen by the last long-press, used later by both the delete
     * callback and onActivityResult to remove that entry.
     */
    int checkposition ;
    public static final int PREQUSET = 1 ;
    /**
     * Every row animation that has been played is kept here so stopad can stop and rewind all of
     * them, not just the current one.
     */
    private static List<AnimationDrawable> adList = new ArrayList<AnimationDrawable>();
    private  AnimationDrawable ad2;
    /**
     * Holds at most one view, the play control clicked last, which play compares against to tell
     * whether a click should stop playback instead of starting it.
     */
    private static LinkedList<View> viewList = new LinkedList<View>();
    
    
    
    private boolean isEdit = false;
    private LinearLayout bottom_bar;
    private TextView edit_enshrine;
    private Button delete;
    private Button delete_all;
    /**
     * Positions of rows ticked in edit mode; they are indexes into the current list, so every path
     * that replaces or empties the list clears this set.
     */
    private Set<Integer> checkedSet = new HashSet<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enshrine);
        ActivityControlUtils.getInstance().addActivity(this);//添加到activitys集合
        //activity初始化
        spUtil = SharedPreferencesUtil.getInstance(this); 
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        // Views must be looked up before the first load and before listeners are attached, because
        // both read the fields this fills; setEdit(false) then hides the bottom bar.
        findViewById();
        getFirstParFromNet(null);
        setonClick();

        setEdit(false);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes the entry at checkposition when the returned intent carries result "True"; data
        // is read without a null check, so a RESULT_OK reply must include an intent.
        if(requestCode==PREQUSET&&resultCode==RESULT_OK){
            String result = data.getStringExtra("result");
            MyLogger.i("forresult", result);
            if("True".equals(result)){
                //删除后刷新
                participtionInfoList.remove(checkposition);
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    
    private void setonClick(){
        btnLeft.setOnClickListener(this);
        //长按删除
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String userId = spUtil.getUserId();
                String mPhone = spUtil.getPhone();     
                // List positions are shifted by one row that sits above the data, so position 1
                // maps to index 0; the index is stored in checkposition so the deleted callback
                // removes the same entry.
                Participation mInfo = participtionInfoList.get(checkposition = arg2 - 1) ;
                String type = mInfo.getQtype();
                new DeleteUtils(ParticipationActivity.this, type, mInfo.getQuestions_ID(),userId,mPhone){
                    @Override
                    public void deleted() {
                        //接口调用成功后
                        participtionInfoList.remove(checkposition);
                        adapter.notifyDataSetChanged();
                    }
                }.deleteAsk();
                return true;
            }
        });
        
        //点击全部进行跳转
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String mPhone = spUtil.getPhone();
                // The same position-minus-one offset applies here; type "3" and "4" both open the
                // detail screen but pass a different "from" value, and any other type does nothing
                // on click.
                Participation mInfo = participtionInfoList.get(position - 1);
                String type = mInfo.getQtype();
                //专家问答详情
                if("3".equals(type)) {
                    Intent intent = new Intent(ParticipationActivity.this, ProblemdetailActivity.class);
                    intent.putExtra("Article_ID", mInfo.getQuestions_ID());
                    intent.putExtra("from", "ActivitydetailsActivity");
                    intent.putExtra("QPhone",mPhone);
                    startActivity(intent);
                }
                //互动交互
                if("4".equals(type)) {
                    Intent intent = new Intent(ParticipationActivity.this, ProblemdetailActivity.class);
                    intent.putExtra("Article_ID", mInfo.getQuestions_ID());
                    intent.putExtra("from", "InteractionActivity");
                    intent.putExtra("QPhone",mPhone);
                    startActivity(intent);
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
                if(checkedSet.size()==0){
                    Toast.makeText(ParticipationActivity.this,"请选择您要删除的收藏",Toast.LENGTH_LONG).show();
                }else{
                    // The button labelled 取消 is the positive one and only dismisses; the negative
                    // button labelled 确认 runs the deletion.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ParticipationActivity.this)
                        .setMessage("确定删除吗？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Entries are resolved from checkedSet before anything is
                                    // removed, so each index still points at the entry the user
                                    // ticked.
                                    final List<Participation> deleteList = new ArrayList<Participation>();
                                    for(Integer index:checkedSet){
                                        deleteList.add(participtionInfoList.get(index));
                                    }
                                    final WaitDialog deleteDialog = new WaitDialog(ParticipationActivity.this, "删除中...", R.drawable.waiting_gif);
                                    final Runnable deleteNext = new Runnable(){
                                        @Override
                                        public void run() {
                                            // deleteList.remove(0) returns the entry, so this
                                            // calls remove(Object) and deletes by identity; that
                                            // keeps the right entries even though earlier removals
                                            // shift indices, e.g. ticks {2, 5} still remove the
                                            // original items 2 and 5.
                                            participtionInfoList.remove(deleteList.remove(0));
                                            adapter.notifyDataSetChanged();
                                            if(deleteList.size()>0){
                                                delete(deleteList.get(0), deleteDialog, this);
                                            }else{
                                                checkedSet.clear();
                                                adapter.notifyDataSetChanged();//刷新
                                                deleteDialog.dismiss();
                                                Toast.makeText(ParticipationActivity.this,"删除完成",Toast.LENGTH_LONG).show();
                                                //点了下拉刷新
                                                getFirstParFromNet(null);
                                            }
                                        }
                                    };
                                    // Deletions run one at a time: each success runs deleteNext,
                                    // which removes the finished entry and starts the next
                                    // request, and the last one reloads page one.
                                    if(deleteList.size()>0)
                                        delete(deleteList.get(0), deleteDialog,deleteNext);
                                    dialog.dismiss();
                                    deleteDialog.show();
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                }              
            }
        });
        
        delete_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (participtionInfoList == null || participtionInfoList.isEmpty()) {
                    Toast.makeText(ParticipationActivity.this,"当前无参与",Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ParticipationActivity.this)
                        .setMessage("确定要全部删除吗？")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            })
                        .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // deleteAll removes and deletes entries in a chain and
                                    // refetches until the server reports nothing left, dismissing
                                    // deleteDialog itself when done.
                                    final WaitDialog deleteDialog = new WaitDialog(ParticipationActivity.this, "删除中...", R.drawable.waiting_gif);                                   
                                    deleteAll(deleteDialog);
                                    dialog.dismiss();
                                    deleteDialog.show();
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                }
                
            }
        });
    }

    /**
     * Sends one delete request without a confirmation prompt; on success the caller's runnable
     * continues the chain, while a failure ends the chain, clears the ticks and reloads page one
     * so the list matches the server again.
     */
    private void delete(final Participation mInfo,final WaitDialog deleteDialog, final Runnable deleteNext){
        String userId = spUtil.getUserId();
        String mPhone = spUtil.getPhone();     
        String type = mInfo.getQtype();
        new DeleteNoAskUtils(ParticipationActivity.this, type, mInfo.getQuestions_ID(),userId,mPhone){
            @Override
            public void deleted() {
                deleteNext.run();
            }
            
            @Override
            public void unDeleted() {
                Toast.makeText(ParticipationActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                deleteDialog.dismiss();
                checkedSet.clear();
                adapter.notifyDataSetChanged();
                getFirstParFromNet(null);
            }
        }.deleteAsk();
    }
    
    /**
     * Each entry is removed from the local list before its request is sent. When the local list
     * runs out, page one is fetched again and deleteAll re-enters, so entries on later pages are
     * deleted too. The recursion ends when a page-one fetch comes back empty, because
     * getPInfoFromNet then clears the list and this method takes the else branch.
     */
    private void deleteAll(final WaitDialog deleteDialog){
        if(participtionInfoList != null && participtionInfoList.size() != 0){
            Runnable deleteNext = new Runnable() {
                @Override
                public void run() {
                    // An empty local list does not mean the server has no more entries, only that
                    // the loaded pages are used up.
                    if(participtionInfoList.size() == 0){
                        getFirstParFromNet(new Runnable(){
                            public void run() {
                                deleteAll(deleteDialog);
                            }
                        });
                    }else{
                        delete(participtionInfoList.remove(0), deleteDialog, this);
                        adapter.notifyDataSetChanged();
                    }
                }
            };
            delete(participtionInfoList.remove(0), deleteDialog, deleteNext);
            adapter.notifyDataSetChanged();
        }else{
            checkedSet.clear();
            adapter.notifyDataSetChanged();
            deleteDialog.dismiss();
            Toast.makeText(ParticipationActivity.this,"删除完成",Toast.LENGTH_LONG).show();
        }
    }

    private void findViewById() {        
        activityTitle = (TextView) findViewById(R.id.activityTitle);
        activityTitle.setText("我的参与");
        btnLeft = (ImageView) findViewById(R.id.btnLeft);
        participtionInfoList = new ArrayList<Participation>();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
        // BOTH enables pull-down to reload page one and pull-up to load the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstParFromNet(null);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageCounter at 2 this requests page 3; if page 3 comes back empty
                // pageCounter stays 2, so the next pull-up asks for page 3 again.
                intpage = pageCounter + 1;
                getPInfoFromNet(null);
            }
        });
        edit_enshrine = (TextView) findViewById(R.id.edit_enshrine);
        bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
        delete = (Button) findViewById(R.id.delete);
        delete_all = (Button) findViewById(R.id.delete_all);
    }
    
    /**
     * Resets both counters so the request asks for page one and the result replaces the list;
     * startNext runs after the response has been applied.
     */
    public void getFirstParFromNet(final Runnable startNext){
        intpage = 1; pageCounter = 1;
        getPInfoFromNet(startNext);
    }
    
    /**
     * Posts a JSON body with type, Phone and page to the personal-centre URL. In init, page is the
     * page number returned with the data. Page one replaces the list and builds a new adapter;
     * later pages append to it. The optional runnable runs at the end of every response, empty or
     * not, which the delete-all loop relies on.
     */
    private void getPInfoFromNet(final Runnable start){
        String Phone = spUtil.getPhone();
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "myParticipation");
        map.put("Phone", Phone);
        map.put("page", "" + intpage);
        new CustomInitTasklist<Participation>(Participation.class, mDialog, this, "md5") {

            @Override
            public void init(List<Participation> result, String page, String flag) {

                // An empty page one means the user has no entries, so the list, the ticks and the
                // adapter on the view are all cleared.
                if ("1".equals(page)){
                    if (result == null || result.size() == 0) {
                        participtionInfoList.clear();
                        checkedSet.clear();
                        mListView.setAdapter(null);
                    }
                }
                if (result != null && result.size() > 0) {
                    // A page-one result, or any result before an adapter exists, starts a fresh
                    // list and adapter; this also drops old ticks, since their indices belonged to
                    // the old list.
                    if ("1".equals(page) || adapter == null) {
                        checkedSet.clear();
                        participtionInfoList = result;
                        adapter = new MyLAdapter(participtionInfoList);
                        mListView.setAdapter(adapter);
                    } else {
                        participtionInfoList.addAll(result);
                        adapter.notifyDataSetChanged();
                        mPullToRefreshListView.onRefreshComplete();
                    }
                    // The page string is parsed as an integer, so pageCounter follows the server's
                    // own page number rather than intpage.
                    pageCounter = Integer.parseInt(page);
                    mPullToRefreshListView.onRefreshComplete();
                }else{
                    mPullToRefreshListView.onRefreshComplete();
                }
                // Runs after the list and adapter are updated, so callers such as deleteAll see
                // the new data.
                if(start!=null)start.run();
            }
        }.execute(UrlConstant.pcenter, "PCInfo",GsonTools.getMapJson(map));
    }
    
    /**
     * Renders a list it shares with the activity; counts and positions always reflect that list at
     * the moment of the call.
     */
    class MyLAdapter extends BaseAdapter {
        private List<Participation> list;

        public MyLAdapter(List<Participation> list) {
            super();
            this.list = list;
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
            Participation accessInfo = list.get(position);
            ViewHolder holder = new ViewHolder();
            // A new row is inflated on every call instead of reusing convertView, so every view
            // and listener below belongs only to this position.
            convertView = LayoutInflater.from(ParticipationActivity.this).inflate(R.layout.question_info_item, null);

            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.ivHead = (CircleImageView)convertView.findViewById(R.id.ivhead);
            holder.ll_play = (LinearLayout) convertView.findViewById(R.id.ll_play);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
            holder.iv2 = (ImageView) convertView.findViewById(R.id.iv2);
            // 讲ViewHolder对象放到convertView里面一起返回
            convertView.setTag(holder);
            //语音
            if(1 == accessInfo.getQuestions_ProblemType()) {
                holder.ll_play.setVisibility(View.VISIBLE);
                holder.tvContent.setVisibility(View.GONE);
                // The voice URL is stored on the icon and the icon on the play container, so play
                // can get both the animation and the URL from the clicked view.
                holder.iv2.setTag(accessInfo.getQuestions_Problem());
                 holder.ll_play.setTag(holder.iv2);
                 holder.tv2.setText(accessInfo.getQuestions_VoiceLength() + "”");
                 holder.ll_play.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         play(v);
                     }
                 });
            } else {
                holder.ll_play.setVisibility(View.GONE);
                holder.tvContent.setVisibility(View.VISIBLE);
            }
          
            holder.tvName.setText(accessInfo.getUsername());
            holder.tvTime.setText(accessInfo.getQuestions_Time());
            
            holder.tvContent.setText(accessInfo.getQuestions_Problem());
            
            // The default portrait is set first so a row shows it until MySetImageUtils loads the
            // user's image, and keeps it when the URL is empty.
            holder.ivHead.setImageResource(R.drawable.default_portrait);
            if(!"".equals(accessInfo.getImageUrl())){
                holder.ivHead.setTag(accessInfo.getImageUrl()); 
                MySetImageUtils.setHeadIv(ParticipationActivity.this, holder.ivHead, accessInfo.getImageUrl() + "");
            }
            
            // In edit mode the row is wrapped by CheckBoxContainer; ticking adds or removes this
            // position in checkedSet, and setChecked restores the tick from the set when the row
            // is rebuilt.
            if(isEdit){
                CheckBoxContainer checkBoxContainer = new CheckBoxContainer(ParticipationActivity.this, convertView);
                checkBoxContainer.setOnCheckedListener(new CheckBoxContainer.OnCheckedListener() {
                    @Override
                    public void onChecked(boolean isChecked) {
                        if(isChecked){
                            checkedSet.add(position);
                        }else{
                            checkedSet.remove(position);
                        }
                    }
                });
                checkBoxContainer.setChecked(checkedSet.contains(position));
                convertView = checkBoxContainer.getView();
            }
            return convertView;
        }

        class ViewHolder {
            TextView tvName; // 姓名
            TextView tvTime; // 日期
            TextView tvContent; // 内容
            ImageView ivHead; //用户头像
            LinearLayout ll_play ;
            TextView tv2;
            ImageView iv2 ;
        }
    }

    
    /**
     * 点击回退
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btnLeft:
            finish();
            break;
        }
    }
    
    /**
     * 播放语音
     * @param v
     */
    public void play(View v){

        // 获取正在显示的动画
        ImageView iv2 = (ImageView)v.getTag();
         // ad2 always tracks the last clicked row, so the AudioTask starts that row's animation
         // when its player is ready.
         ad2 = (AnimationDrawable)iv2.getBackground();
         if (!ParticipationActivity.adList.contains(ad2)) {
             ParticipationActivity.adList.add(ad2);
         }
        //获取语音访问地址
        String voicepath = iv2.getTag().toString();
        
        // Comparison is by view instance: a second click on the same control while audio plays
        // stops and releases the player and returns without restarting.
        View feast = viewList.size()>0?viewList.getFirst():null;
        //判断当前点击事件的音频是否正在播放
        if(v.equals(feast)&&ParticipationActivity.playState==true) {
            if(mediaPlayer2!=null) {
                mediaPlayer2.pause();
                 mediaPlayer2.stop();  
                 mediaPlayer2.release(); 
                 mediaPlayer2 = null;
                 stopad();
                ParticipationActivity.playState = false;
                return;
            }
        }
        
        //如果播放的不是当前点击的或者状态未播放
        if(ParticipationActivity.playState) {
            // A click on a different row while audio plays stops the current player first, so only
            // one player is active.
            if(mediaPlayer2!=null){
                MyLogger.i("nanleiting","播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
                 mediaPlayer2.pause(); // 暂停
                 mediaPlayer2.stop();  
                 mediaPlayer2.release(); 
                 mediaPlayer2 = null;
                 stopad();
                ParticipationActivity.playState = false; 
             }
        }
       
        if(!ParticipationActivity.playState){
            MyLogger.i("nanleiting","未 播放");
            if(voicepath!=null&&!"".equals(voicepath)){
                MyLogger.i("nanleiting","未 播放=voicepath="+voicepath);
                // The clicked view replaces the previous one as the only entry, then preparation
                // starts in the background; playState stays false until the player actually
                // starts.
                viewList.clear();
                viewList.addFirst(v);
                postMedia(voicepath);
            }
        }
    }
    
    
    //停止本页面的所有动画
    private  void stopad(){
        // Stops each recorded animation and selects frame 0 so every icon returns to its idle
        // image.
        for (AnimationDrawable animationDrawable : ParticipationActivity.adList) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Audio that is still playing is stopped and released when the screen is paused, and
        // playState is reset so the next click starts fresh.
        if(mediaPlayer2!=null&&mediaPlayer2.isPlaying()) {
            MyLogger.i("nanleiting","播放mediaPlayer2 != null && mediaPlayer2.isPlaying()");
            mediaPlayer2.pause(); // 暂停
             mediaPlayer2.stop();  
             mediaPlayer2.release(); 
             mediaPlayer2 = null;
             stopad();
            ParticipationActivity.playState = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animation and view lists are static and would otherwise keep references to this
        // screen's rows after it is destroyed.
        adList.clear();
        viewList.clear();
    }
    
    /**
     * Switches between browse mode and edit mode. Leaving edit mode discards all ticks; in both
     * cases the list is redrawn so rows gain or lose their check boxes.
     */
    private void setEdit(boolean isEdit){
        this.isEdit = isEdit;
        if(isEdit){
            // INVISIBLE hides the back button while keeping its space in the title bar.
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
        // Back first leaves edit mode; only a back press outside edit mode closes the screen.
        if(isEdit){
            setEdit(false);
        }else
            super.onBackPressed();
    }
    
    
    /** 
     * 播放语音
     * 
     * @param path 语音访问路径
     * 
     */
     private void postMedia(String path){
        // The path is the voice URL taken from the row icon's tag.
        new AudioTask().execute(path);
     }
    
     /**
      * 语音播放任务
     *
     */
    private class AudioTask extends AsyncTask {
        /**
         * prepare blocks until the source is ready, so it runs off the main thread; the prepared
         * player is returned to onPostExecute.
         */
        @Override
        protected Object doInBackground(Object... params) {
            // 初始化音频播放器
             MediaPlayer player =new MediaPlayer();
            try {
                // 设置资源地址
                 player.setDataSource((String) params[0]);
                //预处理资源
                 player.prepare();
                 return player;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only after an exception: the player is released and null returned, so
            // nothing plays and playState stays false.
            player.release();
            return null;
        }
        
        @Override
        protected void onPostExecute(Object result) {
            // A failed preparation leaves the screen as it was.
            if (result == null) {
                return;
            }
            // Any player still referenced is released before being replaced, so only one player is
            // held at a time.
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
            }
            mediaPlayer2 = (MediaPlayer) result;
                 //开始播放音频
                 mediaPlayer2.start();
                ad2.start();
                ParticipationActivity.playState = true; 
                //为音频播放器设置结束事件监听器
                 mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //停止帧动画
            ad2.stop();
            ad2.selectDrawable(0);
                        ParticipationActivity.playState = false; 
                        mp.release();
                        // A later click may already have installed a new player, so the field is
                        // cleared only when it still points at the one that finished.
                        if (mediaPlayer2 == mp) {
                            mediaPlayer2 = null;
                        }
                    }
                });
        }
    }


}
