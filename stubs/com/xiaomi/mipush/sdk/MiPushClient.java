/*
 * Stand-in for the push service (an outside service, not rebuilt): registering only logs it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "registered push for " + context.getPackageName() + ", app " + appId);
    }
}
