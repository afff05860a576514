/*
 * Shows one health article in a WebView and lets the user comment on it, collect or uncollect it,
 * and share it. onCreate runs getintent, findView and init in that order: the user fields and the
 * intent extras (article id, list position, comment count, collect flag, title) are read first,
 * then the views are bound and the page is loaded. The page calls back through the "Android"
 * JavaScript bridge to delete comments or open another article, and the activity calls page
 * functions to update the list. The comment count and collect flag change through the bridge and
 * the network tasks, and onBackPressed hands them back to the caller as the result.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import vellania.health.R;
import vellania.health.activity.center.EnshrineActivity;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.ResultEntity;
import vellania.health.module.ShareUrl;
import vellania.health.module.UrlConstant;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.BaseToast;
import vellania.health.utils.DStringTools;
import vellania.health.utils.DeleteUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.NetworkInfoUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;
import vellania.health.utils.WebAppInterface;
import vellania.health.utils.bitmaputils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康知识的内容页
 *
 */
public class HealthInformationActivity extends Activity implements View.OnClickListener, ShareContentCustomizeCallback {
    /**
     * Id of the article currently shown; gotodetail replaces it when the page opens another
     * article.
     */
    String myArticle_ID;
    String myTitle;
    /**
     * List position of the article in the caller, -1 when the extra is absent; it is returned
     * unchanged on back.
     */
    int myPosition;
    /**
     * Comment count, -1 when the extra is absent; a successful comment adds one, a delete sets it
     * to the page's count minus one, and gotodetail overwrites it.
     */
    int myBackCount;
    /**
     * Collect state: 1 means collected and 0 means not. The default of -1 matches neither case in
     * onClick, so the collect button then does nothing.
     */
    int myCollectInfo;
    /**
     * These are set only in getintent, so every request uses the user who was stored when the
     * activity was created.
     */
    private String phoneNumb, mUserid, mImagepath, mUserName;
    EditText et_comment;
    TextView textCount;
    private String myurl;
    private WebView webView;
    private ImageView ivShare, ivcollect;
    private WaitDialog mDialog;
    Intent intent;
    SharedPreferencesUtil spUtil;
    /**
     * Cleared once gotodetail opens another article, so onBackPressed then finishes without
     * setting a result.
     */
    boolean isSetResult = true;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_information);
        ActivityControlUtils.getInstance().addActivity(this);
        spUtil = SharedPreferencesUtil.getInstance(this);
        // Must run before findView, which reads myCollectInfo, and before init, which builds the
        // URL from myArticle_ID and phoneNumb.
        getintent();
        findView();
        init();
    }

    public void getintent() {
        phoneNumb = spUtil.getPhone();
        mUserid = spUtil.getUserId();
        mImagepath = spUtil.getUserImage();
        mUserName = spUtil.getUserName();
        intent = getIntent();
        myArticle_ID = intent.getStringExtra("Article_ID");
        myPosition = intent.getIntExtra("position", -1);
        myBackCount = intent.getIntExtra("count", -1);
        myCollectInfo = intent.getIntExtra("collectInfo", -1);
        myTitle = intent.getStringExtra("title");
    }

    private void findView() {
        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivcollect = (ImageView) findViewById(R.id.ivcollect);
        et_comment = (EditText) findViewById(R.id.et_comment);
        textCount = (TextView) findViewById(R.id.textCount);
        webView = (WebView) findViewById(R.id.webView);
        // Starting icon from the collect flag; a value of 0 or -1 both show the uncollected icon.
        if (myCollectInfo == 1) {
            ivcollect.setImageResource(R.drawable.already_collect);
        } else {
            ivcollect.setImageResource(R.drawable.collect);
        }
    }

    private void init() {
        // MyWebViewClient shows this dialog when a page starts loading and dismisses it when the
        // page finishes.
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); //设置可用js脚本
        settings.setSupportZoom(false); //不支持缩放
        settings.setBuiltInZoomControls(false);
        //可以让webview加载网页自适应手机屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //缓存
        if (NetworkInfoUtils.getInfo(this)) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // The id and phone are appended to the base URL, so id "42" and phone "555" give
        // ArticleInfo + "42&myphone=555"; a missing id is concatenated as the text "null".
        myurl = UrlConstant.ArticleInfo + myArticle_ID + "&myphone=" + phoneNumb;
        MyLogger.i("HealthInfo", myurl);
        webView.getSettings().setBlockNetworkImage(false);
        webView.loadUrl(myurl);
        // The page reaches these overrides as the JavaScript object named "Android".
        webView.addJavascriptInterface(new WebAppInterface(this) {
            @Override
            @JavascriptInterface
            public void setshareImageUrl(String imageUrl) {
                super.setshareImageUrl(imageUrl);
                // Kept on the activity so the latest share image from the page is available;
                // gotodetail resets it to empty.
                HealthInformationActivity.this.imageUrl = imageUrl;
                MyLogger.i("imageUrl", "---imageUrl=" + imageUrl);
            }

            /**
             * 页面的 js 调用在 JavaBridge 线程上，对话框和 WebView 要回到主线程操作（deldted 与 gotodetail 同）
             */
            @Override
            public void deldted(final int count, final String id) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String userId = mUserid;
                        String phone = phoneNumb;
                        new DeleteUtils(HealthInformationActivity.this, "information", id, userId, phone) {
                            @Override
                            public void deleted() {
                                MyLogger.i("HealthInfo", "---count=" + count);
                                // The page passes the count before deletion, so a page count of 5
                                // sends 4 to isHide together with the deleted id.
                                myBackCount = count - 1;
                                MyLogger.i("HealthInfo", "---backCount=" + myBackCount);
                                // The id is escaped before it goes inside single quotes, so a
                                // quote in it cannot end the JavaScript string early.
                                webView.loadUrl("javascript:isHide(" + myBackCount + ",'" + escapeJs(id) + "')");
                            }
                        }.delete();
                    }
                });
            }

            @Override
            public void gotodetail(final String myArticle_ID, final int myCollectInfo, final int myBackCount, final String myTitle) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyLogger.i("HealthInfo", "--click--1");
                        // The page's values replace the activity state, so a later back press or
                        // collect click acts on the new article.
                        HealthInformationActivity.this.myArticle_ID = myArticle_ID;
                        HealthInformationActivity.this.myBackCount = myBackCount;
                        HealthInformationActivity.this.myCollectInfo = myCollectInfo;
                        HealthInformationActivity.this.myTitle = myTitle;
                        HealthInformationActivity.this.imageUrl = "";
                        MyLogger.i("HealthInfo", "--click--2");
                        myurl = UrlConstant.ArticleInfo
                                + HealthInformationActivity.this.myArticle_ID + "&myphone=" + phoneNumb;
                        MyLogger.i("HealthInfo", "--click--3");
                        // These static flags tell the other screens to reload their lists, because
                        // collect state or counts may have changed while browsing.
                        EnshrineActivity.isrefush = true;
                        HealthMessageFragment.isrefush = true;
                        SubjectListActivity.isrefush = true;
                        isSetResult = false;
                        MyLogger.i("HealthInfo", myCollectInfo + "==collectInfo--newUrl---" + myurl);
                        webView.loadUrl(myurl);
                        // The icon follows the new article's flag, since the page was reloaded
                        // without recreating the activity.
                        if (myCollectInfo == 1) {
                            ivcollect.setImageResource(R.drawable.already_collect);
                        } else {
                            ivcollect.setImageResource(R.drawable.collect);
                        }
                    }
                });
            }
        }, "Android");
        webView.setWebViewClient(new MyWebViewClient());
        // An empty phone means no stored user, so the comment box is disabled and its text is
        // struck through.
        if ("".equals(phoneNumb)) {
            et_comment.setEnabled(false);
            et_comment.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        et_comment.setOnKeyListener(onKeyListener);
        ivcollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
    }

    /**
     * 转义单引号和反斜杠，使文本可放入js单引号字符串中
     */
    private static String escapeJs(String text) {
        // A null input stays null, and concatenating it with quotes later gives 'null' in the
        // script.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added for quotes are not doubled again: it's
        // becomes it\'s, and a\b becomes a\\b.
        return text.replace("\\", "\\\\").replace("'", "\\'");
    }

    String imageUrl;
    private class MyWebViewClient extends WebViewClient {

        /**
         * 开始加载网页时要做的工作
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            try {
                // Errors from showing the dialog are printed and ignored so the page load still
                // goes on; the view stays disabled until onPageFinished.
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setEnabled(false);
            super.onPageStarted(view, url, favicon);
        }

        /**
         * 在结束加载网页时会回调
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setEnabled(true);
        }

        /**
         * 拦截DStringTools不认可的url的资源请求，返回空响应
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Any URL that DStringTools.isContains rejects gets an empty response with no MIME
            // type, encoding or data, so that resource is never fetched; null lets the WebView
            // load it itself.
            if (!DStringTools.isContains(url)) {
                MyLogger.d("WebClient","url不包含"+url);
                return new WebResourceResponse(null, null, null);
            } else {
                return null;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        /**
         * 页面内的跳转一律不加载
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels every navigation started inside the page, so the article only
            // changes through gotodetail.
            return true;
        }

    }

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ENTER key-down is handled and consumed; every other key returns false and
            // reaches the EditText as usual.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // The text is trimmed, so a comment of only spaces counts as empty and shows the
                // toast instead of being sent.
                final String contentstr = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(contentstr)) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Article_ID", myArticle_ID);
                    map.put("type", "sendInfoID");
                    map.put("Phone", phoneNumb);
                    map.put("Content", contentstr);
                    new CustomInitTask<ResultEntity>(ResultEntity.class, null) {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // The box is cleared as soon as the request starts, and init clears it
                            // again whatever the result is.
                            et_comment.setText("");
                        }

                        @Override
                        public void init(List<ResultEntity> list1) {
                            String id = list1.get((0)).getId();
                            String state = list1.get(0).getState();
                            // Only the state "True" adds the comment to the page; "NoPermissions"
                            // and every other state just show a toast.
                            if ("True".equals(state)) {
                                BaseToast.show2(HealthInformationActivity.this, "评论成功");
                                myBackCount = myBackCount + 1;
                                // Each text argument is escaped and wrapped in single quotes,
                                // while the count goes in as a bare number. For example, content
                                // it's becomes 'it\'s' in addComment(...,'it\'s',...,3).
                                final String imagePath = "'" + escapeJs(mImagepath) + "'";
                                final String userName = "'" + escapeJs(mUserName) + "'";
                                // The time is the device's local clock in this format, not a time
                                // sent back by the server.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String time = sdf.format(new Date());
                                time = "'" + time + "'";
                                String userId = "'" + escapeJs(mUserid) + "'";
                                String content = "'" + escapeJs(contentstr) + "'";
                                String commentId = "'" + escapeJs(id) + "'";
                                webView.loadUrl("javascript:addComment(" + imagePath + "," + content + "," + userName + ","
                                        + time + "," + userId + "," + commentId + "," + myBackCount + ")");
                                MyLogger.i("HealthInfo", "评论成功--" + imagePath + "," + content + "," + userName + ","
                                        + time + "," + userId + "," + commentId + "," + myBackCount);
                            } else if ("NoPermissions".equals(state)) {
                                BaseToast.show2(HealthInformationActivity.this, "没有权限");
                            } else {
                                BaseToast.show2(HealthInformationActivity.this, "评论失败");

                            }
                            et_comment.setText("");
                        }
                    }.execute(UrlConstant.education, "HAInfo", GsonTools.getMapJson(map));

                } else {
                    Toast.makeText(HealthInformationActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                }
                return true;
            } else {
                return false;
            }

        }
    };


    /**
     * The logo is copied out of the assets first so that setImagePath points to a file that
     * exists; the share text is the title followed directly by the URL.
     */
    private void share(String url) {

        getImageFromAssetsFile("yjylogo.png");
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(myTitle);
        oks.setText(myTitle + url);
        oks.setTitleUrl(url);

        // 使用从assets复制到sd卡中的图片
        String filename = "yjylogo.png";
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/AVellania/";
        oks.setImagePath(path + filename);
        oks.setUrl(url);

        oks.setSite("健康助手");
        oks.setSiteUrl(url);
        // 去自定义不同平台的字段内容
        oks.setShareContentCustomizeCallback(this);

        // 显示快捷分享菜单
        oks.show(this);
    }

    /**
     * 将assets中的内容copy到 sd卡中 并且 返回bitmap对象
     */
    public Bitmap getImageFromAssetsFile(String fileName) {
        // Creates the folder if needed, decodes img/<name> from the assets, and writes it back as
        // a PNG at quality 100. The decoded bitmap is returned, or null when opening the asset
        // fails.
        String filename = fileName;
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/AVellania/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        AssetManager am = this.getAssets();
        Bitmap image = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = am.open("img/" + filename);
            image = BitmapFactory.decodeStream(is);
            // 将copy到sd中去
            fos = new FileOutputStream(path + "/" + filename);
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(is);
        }

        return image;
    }

    /**
     * Asks the server for a share link for this article; only when the reply has at least one
     * entry does share run with the first URL, otherwise nothing happens.
     */
    private void getUrl() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "share");
        map.put("Phone", phoneNumb);
        map.put("Notice_ID", myArticle_ID);
        map.put("shareType", "information");
        new CustomInitTask<ShareUrl>(ShareUrl.class, mDialog) {
            @Override
            public void init(List<ShareUrl> list1) {
                if (list1 != null && list1.size() > 0) {
                    String shareurl = list1.get(0).getUrl();
                    MyLogger.i("shareurl", shareurl);
                    share(shareurl);
                }
            }
        }.execute(UrlConstant.shareurl, "NInfo", GsonTools.getMapJson(map));
    }

    /**
     * On "True" the flag becomes 1 and the icon changes; any other reply leaves both as they were.
     */
    private void collect() {
        Map<String, String> map = new HashMap<>();
        map.put("Article_ID", myArticle_ID);
        map.put("type", "informationCollection");
        map.put("Phone", phoneNumb);
        new CommentTask(this, mDialog) {
            @Override
            public void init(String result1) {
                if ("True".equals(result1)) {
                    myCollectInfo = 1;
                    ivcollect.setImageResource(R.drawable.already_collect);
                }
            }
        }.execute(UrlConstant.education, "HAInfo", GsonTools.getMapJson(map));
    }

    /**
     * Removes the collection through the personal-center endpoint; on "True" the flag drops to 0
     * with a toast, and "False" or any other reply changes nothing.
     */
    private void deleteCollect() {
        Map<String, String> map = new HashMap<>();
        map.put("Article_ID", myArticle_ID);
        map.put("type", "deleteCollection");
        map.put("Phone", phoneNumb);
        map.put("colltype", "5");
        new CommentTask(this, null, "md5") {
            @Override
            public void init(String result) {
                if ("True".equals(result)) {
                    myCollectInfo = 0;
                    ivcollect.setImageResource(R.drawable.collect);
                    Toast.makeText(HealthInformationActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
                } else if ("False".equals(result)) {

                }
            }
        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }

    /**
     * Returns the collect flag, position and comment count so the caller can update its list row,
     * unless gotodetail has cleared isSetResult.
     */
    @Override
    public void onBackPressed() {
        Intent my = new Intent();
        my.putExtra("collectInfo", myCollectInfo);
        my.putExtra("position", myPosition);
        my.putExtra("count", myBackCount);
        if (isSetResult) {
            setResult(Activity.RESULT_OK, my);
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Goes through onBackPressed so this button sets the same result as the system back key.
     */
    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // Every platform except Sina Weibo gets just the title as text; Weibo keeps the title plus
        // URL set in share.
        String name = platform.getName();
        MyLogger.i("name", "平台的name---" + name);
        if (!SinaWeibo.NAME.equals(name)) {
            paramsToShare.setText(myTitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:

                // The phone is read fresh from preferences here; without one, the login screen
                // opens instead of sharing.
                if (!"".equals(spUtil.getPhone())) {
                    getUrl();
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;
            case R.id.ivcollect:

                if (!"".equals(spUtil.getPhone())) {
                    // 1 removes the collection, 0 adds it, and any other value does nothing.
                    if (myCollectInfo == 1) {
                        deleteCollect();
                    } else if (myCollectInfo == 0) {
                        collect();
                    }
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }

                break;

            default:
                break;
        }

    }
}
