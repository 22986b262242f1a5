/*
 * Bridges the game's proxy SDK interface to the Xiaomi game center, the Mimo ad SDK and MiPush. At
 * application creation it reads a JSON config asset, copies the "mi" appid and appkey into static
 * fields, then starts the game center, starts the Mimo ad SDK (which marks Ads ready on success),
 * and registers push only in the main process. Activity-level calls forward to App for lifecycle,
 * exit and payment, and to Ads for banner, interstitial and reward-video ads, with App always
 * called before Ads. reInitPush reads the same static fields, so it depends on
 * onCreate(Application) having run first.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cylaza.sdk.utils.Config;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONObject;

public class SdkClient extends ISdkClient {

    /**
     * Set in onCreate(Application); shouldInit and readMyappInfo dereference it, so they must run
     * only after that call.
     */
    private static Application _app;

    /**
     * Static so the static reInitPush can read them; they stay null if the config asset cannot be
     * read or parsed.
     */
    private static String APP_ID;
    private static String APP_KEY;

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        _app = application;
        Log.e("Sdk", "onCreate");
        try {
            Config config = readMyappInfo();
            if (config != null) {
                // The value under "config.ability.fee" is itself a JSON string;
                // getJSONObject("mi") throws if that key is missing, which lands in the catch and
                // skips every init step below.
                JSONObject payConfig = new JSONObject(config.get("config.ability.fee"));
                // optString yields an empty string rather than throwing when the key is absent.
                APP_ID = payConfig.getJSONObject("mi").optString("appid", "");
                APP_KEY = payConfig.getJSONObject("mi").optString("appkey", "");

                // game center sdk init
                MiAppInfo appInfo = new MiAppInfo();
                appInfo.setAppId(APP_ID);
                appInfo.setAppKey(APP_KEY);
                MiCommplatform.Init(application, appInfo, new OnInitProcessListener() {

                    @Override
                    public void onMiSplashEnd() {

                    }

                    @Override
                    public void finishInitProcess(List<String> arg0, int arg1) {

                    }
                });
                // Ads.ready() runs only in the success callback, so ad calls made before it fires
                // may find Ads not ready.
                MimoSdk.init(application, APP_ID, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
                    @Override
                    public void onSdkInitSuccess() {
                        Log.e("Sdk", "onSdkInitSuccess");
                        Ads.ready();
                    }

                    @Override
                    public void onSdkInitFailed() {
                        Log.e("Sdk", "onSdkInitFailed");
                    }
                });

                // Application.onCreate runs once in every process of the app, so without this
                // check a secondary process would also register push.
                if (shouldInit()) {
                    reInitPush(application);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; fields already assigned before the throw keep their
            // values.
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        super.attachBaseContext(application, context);
    }

    @Override
    public void init(Activity activity) {
        App.init(activity);
        Ads.init(activity);
    }

    @Override
    public void onCreate(Activity activity) {
        App.onCreate(activity);
        Ads.onCreate(activity);
    }

    @Override
    public void onDestroy() {
        App.onDestroy();
        Ads.onDestroy();
    }

    @Override
    public void onExit(Activity activity, OnExitListener onExitListener) {
        App.onExit(activity, onExitListener);
    }

    @Override
    public void pay(final Activity activity, final String payCode, final PayOrder payOrder, final OnPayListener onPayListener) {
        App.pay(activity, payCode, payOrder, onPayListener);
    }

    @Override
    public void checkPay(Activity activity, String payCode, OnPayListener onPayListener) {
        App.checkPay(activity, payCode, onPayListener);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener) {
        Ads.loadBannerAd(activity, adPosition, onAdListener);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.isBannerAdLoaded(activity);
    }

    @Override
    public void showBannerAd(Activity activity) {
        Ads.showBannerAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.hideBannerAd(activity);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.destroyBannerAd(activity);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener onAdListener) {
        Ads.loadInterstitialAd(activity, onAdListener);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.isInterstitialAdLoaded(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Ads.showInterstitialAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.destroyInterstitialAd(activity);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener onAdListener) {
        Ads.loadRewardVideoAd(activity, onAdListener);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.isRewardVideoAdLoaded(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        Ads.showRewardVideoAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.destroyRewardVideoAd(activity);
    }

    /**
     * True only when a running process has this pid and a name equal to the package name, the
     * default main-process name; a process named like "package:push" with this pid gives false.
     */
    private boolean shouldInit() {
        ActivityManager am = (ActivityManager) _app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = _app.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public and static so push can be registered again from elsewhere; it uses the application
     * context and the static ids, which are null if onCreate(Application) has not set them.
     */
    public static void reInitPush(Context ctx) {
        MiPushClient.registerPush(ctx.getApplicationContext(), APP_ID, APP_KEY);
    }

    /**
     * 读取 myapp_info
     */
    private Config readMyappInfo() {
        try {
            // open throws when the asset is missing instead of returning null, so that case
            // reaches the catch and the method returns null.
            InputStream inputStream = _app.getAssets().open("myapp/myapp_info");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                StringBuffer stringBuffer = new StringBuffer();
                char[] buffer = new char[1024];
                int len;
                // Reads 1024-char chunks until read returns -1 at end of stream; bytes are decoded
                // with the platform default charset.
                while ((len = inputStreamReader.read(buffer)) > 0)
                    stringBuffer.append(buffer, 0, len);
                // Closing the reader also closes the asset stream beneath it.
                inputStreamReader.close();

                return new Config(stringBuffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null makes onCreate skip all SDK setup.
        return null;
    }
}
