/*
 * Shows a paged list of expert question-and-answer sessions loaded from a server. Pulling down
 * reloads from the first page, and pulling up appends the next page. Each request runs in an
 * InitTask that fetches JSON and parses it into ActivityEntity objects; on the UI thread it then
 * either replaces the list and adapter or appends to them. The refresh listener, the task and the
 * result handler share the fields lists, adapter and currentPage, so the adapter wraps the current
 * lists object. Tapping a row opens a detail screen for a result, and the counts that screen sends
 * back are written into that row.
 */
package vellania.health.activity.expertsanswer;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.expertsanswer.entity.ActivityEntity;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyCommonUtils;
import vellania.health.utils.MyLogger;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class ExpertsanswerActivity extends Activity {


    /**
     * Request code for the detail screen; onActivityResult acts only on results that carry it.
     */
    public static final int ErequestCode = 11;
    ListView lvActivityContent;
    List<ActivityEntity> lists = new ArrayList<>();
    /**
     * Mirrors the page number of the latest pull-up request and is reset to 0 by init.
     */
    int intpage;

    int totalwidth; // 屏幕宽度
    int otherWidth; // 其他宽度
    int otherheight; // 其他高度
    int totalheight; // 屏幕高度
    TextView texttitle;
    LinearLayout llIwantView;
    CustomAdapter adapter;
    /**
     * Number of the last page asked for; it starts at 1 because onCreate loads page 1.
     */
    int currentPage = 1;
    PullToRefreshListView mPullRefreshListView;
    /**
     * Loading dialog shown while each InitTask runs.
     */
    private WaitDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_expertsanswer);
        ActivityControlUtils.getInstance().addActivity(this);
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        // Screen width minus the view_30 dimension gives the row width, which getView uses for
        // both the row height and the image size.
        totalwidth = getWindowManager().getDefaultDisplay().getWidth();
        otherWidth = (int) getResources().getDimension(R.dimen.view_30);
        texttitle = (TextView) findViewById(R.id.texttitle);
        llIwantView = (LinearLayout) findViewById(R.id.llIwantView);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Mode BOTH enables both pulling down and pulling up, and each is routed to one of the two
        // callbacks below.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull-down reloads from page 1, and that first-page result then replaces the
                // whole list.
                init();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currentPage holds the last page loaded, so each pull-up asks for the one
                // after it.
                currentPage++;
                intpage = currentPage;
                // For example, after pages 1 and 2 have loaded, currentPage is 2; this pull-up
                // raises it to 3 and requests "?page=3".
                String url = UrlConstant.expertsanswer + "?page=" + intpage;
                new InitTask().execute(url);
            }
        });
        lvActivityContent = mPullRefreshListView.getRefreshableView();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the header's natural height before the first
        // layout pass, when its laid-out height would still be 0.
        llIwantView.measure(w, h);
        otherheight = llIwantView.getMeasuredHeight();
        // Starts the first-page load; the list view and the dialog must already exist because the
        // task uses both.
        init();
    }

    public void init() {
        // Resetting both counters first means that a pull-up after a reload asks for page 2 again.
        intpage = 0;
        currentPage = 1;
        String url = UrlConstant.expertsanswer + "?page=1";
        System.out.println(url);
        InitTask it = new InitTask();
        it.execute(url);
    }

    /**
     * Reads from the list object passed in, so appending to that object and calling
     * notifyDataSetChanged shows new rows without building a new adapter.
     */
    class CustomAdapter extends BaseAdapter {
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

        private List<ActivityEntity> list;

        public CustomAdapter(List<ActivityEntity> l) {
            this.list = l;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // Inflation and the row height are done only for a new view; a recycled view comes
            // back with its ViewHolder tag and its height already set.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(ExpertsanswerActivity.this).inflate(R.layout.grid_item2, null);
                viewHolder.name = (TextView) view.findViewById(R.id.tvNameItem);
                viewHolder.time = (TextView) view.findViewById(R.id.tvTimeItem);
                viewHolder.personNum = (TextView) view.findViewById(R.id.tvPersonNumItem);
                viewHolder.questionNum = (TextView) view.findViewById(R.id.tvQuestionNumItem);
                viewHolder.ivPic = (ImageView) view.findViewById(R.id.ivPicItem);
                viewHolder.ivPicMark = (ImageView) view.findViewById(R.id.tvStartOrEnd);
                viewHolder.llItem = (RelativeLayout) view.findViewById(R.id.llItem);
                ViewGroup.LayoutParams params = viewHolder.llItem.getLayoutParams();
                // Rows keep an 8:15 height-to-width ratio: with a row width of 990 px the height
                // is 990*8/15 = 528 px.
                params.height = (totalwidth - otherWidth) * 8 / 15;
                viewHolder.llItem.setLayoutParams(params);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            ActivityEntity ae = list.get(position);
            viewHolder.name.setText(ae.getExpertsName());
            viewHolder.time.setText(ae.getStartTime() + "-" + ae.getEndtime());
            viewHolder.personNum.setText(ae.getPopleCount());
            viewHolder.questionNum.setText(ae.getQuestionCount());
            // Flag "0" shows not started, "2" shows over, and every other value, null included,
            // shows underway.
            if ("0".equals(ae.getFlag())) {
                viewHolder.ivPicMark.setImageResource(R.drawable.notstarted);
            } else if ("2".equals(ae.getFlag())) {
                viewHolder.ivPicMark.setImageResource(R.drawable.already_over);
            } else {
                viewHolder.ivPicMark.setImageResource(R.drawable.underway);
            }
            viewHolder.ivPic.setTag(ae.getImgPath());
            // The placeholder is set before the asynchronous load, so a recycled row does not keep
            // showing the previous row's picture while the new one loads. The same width and
            // height are passed as the target image size.
            viewHolder.ivPic.setImageResource(R.drawable.default_theme);
            //异步加载并设置大图（内存缓存，硬盘缓存，下载图片）
            MySetImageUtils.setimage(ExpertsanswerActivity.this, viewHolder.ivPic, ae.getImgPath(), R.drawable.default_theme, totalwidth - otherWidth,
                    (totalwidth - otherWidth) * 8 / 15);
            return view;
        }

        class ViewHolder {
            TextView name, time, personNum, questionNum;
            ImageView ivPic, ivPicMark;
            RelativeLayout llItem;
        }
    }

    private class InitTask extends
            AsyncTask<String, Void, List<ActivityEntity>> {
        /**
         * Page number of this task's request, read from the URL; the empty default stays until
         * doInBackground runs.
         */
        String page = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected List<ActivityEntity> doInBackground(String... params) {
            List<ActivityEntity> returnList = new ArrayList<>();
            String jsonstr = new HttpGetPost().getRequest(params[0]);
            // The text after the first "=" is taken as the page, so "...?page=3" gives "3"; the
            // base URL must therefore contain no "=" of its own.
            page = params[0].split("=")[1];
            MyLogger.d("mainpage","page="+page);
            MyLogger.d("jsonstr","jsonstr="+jsonstr);
            // A null or empty response gives an empty list, which onPostExecute treats like a
            // failed page.
            if (jsonstr != null && !"".equals(jsonstr)) {
                returnList = FastjsonUtil.getActivityEntityList(jsonstr);
            }
            return returnList;
        }

        @Override
        protected void onPostExecute(List<ActivityEntity> result) {
            super.onPostExecute(result);
            // Dismissed before the result is examined, so the dialog closes on success and on
            // failure alike.
            mDialog.dismiss();
            // An empty or failed page leaves the current list untouched, ends the refresh
            // animation and lets a later pull-up ask for the same page again.
            if (result != null && result.size() > 0) {
                if ("1".equals(page) || adapter == null) {
                    // Page 1, or any page while there is no adapter yet, replaces the list object
                    // and builds a new adapter around it. Later pages append to that same object,
                    // which onActivityResult also indexes.
                    lists = result;
                    MyLogger.i("ActivityEntity", lists.toString());
                    adapter = new CustomAdapter(lists);
                    lvActivityContent.setAdapter(adapter);
                } else {
                    lists.addAll(result);
                    adapter.notifyDataSetChanged();
                    mPullRefreshListView.onRefreshComplete();
                }
                mPullRefreshListView.onRefreshComplete();
            } else {
                if (!"1".equals(page)) {
                    // Undoes the pull-up increment: currentPage 3 became 4, page 4 came back
                    // empty, and currentPage returns to 3.
                    currentPage--;
                }
                mPullRefreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on each resume and replaces the previous one.
        lvActivityContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                if (MyCommonUtils.isFastDoubleClick()) {
                    MyLogger.i("clicklog", "isFastDoubleClick");
                    return;
                }
                Intent intent = new Intent(ExpertsanswerActivity.this,
                        ActivityDetailsNewActivity.class);
                // The click position is one above the entry's index in the adapter. So position -
                // 1 both reads the entity and is sent as "position", which lets onActivityResult
                // find the same row.
                ActivityEntity ae = (ActivityEntity) adapter.getItem(position - 1);
                intent.putExtra("ThemeName", ae.getThemeName());
                intent.putExtra("StartTime", ae.getStartTime());
                intent.putExtra("Endtime", ae.getEndtime());
                intent.putExtra("PopleCount", ae.getPopleCount());
                intent.putExtra("QuestionCount", ae.getQuestionCount());
                intent.putExtra("flag", ae.getFlag());
                intent.putExtra("ImgPath", ae.getImgPath());
                intent.putExtra("ExpertsName", ae.getExpertsName());
                intent.putExtra("AQ_ID", ae.getAQ_ID());
                intent.putExtra("position", position - 1);
                intent.putExtra("number", ae.getClassNumber());
                intent.putExtra("zStartTime", ae.getAQ_ClassStarttime());
                intent.putExtra("zEndtime", ae.getAQ_ClassEndtime());
                // Started for a result under ErequestCode so the returned counts can be matched
                // back to this row.
                startActivityForResult(intent, ErequestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if ((requestCode == ErequestCode) && (data != null)
                && (!"".equals(data))) {
            int position = data.getIntExtra("position", -1);
            // Only positions inside the current list are updated; the detail screen returns the
            // counts under the lower-case keys "questionCount" and "peoplecount".
            if (lists.size() > 0 && lists.size() > position) {
                String questionCount = data.getStringExtra("questionCount");
                String peoplecount = data.getStringExtra("peoplecount");
                ActivityEntity ae = lists.get(position);
                ae.setPopleCount(peoplecount);
                ae.setQuestionCount(questionCount);
                // The entity is changed in place inside lists, which the adapter wraps, so
                // notifying the adapter is enough to redraw the counts.
                adapter.notifyDataSetChanged();
            }
        }

    }

    public void back(View v) {
        finish();
    }
}
