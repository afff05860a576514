/*
 * Displays one report as a web page inside a WebView, built from the logged-in phone number and
 * the Id passed in the intent. findView configures the WebView and picks its cache behavior by
 * whether the network is up. init then chooses the page URL and attaches MyWebViewClient. That
 * client shows the wait dialog and disables the view while a page loads, keeps every followed link
 * inside this WebView, lets through only requests DStringTools accepts, and shows a toast on load
 * errors.
 */
package vellania.health.activity.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.DStringTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

public class HealthReportDetailActivity extends Activity {

    private WebView mWebView;
    private WaitDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_daily_web);
        ActivityControlUtils.getInstance().addActivity(this);
        findView();
        setListener();
        init();
    }

    /**
     * 获取页面元素
     */
    private void findView() {
        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.webView);

        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(false);// 是否支持放大缩小
        mWebSettings.setSupportZoom(false);// 是否出现zoom工具
        mWebSettings.setDisplayZoomControls(false);// 是否显示放大缩小按钮
        // The later setUseWideViewPort(true) overrides this, so the page ends up laid out with a
        // wide viewport plus overview mode.
        mWebSettings.setUseWideViewPort(false);
        if (NetworkInfoUtils.getInfo(this)) {
            // 有网模式,清除缓存
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 连接缓存加载
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * 设置按钮监听
     */
    private void setListener() {
    }

    private void init() {
        String userName = SharedPreferencesUtil.getInstance(this).getPhone();
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        // An Id containing PFD always opens the ShouZhen outpatient page and ignores any Url
        // extra; other Ids use the Url extra. Either way the URL ends with the phone number
        // followed by &Id= and the Id, so the base URL must end in the parameter that takes the
        // phone. A missing Id extra makes contains throw.
        if (getIntent().getStringExtra("Id").contains("PFD")) {
            mWebView.loadUrl(UrlConstant.getShouZhenOutpatientHtml + userName
                    + "&Id=" + getIntent().getStringExtra("Id"));
            Log.e("hhh", "webUrl:" + UrlConstant.getShouZhenOutpatientHtml + userName
                    + "&Id=" + getIntent().getStringExtra("Id"));
            mWebView.setWebViewClient(new MyWebViewClient());
        } else {
            mWebView.loadUrl(getIntent().getStringExtra("Url") + userName + "&Id="
                    + getIntent().getStringExtra("Id"));
            Log.e("hhh", "webUrl:" + getIntent().getStringExtra("Url") + userName + "&Id="
                    + getIntent().getStringExtra("Id"));
            mWebView.setWebViewClient(new MyWebViewClient());
        }

    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mDialog.show();
            // Stays disabled until onPageFinished re-enables it, so taps are ignored during
            // loading.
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
            Log.e("hhh", "url:" + url);
            // Loading the link here and returning true keeps navigation in this WebView instead of
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }

        // 只放行 DStringTools 认可的地址，其余请求返回空响应
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (!DStringTools.isContains(url)) {
                MyLogger.d("nannan", "url不包含" + url);
                // With a null mime type, encoding and stream, the blocked request gets no content.
                return new WebResourceResponse(null, null, null);
            } else {
                MyLogger.d("nonannan", "包含" + url);
                return null;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(HealthReportDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
