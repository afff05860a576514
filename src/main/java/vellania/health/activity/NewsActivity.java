/*
 * Shows two reminder lists for the stored phone number: this week's items, loaded once, and
 * earlier items, loaded page by page. init starts one AsyncTask for each list. The "more" button
 * raises the shared page counter mNumber and starts another paged fetch, whose results are
 * appended to mListData. A page that returns nothing rolls the counter back. Tapping an item in
 * either list opens a dialog with its title and content.
 */
package vellania.health.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.adapter.NewsAdapter;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提醒列表
 **/
public class NewsActivity extends Activity implements View.OnClickListener {

	private ImageView mBtnLeft;// 左按钮

	private Button mBtnMore;// 更多

	private ListView mListViewWeek;

	private ListView mListViewBefore;

    private LinearLayout before_view;
	
	private NewsAdapter mAdapter;

    private NewsAdapter mAdapterWeek;

	private WaitDialog mDialog;  
	
	List<Map<String, Object>> mListData;

    List<Map<String, Object>> mListDataWeek;

	/**
	 * One-based page index sent as the pages parameter. It is read by the background task, so it
	 * should change only between fetches.
	 */
	private int mNumber = 1;

    String phoneNum;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        
        ActivityControlUtils.getInstance().addActivity(this);
        SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance(this);
        phoneNum = spUtil.getPhone();
        findView();
		setListener();
		init();
    }
    
    /**
	 * 初始化方法
	 */
	private void findView() {
		mBtnLeft = (ImageView) findViewById(R.id.btnLeft);
		mBtnMore = (Button) findViewById(R.id.btnMore);
        mListViewWeek  = (ListView) findViewById(R.id.listView_Week);
		mListViewBefore = (ListView) findViewById(R.id.listView_Before);
        before_view= (LinearLayout) findViewById(R.id.before_view);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		mBtnLeft.setOnClickListener(this);		
		mBtnMore.setOnClickListener(this);
		mListViewBefore.setOnItemClickListener(new ListItemClickEvent());
        mListViewWeek.setOnItemClickListener(new ListItemClickEvent());
	}
	
	/**
	 * 初始化 加载
	 */
	private void init() {
		// Resets paging and the earlier-items data before the first fetch.
		mNumber = 1;
		mListData = new ArrayList<>();
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

		InitThread myAsyncTask = new InitThread();
		myAsyncTask.execute(UrlConstant.getHealthNews);
        // The week list comes from a separate URL, has no paging and shows no wait dialog.
        mListDataWeek = new ArrayList<>();
        InitThreadWeek initWeek = new InitThreadWeek();
        initWeek.execute(UrlConstant.getHealthNewsWeek);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;		
		case R.id.btnMore: 
			// The counter rises before the fetch. A failed or empty page lowers it again in
			// onPostExecute, so the next tap asks for the same page.
			mNumber +=1;
			InitThread myAsyncTask = new InitThread();
			myAsyncTask.execute(UrlConstant.getHealthNews);
			break;
		}
	}

	/**
	 * 加载方法
	 **/
	public class InitThread extends AsyncTask<Object, Object, Object> {
		
	    String strResult = ""; 
	    
	    List<Map<String,Object>> mList;
	    
	    @Override  
	    protected void onPreExecute() { 	    	
	       mDialog.show();
	    }  

	    @Override  
	    protected Object doInBackground(Object... args) {
			HttpGetPost httpGP = new HttpGetPost();
			// The phone number is appended directly to the base URL, followed by "&pages=" and the
			// current page, e.g. page 2 ends with "&pages=2".
			String strUrl = args[0].toString() + phoneNum
					+ "&pages=" + mNumber;
			strResult = httpGP.getRequest(strUrl);

          if(strResult != null && !"".equals(strResult)) {
    			mList = GsonTools.getListData(strResult);
          }
          
          System.out.println(strResult);
	    
	        return args;  
	    } 
	   
	    @Override  
	    protected void onPostExecute(Object result) {
	    	mDialog.dismiss();
	    	// The first successful page creates the adapter over mListData. Later pages append to
	    	// that same list and refresh it, so earlier rows stay visible.
	    	if(mList != null && mAdapter == null){
	    		mListData.addAll(mList);
				mAdapter = new NewsAdapter(NewsActivity.this, mListData);
				mListViewBefore.setAdapter(mAdapter);
	    	} else if(mList != null) {
	    		
	    		mListData.addAll(mList);
	    		mAdapter.setData(mListData);
				mAdapter.notifyDataSetChanged();			
	    	}
	    	// mList is null when the response was null or empty, or parsing gave null. For
	    	// example, asking for page 3 with no data sets mNumber back to 2 and shows a toast.
	    	if(mList == null){
	    		mNumber -= 1;
	    		Toast.makeText(NewsActivity.this, "没有更多信息", Toast.LENGTH_SHORT).show();
	    	}
	    }
	}

    public class InitThreadWeek extends AsyncTask<Object, Object, Object> {
        String strResult = "";

        List<Map<String,Object>> mList;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Object doInBackground(Object... args) {
            HttpGetPost httpGP = new HttpGetPost();
            // Unlike the paged request, no page number is sent.
            String strUrl = args[0].toString() + phoneNum;
            strResult = httpGP.getRequest(strUrl);

            if(strResult != null && !"".equals(strResult)) {
                mList = GsonTools.getListData(strResult);
            }

            System.out.println(strResult);

            return args;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Nothing changes when the week request returns no data. Each success builds a new
            // adapter over the accumulated week list.
            if(mList!=null){
                mListDataWeek.addAll(mList);
                mAdapterWeek = new NewsAdapter(NewsActivity.this, mListDataWeek);
                mListViewWeek.setAdapter(mAdapterWeek);
                mAdapterWeek.notifyDataSetChanged();
            }
        }

    }

    /**
     * listview的 点击事件
     */
    class ListItemClickEvent implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The row's holder stores the item's data map as a tag on its body text view, so the
            // adapter must set that tag for every row.
            NewsAdapter.NewsHolder holder = (NewsAdapter.NewsHolder) view.getTag();
            @SuppressWarnings("unchecked")
            Map<String,Object> celebrityMap = (Map<String, Object>) holder.getmTextBody().getTag();

            AlertDialog.Builder builder = new AlertDialog.Builder(NewsActivity.this);
            // Title and ReportContent must be present in the map, or toString on null throws.
            builder.setTitle(celebrityMap.get("Title").toString());
            builder.setMessage(celebrityMap.get("ReportContent").toString());


            // The only button is a negative "取消" that just dismisses the dialog.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

}
