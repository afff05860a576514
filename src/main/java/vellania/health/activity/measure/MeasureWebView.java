/*
 * Shows an HTML page in a WebView, choosing the page and title from the "Type" intent extra; an
 * unknown or missing type leaves the page empty. init sets up the view, picks the cache mode from
 * the network state, loads the URL, and attaches MyWebViewClient. The client shows the wait dialog
 * while a page loads, keeps link clicks inside this view, and answers any request whose URL fails
 * DStringTools.isContains with an empty response instead of fetching it.
 */
package vellania.health.activity.measure;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

public class MeasureWebView extends Activity {

    SharedPreferencesUtil spUtil;

    private WebView webView;
    private TextView mTitle;
    private WaitDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        ActivityControlUtils.getInstance().addActivity(this);
        spUtil = SharedPreferencesUtil.getInstance(this);
        findView();
        init();
    }

    private void findView(){
        mTitle = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);

    }

    private void init(){
        mDialog = new WaitDialog(this, "正在加载...",R.drawable.waiting_gif);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);//设置是否显示缩放的工具条
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // When online, the cache and history are cleared so pages are fetched fresh. When offline,
        // cached copies are used if present, with the network as fallback.
        if (NetworkInfoUtils.getInfo(this)) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//联网
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//断网
        }

        if("Cxuey".equals(getIntent().getStringExtra("Type"))){
                mTitle.setText("血压测量方法");
                webView.loadUrl(UrlConstant.getCxueyHtml);

        }else if("Cxuet".equals(getIntent().getStringExtra("Type"))){
                mTitle.setText("血糖测量方法");
                webView.loadUrl(UrlConstant.getCxuetHtml);

        }else if("Help".equals(getIntent().getStringExtra("Type"))){
            mTitle.setText("帮助中心");
            webView.loadUrl(UrlConstant.getHelp);

        }else if("AboutUs".equals(getIntent().getStringExtra("Type"))){
            mTitle.setText("关于我们");
            webView.loadUrl(UrlConstant.getAboutUs);

        }else if("Manual".equals(getIntent().getStringExtra("Type"))){
            mTitle.setText("医家医用户协议");
            webView.loadUrl(UrlConstant.getManual);
        }else if("yinsi".equals(getIntent().getStringExtra("Type"))){
            mTitle.setText("隐私政策");
            webView.loadUrl(UrlConstant.getYinsi);
        }else if("Knowledge".equals(getIntent().getStringExtra("Type"))){
            mTitle.setText("详情");
            String articleid = getIntent().getStringExtra("Articleid");
            // Article pages are built from baseUrl with the stored user id and the "Articleid"
            // extra, giving .../H5/remoteInfo.html?Userid=<user>&Remoteid=<article>.
            String url = UrlConstant.baseUrl + "/H5/remoteInfo.html?Userid=" + spUtil.getUserId() + "&Remoteid=" + articleid;
                webView.loadUrl(url);
        }else if("equipment".equals(getIntent().getStringExtra("Type"))) {
            String articleid = getIntent().getStringExtra("url");
            mTitle.setText("设备详情");
            // The raw "url" extra is loaded only if present and accepted by isContains; otherwise
            // the title is set but nothing loads.
            if (articleid != null && DStringTools.isContains(articleid)) {
                webView.loadUrl(articleid);
            }
        }

        webView.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient{


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mDialog.show();
            // The view is disabled while a page loads and enabled again in onPageFinished.
            view.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mDialog.dismiss();
            view.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps followed links in this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Runs for page resources as well as pages; a response with null type, encoding and
            // stream gives the page nothing for that URL, while returning null lets the WebView
            // load it normally.
            if (!DStringTools.isContains(url)) {
                MyLogger.d("meimei", "url不包含" + url);
                return new WebResourceResponse(null, null, null);
            } else {
                MyLogger.d("nomeimei", "包含" + url);
                return null;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    /**
     * Closes this screen when called as a click handler with the clicked view.
     */
    public void back(View view){
        finish();
    }
}
