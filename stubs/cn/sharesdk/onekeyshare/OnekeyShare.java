/*
 * Stand-in for ShareSDK's one-key share menu (Mob, not served). It shows nothing: show() records what
 * would be shared (title, text, urls, image, site) in OnekeyShare.shown, with the app's
 * per-platform customize callback.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
    /** Every share menu that would have been shown, oldest first. */
    public static final List<OnekeyShare> shown = new ArrayList<>();

    public final Map<String, String> values = new HashMap<>();
    public ShareContentCustomizeCallback callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setTitleUrl(String url) {
        values.put("titleUrl", url);
    }

    public void setImagePath(String path) {
        values.put("imagePath", path);
    }

    public void setUrl(String url) {
        values.put("url", url);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void setSiteUrl(String url) {
        values.put("siteUrl", url);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        shown.add(this);
    }

}
