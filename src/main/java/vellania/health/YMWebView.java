/*
 * Shows one in-app web page whose address comes from the "url" extra of the launching intent.
 * onCreate inflates the layout, adds the activity to the ActivityControlUtils singleton, looks up
 * the views and then runs init. init configures the WebView before loading the page. The
 * WebViewClient set in init sends tel: and weixin: links to other apps. It also shows a wait
 * dialog and disables the view from page start to page finish. Cache behaviour is chosen once,
 * from the network state at creation: online clears cache and history, offline prefers cached
 * copies.
 */
package vellania.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

public class YMWebView extends Activity {

    private TextView mTitle;
    private WebView webView;
    /**
     * Shown by onPageStarted and dismissed by onPageFinished; it is created in init before
     * loadUrl, so it exists before the first page starts loading.
     */
    private WaitDialog mDialog;
    SharedPreferencesUtil spUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        ActivityControlUtils.getInstance().addActivity(this);
        spUtil = SharedPreferencesUtil.getInstance(this);
        // findView must run before init, because init dereferences both webView and mTitle.
        findView();
        init();
    }

    private void findView() {
        mTitle = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
    }

    private void init() {
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//开启javascript支持
        settings.setSupportZoom(false);// 不支持缩放
        settings.setBuiltInZoomControls(false); // 关闭内置缩放控件
        // A wide viewport together with overview mode lays the page out at its own width and then
        // scales it down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        //开启DOM storage
        settings.setDomStorageEnabled(true);
        //开启DataBase支持
        settings.setDatabaseEnabled(true);
        // Private app directory named database; its path is used here only as the geolocation
        // database location set below.
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //开启定位
        settings.setGeolocationEnabled(true);
        //设置定位数据库的路径
        settings.setGeolocationDatabasePath(databasePath);
        //加载进来的地址由WebViewClient接管
        //电话和微信链接交给外部应用，其余链接在webview内加载
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else if (url.startsWith("weixin:")) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ComponentName cn =
                                new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setComponent(cn);
                        startActivity(intent);
                    } else {
                        return false;
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "抱歉，没有相关应用！", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                // Disabling the view while the dialog is up keeps input off a half-loaded page;
                // onPageFinished undoes both steps.
                mDialog.show();
                view.setEnabled(false);
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mDialog.dismiss();
                view.setEnabled(true);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Final copies so that the anonymous listeners below can capture the origin and
                // the callback.
                final String requestOrigin = origin;
                final GeolocationPermissions.Callback permissionCallback = callback;
                new AlertDialog.Builder(YMWebView.this)
                        .setMessage(requestOrigin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCallback.invoke(requestOrigin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                permissionCallback.invoke(requestOrigin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                permissionCallback.invoke(requestOrigin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // If getInfo returns true, cached content and back history are wiped and normal caching
        // applies. Otherwise LOAD_CACHE_ELSE_NETWORK serves cached copies even when stale, and
        // uses the network only for pages that are not cached.
        boolean isOpenNet = NetworkInfoUtils.getInfo(this);
        if (isOpenNet) {
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则优先从本地获取，即离线加载
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The address comes only from the "url" extra, and the title text is fixed, so it does not
        // follow the loaded page.
        Intent getIntent = getIntent();
        String mString = getIntent.getStringExtra("url");
        mTitle.setText("晨光健康");
        webView.loadUrl(mString);
    }

    /**
     * Takes the clicked View so it can be bound as a click handler; it only closes this screen.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Client that loads every link inside the view: shouldOverrideUrlLoading reloads the url
     * itself and consumes the event. It returns null from shouldInterceptRequest so requests go
     * through the normal network stack. Its wait-dialog handling matches the client set in init.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return null;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            mDialog.show();
            view.setEnabled(false);
            super.onPageStarted(view, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mDialog.dismiss();
            view.setEnabled(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
}
