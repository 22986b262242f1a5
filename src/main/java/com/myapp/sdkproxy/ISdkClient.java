/*
 * A channel client: the application and activity lifecycle, exit, payment and the three ad kinds.
 * SdkProxy hands every call to the one client that the app created at start.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class ISdkClient {

    public void onCreate(Application application) {
    }

    public void attachBaseContext(Application application, Context context) {
    }

    public abstract void init(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy();

    public abstract void onExit(Activity activity, OnExitListener onExitListener);

    public abstract void pay(Activity activity, String payCode, PayOrder payOrder, OnPayListener onPayListener);

    /**
     * Asks whether the product payCode was paid: onPaySuccess if so, otherwise a failure.
     */
    public abstract void checkPay(Activity activity, String payCode, OnPayListener onPayListener);

    public abstract void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener);

    public abstract boolean isBannerAdLoaded(Activity activity);

    public abstract void showBannerAd(Activity activity);

    public abstract void hideBannerAd(Activity activity);

    public abstract void destroyBannerAd(Activity activity);

    public abstract void loadInterstitialAd(Activity activity, OnAdListener onAdListener);

    public abstract boolean isInterstitialAdLoaded(Activity activity);

    public abstract void showInterstitialAd(Activity activity);

    public abstract void destroyInterstitialAd(Activity activity);

    public abstract void loadRewardVideoAd(Activity activity, OnAdListener onAdListener);

    public abstract boolean isRewardVideoAdLoaded(Activity activity);

    public abstract void showRewardVideoAd(Activity activity);

    public abstract void destroyRewardVideoAd(Activity activity);
}
