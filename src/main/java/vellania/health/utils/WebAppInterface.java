/*
 * Bridge object whose @JavascriptInterface methods can be called from page JavaScript in a
 * WebView; each one forwards its arguments to an abstract method that a concrete subclass
 * implements on the Android side.
 */
package vellania.health.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

public abstract class WebAppInterface {
    Context mContext;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    /**
     * 医生跳患者信息
     */
    public abstract void gotodetail(String paImage, int paYhsfrz, int paYhhid, String paName);

    /**
     * 删除
     */
    public abstract void deldted(int position, String Title);

    /**
     * 删除
     */
    @JavascriptInterface
    public void delete(int position, String Title) {
        // Only annotated methods are exposed to JavaScript, so the abstract handler is reached
        // through this wrapper.
        deldted(position, Title);
    }
    /**
     * 医生跳患者信息
     */
    @JavascriptInterface
    public void gotodetails(String paImage, int paYhsfrz, int paYhhid, String paName) {
        gotodetail(paImage, paYhsfrz, paYhhid, paName);
    }
    @JavascriptInterface
    public void setshareImageUrl(String url) {}
}
