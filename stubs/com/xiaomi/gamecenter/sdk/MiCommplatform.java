/*
 * Stand-in for the game center SDK (billing, exit and sign-in are an outside service that is not
 * rebuilt here). Init records the app; billing answers unpaid to every payment and to every
 * paid-or-not question, on the main thread as the service would.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.ArrayList;

public class MiCommplatform {
    public static final int CODE_PAID = 0;
    public static final int CODE_CANCELED = -1;
    public static final int CODE_UNPAID = -2;

    protected static MiCommplatform instance = new MiCommplatform();

    public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
        Log.i("MiCommplatform", "init app " + appInfo.getAppId());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.finishInitProcess(new ArrayList<String>(), 0);
            }
        });
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void pay(Activity activity, String productId, String productName, int price, BillingListener listener) {
        Log.i("MiCommplatform", "pay " + productId + " (" + productName + ") " + price);
        unpaid(listener);
    }

    public void isPaid(Activity activity, String productId, BillingListener listener) {
        Log.i("MiCommplatform", "is paid " + productId);
        unpaid(listener);
    }

    private static void unpaid(final BillingListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingResult(CODE_UNPAID, "unpaid");
            }
        });
    }
}
