/*
 * Checks that YMWebView loads the page given in its url extra, and that its WebViewClient turns a
 * tel: link into an ACTION_VIEW intent for the phone instead of loading that link in the WebView.
 */
package vellania.health;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YMWebViewTest {
    @Test
    public void loadsTheGivenPageAndHandsTelLinksToThePhone() {
        String url = App.start().url + "/H5/rescue.html";
        YMWebView activity = Robolectric.buildActivity(YMWebView.class,
                new Intent().putExtra("url", url)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // A true return means the WebView does not load the link itself; the activity starts the
        // dial intent instead, which is read next.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }
}
