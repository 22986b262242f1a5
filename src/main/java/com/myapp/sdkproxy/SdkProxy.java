/*
 * The static facade that the game's bridge classes call. The app creates one channel client at
 * start (setClient) and every call here goes to it. getAppInfo answers from the app's info asset.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cylaza.sdk.utils.Config;

import java.io.InputStream;
import java.util.Scanner;

/**
 * All calls here go to sdkClient and the first getAppInfo call reads application, so both fields
 * must be set (SdkApplication does this in attachBaseContext and onCreate) before any other method
 * runs, or it throws NullPointerException.
 */
public class SdkProxy {
    /**
     * Set once by setClient; each delegating method dereferences it without a check.
     */
    private static ISdkClient sdkClient;
    /**
     * Stored by onCreate(Application); getAppInfo opens the asset through it.
     */
    private static Application application;
    /**
     * Read from the asset on the first getAppInfo call and kept.
     */
    private static Config appInfo;

    /**
     * Replaces any earlier client; later calls reach only the newest one.
     */
    public static void setClient(ISdkClient client) {
        sdkClient = client;
    }

    public static void attachBaseContext(Application app, Context context) {
        sdkClient.attachBaseContext(app, context);
    }

    public static void onCreate(Application app) {
        // Stored before the client's onCreate runs, so getAppInfo already works while that call is
        // in progress.
        application = app;
        sdkClient.onCreate(app);
    }

    /**
     * The value of key in the asset myapp/myapp_info, or null when the asset cannot be read. The
     * app has that one info file, so dir (".") selects nothing else.
     */
    public static String getAppInfo(String dir, String key) {
        // Loaded lazily; when loading fails appInfo stays null, so the next call tries the asset
        // again rather than caching the failure.
        if (appInfo == null) {
            // try-with-resources closes the stream whether or not parsing succeeds.
            try (InputStream inputStream = application.getAssets().open("myapp/myapp_info")) {
                // The delimiter "\\A" matches only the start of input, so next() returns the whole
                // asset as one string; an empty asset makes next() throw NoSuchElementException,
                // which the catch below turns into null.
                appInfo = new Config(new Scanner(inputStream, "UTF-8").useDelimiter("\\A").next());
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including a missing asset, gives null for every key.
                return null;
            }
        }
        // Null when the file lacks key.
        return appInfo.get(key);
    }

    /**
     * GameActivity calls this before init.
     */
    public static void onCreate(Activity activity) {
        sdkClient.onCreate(activity);
    }

    public static void init(Activity activity) {
        sdkClient.init(activity);
    }

    public static void onDestroy() {
        sdkClient.onDestroy();
    }

    public static void onExit(Activity activity, OnExitListener listener) {
        sdkClient.onExit(activity, listener);
    }

    public static void pay(Activity activity, String id, String name, int price, OnPayListener listener) {
        // Name and price are wrapped unchanged into a PayOrder; the price is passed through as an
        // int with no conversion.
        sdkClient.pay(activity, id, new PayOrder(name, price), listener);
    }

    /**
     * Forwards to checkPay; the answer arrives only through listener.
     */
    public static void check_pay(Activity activity, String id, OnPayListener listener) {
        sdkClient.checkPay(activity, id, listener);
    }

    /**
     * Each ad method below forwards one to one to the client, with the same activity and listener.
     */
    public static void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
        sdkClient.loadBannerAd(activity, position, listener);
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        return sdkClient.isBannerAdLoaded(activity);
    }

    public static void showBannerAd(Activity activity) {
        sdkClient.showBannerAd(activity);
    }

    public static void hideBannerAd(Activity activity) {
        sdkClient.hideBannerAd(activity);
    }

    public static void destroyBannerAd(Activity activity) {
        sdkClient.destroyBannerAd(activity);
    }

    public static void loadInterstitialAd(Activity activity, OnAdListener listener) {
        sdkClient.loadInterstitialAd(activity, listener);
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        return sdkClient.isInterstitialAdLoaded(activity);
    }

    public static void showInterstitialAd(Activity activity) {
        sdkClient.showInterstitialAd(activity);
    }

    public static void destroyInterstitialAd(Activity activity) {
        sdkClient.destroyInterstitialAd(activity);
    }

    public static void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        sdkClient.loadRewardVideoAd(activity, listener);
    }

    public static boolean isRewardVideoAdLoaded(Activity activity) {
        return sdkClient.isRewardVideoAdLoaded(activity);
    }

    public static void showRewardVideoAd(Activity activity) {
        sdkClient.showRewardVideoAd(activity);
    }

    public static void destroyRewardVideoAd(Activity activity) {
        sdkClient.destroyRewardVideoAd(activity);
    }
}
