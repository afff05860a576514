/* Stand-in for ShareSDK's entry point (Mob's sharing SDK, not served): initialising needs no app key here. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
