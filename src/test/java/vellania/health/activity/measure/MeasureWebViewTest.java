/*
 * Checks that MeasureWebView chooses its title and the URL its WebView loads from the "Type"
 * extra, for each type its callers send, and confirms the knowledge page is served by the server.
 */
package vellania.health.activity.measure;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vellania.health.App;
import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeasureWebViewTest {
    /** Opens the viewer with the extras its callers send; returns the URL its WebView loaded. */
    private String open(String title, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureWebView.class);
        // Extras are key/value pairs and must come in pairs; an odd count would index past the
        // end.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity page = Robolectric.buildActivity(MeasureWebView.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.title)).getText().toString());
        // Null means the viewer loaded nothing.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void everyTypeLoadsItsPageFromTheServer() {
        App.start();
        // The user id is put into the knowledge URL: KnowledgeInfo + "1&Remoteid=K1" for Articleid
        // K1.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setUserId("1");
        assertEquals(UrlConstant.getHelp, open("帮助中心", "Type", "Help"));
        assertEquals(UrlConstant.getAboutUs, open("关于我们", "Type", "AboutUs"));
        assertEquals(UrlConstant.getManual, open("医家医用户协议", "Type", "Manual"));
        String knowledge = open("详情", "Type", "Knowledge", "Articleid", "K1");
        assertEquals(UrlConstant.KnowledgeInfo + "1&Remoteid=K1", knowledge);
        assertTrue(new HttpGetPost().getRequest(knowledge).contains("高血压患者的居家监测"));
        // Equipment pages load the given url only when it lies under baseUrl; the example.org
        // address must load nothing, so its URL is null.
        String device = UrlConstant.baseUrl + "/H5/equipment.html";
        assertEquals(device, open("设备详情", "Type", "equipment", "url", device));
        assertNull(open("设备详情", "Type", "equipment", "url", "http://example.org/x.html"));
    }
}
