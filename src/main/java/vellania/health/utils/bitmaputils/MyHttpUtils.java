/*
 * Fetches one page of list data in a background AsyncTask and hands it to the subclass on the main
 * thread. getDataFromNet serializes the parameter map, posts it under form field mark, and parses
 * the reply into T objects with FastjsonUtil.getEntityLists; any exception becomes null.
 * onPostExecute first ends the PullToRefreshListView refresh, then calls one of the three abstract
 * callbacks chosen by the result and the page number.
 */
package vellania.health.utils.bitmaputils;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;

import java.util.List;
import java.util.Map;

/**
 * 分页列表的网络请求：把参数 map 以表单字段 mark 的 JSON 提交到 url，回复 {"list":[...],"len":...}
 * 解析为 T 的列表。第 1 页有数据调 firstPage，之后的页调 otherPage，没有数据（或请求失败）调 noData，
 * 每次都结束下拉/上拉的刷新状态。
 */
public abstract class MyHttpUtils<T> {
    private Class<T> clazz;
    private String url;
    private String mark;
    private PullToRefreshListView listView;

    public MyHttpUtils(Class<T> clazz, String url, String mark, PullToRefreshListView listView) {
        this.clazz = clazz;
        this.url = url;
        this.mark = mark;
        this.listView = listView;
    }

    public void getDataFromNet(final int page, Map<String, String> map) {
        // Serialized on the calling thread, so later changes to the map do not affect this
        // request.
        final String json = GsonTools.getMapJson(map);
        new AsyncTask<Void, Void, List<T>>() {
            @Override
            protected List<T> doInBackground(Void... voids) {
                try {
                    return FastjsonUtil.getEntityLists(new HttpGetPost().postRequest(url, mark, json), clazz);
                } catch (Exception e) {
                    MyLogger.e("MyHttpUtils", e.toString());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<T> list) {
                // Ends the refresh indicator before any callback, failures included.
                listView.onRefreshComplete();
                // An empty page is handled like a failure: page 3 with zero items calls noData,
                // not otherPage.
                if (list == null || list.isEmpty()) {
                    noData();
                } else if (page == 1) {
                    firstPage(list);
                } else {
                    otherPage(list);
                }
            }
        }.execute();
    }

    public abstract void firstPage(List<T> list);

    public abstract void otherPage(List<T> list);

    public abstract void noData();
}
