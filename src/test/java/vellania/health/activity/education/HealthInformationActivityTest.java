/*
 * Exercises the article reader, whose content is a WebView page that calls back into the activity
 * through a JavaScript bridge. setUp stores a phone, user id and name, then opens article A2 with
 * the extras a list tap would send. Tests read the WebView's last loaded URL to see both the page
 * load and the javascript: calls pushed into the page, and they call bridge methods as the page
 * would. After each action the server's state is checked: comments, favourites, share links and
 * which article is shown.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import server.EducationApi;
import server.HealthServer;
import vellania.health.App;
import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WebAppInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthInformationActivityTest {
    private static final String PHONE = "13800000001";
    private HealthServer server;
    private HealthInformationActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        server = App.start();
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setPhone(PHONE);
        // The user id is read from the server's own user table for the phone, so the stored id
        // matches the server's record.
        sp.setUserId(server.users.users.get(PHONE).userId);
        sp.setUserName("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthInformationActivity.class)
                .putExtra("Article_ID", "A2").putExtra("collectInfo", 0).putExtra("count", 0)
                .putExtra("position", 2).putExtra("title", "糖尿病患者怎样吃水果");
        activity = Robolectric.buildActivity(HealthInformationActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webView);
    }

    private String lastUrl() {
        // Robolectric records every loadUrl call, javascript: URLs included, so this is also the
        // last script the activity ran in the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page calls the bridge on the WebView's own thread, not the UI thread. */
    private void fromPage(Runnable call) throws InterruptedException {
        // join waits only for the bridge method itself; any work it posts to the UI thread may
        // still be pending, which is why callers wait afterwards.
        Thread t = new Thread(call);
        t.start();
        t.join();
    }

    private WebAppInterface bridge() {
        // This is the object the activity registered with addJavascriptInterface under the name
        // Android, or null if none was registered.
        return (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    @Test
    public void loadsArticlePageWithBridgeAndReturnsState() {
        // The page URL is the ArticleInfo prefix followed by the article id, then the stored phone
        // as myphone.
        assertEquals(UrlConstant.ArticleInfo + "A2&myphone=" + PHONE, lastUrl());
        assertTrue(bridge() != null);
        // Backing out returns RESULT_OK together with the position the screen was opened with, 2
        // here.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void commentThenDeleteItFromThePage() throws Exception {
        EditText et = (EditText) activity.findViewById(R.id.et_comment);
        et.setText("很有用");
        // Enter sends the comment. The page is then told to show it through a
        // javascript:addComment call that ends with the new comment's server id.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("评论成功", App.toast());
        EducationApi.Comment c = server.education.article("A2").comments.get(0);
        assertEquals("很有用", c.Content);
        assertTrue(lastUrl().startsWith("javascript:addComment(") && lastUrl().endsWith(",'" + c.id + "',1)"));

        ShadowToast.reset();
        // The delete starts from the bridge on a thread of its own and brings up a confirmation
        // dialog; the deletion goes ahead on its negative button.
        fromPage(() -> bridge().delete(1, c.id));
        App.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("删除成功", App.toast());
        // After the delete the page is told to hide the comment with isHide(0, id), and the server
        // no longer holds it.
        assertEquals("javascript:isHide(0,'" + c.id + "')", lastUrl());
        assertTrue(server.education.article("A2").comments.isEmpty());
    }

    @Test
    public void favouriteAndUnfavourite() {
        activity.findViewById(R.id.ivcollect).performClick();
        assertEquals("收藏成功", App.toast());
        // The favourite is recorded under the phone, type "5" and the article id; tapping a second
        // time removes the record.
        assertTrue(server.center.favourite(PHONE, "5", "A2"));
        ShadowToast.reset();
        activity.findViewById(R.id.ivcollect).performClick();
        assertEquals("已取消收藏", App.toast());
        assertFalse(server.center.favourite(PHONE, "5", "A2"));
    }

    @Test
    public void shareFetchesLinkAndOpensShareMenu() {
        // OnekeyShare.shown grows with each sheet shown, so the size taken before the tap detects
        // the new sheet. The link is fetched before the sheet opens, hence the wait.
        int before = OnekeyShare.shown.size();
        activity.findViewById(R.id.ivShare).performClick();
        App.waitFor(() -> OnekeyShare.shown.size() > before);
        OnekeyShare share = OnekeyShare.shown.get(OnekeyShare.shown.size() - 1);
        String url = server.url + "/H5/share.html?type=information&id=A2";
        assertEquals(url, share.values.get("url"));
        // The general share text is the title followed by the link, while the callback cuts it to
        // the title alone for the platform named Wechat.
        assertEquals("糖尿病患者怎样吃水果" + url, share.values.get("text"));
        Platform.ShareParams wechat = new Platform.ShareParams();
        share.callback.onShare(new Platform("Wechat"), wechat);
        assertEquals("糖尿病患者怎样吃水果", wechat.values.get("text"));
    }

    @Test
    public void relatedArticleOpensInPlace() throws Exception {
        // The flag is cleared first so the later assertion shows that gotodetails set it.
        HealthMessageFragment.isrefush = false;
        fromPage(() -> bridge().gotodetails("A3", 1, 0, "科学运动三要点"));
        // The related article loads in place in the same WebView, using the same URL form as the
        // first load.
        App.waitFor(() -> lastUrl().equals(UrlConstant.ArticleInfo + "A3&myphone=" + PHONE));
        assertTrue(HealthMessageFragment.isrefush);
        activity.onBackPressed();
        // After an in-place jump, the back press leaves the result cancelled, unlike the plain
        // case in the first test.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
