/*
 * Wraps banner, interstitial and rewarded-video ads from the Mimo ad SDK behind static methods
 * that the game calls with its Activity. onCreate must run first. It stores the activity and a
 * main-looper Handler, then reads the position ids, the banner side and the interstitial interval
 * from the "mi" object of the app's fee configuration. Each load method re-posts itself every
 * second until ready() sets isReady, then builds a new ad worker on the main thread and reports to
 * the caller's OnAdListener. Show methods act on whichever worker was built last. SDK callbacks
 * write the shared flags (isAdShow, isReward, the loaded flags), and the show and init paths read
 * them. App.isPaying suppresses interstitials.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.common.pojo.AdType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All state is static, so one ad setup exists per process, and every worker field holds only the
 * most recently built worker of its kind.
 */
public class Ads {
    private static String TAG = "Ads";
    private static Activity _activity;
    private static Handler _handler;
    /**
     * Gate for the load methods and showBannerAd(Activity); while it is false they re-post
     * themselves every 1000 ms. Only ready() sets it, and nothing resets it.
     */
    private static boolean isReady = false;
    /**
     * True from an interstitial's or reward video's onAdPresent until its onAdDismissed.
     * showInterstitialAd and initInterstitialAd read it so that no interstitial starts while a
     * full-screen ad is up.
     */
    private static boolean isAdShow = false;
    /**
     * Cleared each time a reward worker is built and set on the first onVideoComplete, so each
     * worker pays out at most once.
     */
    private static boolean isReward = false;

    /**
     * Called by the host once ads may be loaded; any load or banner show that is already polling
     * picks this up on its next one-second retry.
     */
    public static void ready() {
        isReady = true;
    }

    public static void init(Activity activity) {}
    /**
     * Must run before every other method here, because they all post to _handler or use fields set
     * from the configuration below.
     */
    public static void onCreate(Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper());

        try {
            // getAppInfo is expected to return a JSON string. If the string does not parse or has
            // no "mi" key, org.json throws, the catch prints it, and every id stays null.
            // TextUtils.isEmpty treats null as empty, so all load and show-by-id paths then do
            // nothing.
            JSONObject json_obj = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            if (json_obj != null && json_obj.getJSONObject("mi") != null) {
                JSONObject obj = json_obj.getJSONObject("mi");
                mInterstitialAd_PosId = obj.optString("interstitialad_posid", "");
                mRewardVideoAd_PosId = obj.optString("rewardvideoad_posid", "");
                mBannerAd_PosId = obj.optString("bannerad_posid", "");
                // "true", which is also the value used when the key is absent, maps to 0; any
                // other string maps to 1. The banner builders turn 0 into BOTTOM and 1 into TOP,
                // so "false" puts the banner at the top.
                mBannerAd_Position = "true".equals(obj.optString("bannerad_position", "true")) ? 0 : 1;
                // Minimum number of seconds between two interstitial shows; showInterstitialAd
                // multiplies it by 1000, so the default of 3 means 3000 ms.
                mInterstitialAd_Interval = obj.optInt("interstitialad_interval", 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void onPause(Activity activity) {}
    public static void onResume(Activity activity) {}

    /**
     * Recycles each worker inside its own try, so a failure on one does not skip the rest. The
     * fields still point at the recycled workers afterwards.
     */
    public static void onDestroy() {
        if (mBannerAd != null) {
            try {
                mBannerAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mInterstitialAd != null) {
            try {
                mInterstitialAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mRewardVideoAd != null) {
            try {
                mRewardVideoAd.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * banner ad
     */
    private static boolean mIsBannerAdLoaded = false;
    /**
     * Inflated banner layout added on top of the activity content. Null means no banner is on
     * screen: the close button, onAdDismissed and onAdFailed in bannerAd hide it and drop the
     * reference.
     */
    private static View mBannerContainer = null;
    /**
     * Posts bannerAd to the main thread with the configured banner id. The position argument is
     * passed on, but placement comes from mBannerAd_Position.
     */
    public static void showBannerAd(final Activity activity, final AdPosition position) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                bannerAd(activity, mBannerAd_PosId, position);
            }
        });
    }

    /**
     * interstitial ad
     */
    private static boolean mIsInterstitialAdLoaded = false;
    /**
     * Public entry: skipped while paying. The private overload checks paying again, along with
     * isAdShow and an empty id.
     */
    public static void initInterstitialAd(final Activity activity) {
        if (!isPaying()) {
            initInterstitialAd(activity, mInterstitialAd_PosId);
        }
    }
    /**
     * Builds a load-and-show interstitial: onAdLoaded calls show() at once, without waiting for
     * showInterstitialAd. It overwrites mInterstitialAd, which loadInterstitialAd also sets, so
     * whichever path ran last owns the field.
     */
    private static void initInterstitialAd(final Activity activity, String pos_id) {
        if (!TextUtils.isEmpty(pos_id) && !isPaying() && !isAdShow) {
            try {
                mInterstitialAd = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                    @Override
                    public void onAdPresent() {
                        isAdShow = true;
                    }

                    @Override
                    public void onAdClick() {}

                    @Override
                    public void onAdDismissed() {
                        isAdShow = false;
                    }

                    @Override
                    public void onAdFailed(String s) {}

                    @Override
                    public void onAdLoaded(int i) {
                        // show() is posted to the activity's UI thread, so it runs there whatever
                        // thread delivers the callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mInterstitialAd.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onStimulateSuccess() {}
                }, AdType.AD_INTERSTITIAL);
                // Starts the asynchronous load; the result arrives through the listener above, and
                // a failure only reaches onAdFailed, which ignores it.
                mInterstitialAd.load(pos_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * rewardvideo ad
     */
    private static boolean mIsRewardVideoAdLoaded = false;
    /**
     * Receives pay-style outcomes from rewardVideoAd (success, failure with code -1, cancel), and
     * also receives exceptions thrown while loadRewardVideoAd builds its worker.
     */
    private static OnPayListener rewardPayListener;
    /**
     * Confirmation dialog rebuilt on every rewardVideoAd call and shown from that worker's
     * onAdLoaded.
     */
    private static AlertDialog mAlertDialog;
    /**
     * On the UI thread, builds a reward worker for pos_id, starts its load, then builds a confirm
     * dialog. When the ad loads, the dialog asks the user. Confirm plays the video, cancel reports
     * onPayCanceled, and finishing the video reports onPaySuccess once. An empty pos_id does
     * nothing and reports nothing.
     */
    private static void rewardVideoAd(final Activity activity, final String pos_id) {
        Log.e(TAG, "rewardVideoAd pos_id=" + pos_id + ", isPaying=" + Ads.isPaying() + ", isAdShow=" + Ads.isAdShow);
        if (!TextUtils.isEmpty(pos_id)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reset before the new worker exists, so the guard in onVideoComplete
                        // allows exactly one payout for this worker.
                        isReward = false;
                        mRewardVideoAd = AdWorkerFactory.getRewardVideoAdWorker(activity, pos_id, AdType.AD_REWARDED_VIDEO);
                        mRewardVideoAd.setListener(new MimoRewardVideoListener() {
                            @Override
                            public void onAdPresent() {
                                isAdShow = true;
                            }

                            @Override
                            public void onAdClick() {}

                            @Override
                            public void onAdDismissed() {
                                isAdShow = false;
                            }

                            @Override
                            public void onAdFailed(String s) {}

                            @Override
                            public void onAdLoaded(int i) {
                                mAlertDialog.show();
                            }

                            @Override
                            public void onStimulateSuccess() {}

                            @Override
                            public void onVideoStart() {}

                            @Override
                            public void onVideoPause() {}

                            @Override
                            public void onVideoComplete() {
                                // Even if completion is reported more than once for the same
                                // worker, onPaySuccess fires only the first time.
                                if (!isReward) {
                                    isReward = true;
                                    if (rewardPayListener != null) {
                                        rewardPayListener.onPaySuccess();
                                    }
                                }
                            }
                        });
                        mRewardVideoAd.load();

                        // Not cancelable, so back or an outside tap cannot close it; the user must
                        // pick a button, and each button reports to rewardPayListener.
                        mAlertDialog = new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setTitle("获取奖励")
                                .setMessage("观看视频、重新获取奖励？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // If show() throws, the failure goes to
                                        // rewardPayListener as onPayFailure(-1, message), and
                                        // isAdShow is cleared only when a listener is present.
                                        try {
                                            mRewardVideoAd.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            if (rewardPayListener != null) {
                                                rewardPayListener.onPayFailure(-1, e.getMessage());
                                                isAdShow = false;
                                            }
                                        }
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (rewardPayListener != null) {
                                            rewardPayListener.onPayCanceled();
                                        }
                                    }
                                })
                                .create();
                    } catch (Exception e) {
                        // Any exception while building the worker, its listener or the dialog is
                        // reported as onPayFailure with code -1 and the localized message.
                        e.printStackTrace();
                        if (rewardPayListener != null) {
                            rewardPayListener.onPayFailure(-1, e.getLocalizedMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Replaces whatever banner is showing. It removes the old container and recycles the old
     * worker, inflates banner_ad_layout, adds it centred at the top or bottom, builds a banner
     * worker inside ad_container and calls loadAndShow at once. Unlike loadBannerAd, it leaves
     * isLoadAndShow, the loaded flag and lastBannerCloseTime untouched.
     */
    private static void bannerAd(final Activity activity, final String pos_id, final AdPosition position) {
        Log.e(TAG, "bannerAd pos_id=" + pos_id + ", isPaying=" + Ads.isPaying() + ", isAdShow=" + Ads.isAdShow);
        if (!TextUtils.isEmpty(pos_id)) {
            // The old container is hidden and taken off the content view, and the old worker
            // recycled.
            if (mBannerContainer != null) {
                mBannerContainer.setVisibility(View.GONE);
                ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
                mBannerContainer = null;
            }
            if (mBannerAd != null) {
                try {
                    mBannerAd.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                // The layout is looked up by name in the app's own package at runtime. If the name
                // is not found, getIdentifier returns 0, inflate throws, and the outer catch
                // prints the error with no banner added.
                mBannerContainer = layoutInflater.inflate(activity.getResources().getIdentifier("banner_ad_layout", "layout", activity.getPackageName()), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 0;
                // Example: mBannerAd_Position 1 gives TOP|CENTER_HORIZONTAL, and 0 gives
                // BOTTOM|CENTER_HORIZONTAL; the zero top margin keeps it flush with that edge.
                layoutParams.gravity = (mBannerAd_Position == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(mBannerContainer, layoutParams);

                FrameLayout adContainer = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
                ImageButton closeButton = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_close", "id", activity.getPackageName()));
                // Closing recycles the worker and hides the container. Setting the field to null
                // makes later show calls no-ops until a banner is built again.
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            mBannerAd.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mBannerContainer.setVisibility(View.GONE);
                        mBannerContainer = null;
                    }
                });
                // INVISIBLE keeps the button's space in the layout while hiding it.
                closeButton.setVisibility(View.INVISIBLE);
                mBannerAd = AdWorkerFactory.getAdWorker(activity, adContainer, new MimoAdListener() {
                    @Override
                    public void onAdPresent() {}

                    @Override
                    public void onAdClick() {}

                    @Override
                    public void onAdDismissed() {
                        // Dismissal and failure both remove the banner the same way as the close
                        // button, except that the worker is not recycled.
                        mBannerContainer.setVisibility(View.GONE);
                        mBannerContainer = null;
                    }

                    @Override
                    public void onAdFailed(String s) {
                        Log.e(TAG, s);
                        mBannerContainer.setVisibility(View.GONE);
                        mBannerContainer = null;
                    }

                    @Override
                    public void onAdLoaded(int i) {}

                    @Override
                    public void onStimulateSuccess() {}
                }, AdType.AD_BANNER);
                mBannerAd.loadAndShow(pos_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code passed to requestPermissions; the result comes back to the activity's
     * onRequestPermissionsResult under this code.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    private static List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Queues READ_PHONE_STATE when it is not granted and asks for everything queued in a single
     * system request. If the queue is empty, no request is made.
     */
    private static void checkAndRequestPermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (mNeedRequestPMSList.size() != 0) {
            String[] tempPMSArray = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(tempPMSArray);
            ActivityCompat.requestPermissions(activity, tempPMSArray, REQUEST_PERMISSIONS_CODE);
        }
    }
    /**
     * True only when READ_PHONE_STATE is currently granted.
     */
    private static boolean hasNecessaryPMSGranted(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Banner worker shared by bannerAd and loadBannerAd; the close listeners and destroy methods
     * recycle whichever was built last.
     */
    private static IAdWorker mBannerAd;
    /**
     * True from when showBannerAd starts loadAndShow until the banner is dismissed or fails, or
     * loadAndShow throws. While true, repeated show calls only toggle visibility instead of
     * starting another load. loadBannerAd clears it for each new worker.
     */
    private static boolean isLoadAndShow = false;
    /**
     * Time of the last banner dismissal in epoch milliseconds. Its start value of 0 lets the first
     * showBannerAd(Activity) pass the 60-second check.
     */
    private static long lastBannerCloseTime = 0;
    /**
     * Two-step banner: this builds the container and an unloaded worker bound to ad_container, and
     * showBannerAd(Activity) later calls loadAndShow. Until isReady it re-posts itself every
     * second. With an empty configured id it returns at once and never calls the listener.
     */
    public static void loadBannerAd(final Activity activity, final AdPosition position, final OnAdListener listener) {
        if (!TextUtils.isEmpty(mBannerAd_PosId)) {
            Log.e(TAG, "loadBannerAd isReady=" + isReady);
            if (!isReady) {
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBannerAd(activity, position, listener);
                    }
                }, 1000);
            } else {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsBannerAdLoaded = false;
                        if (!TextUtils.isEmpty(mBannerAd_PosId)) {
                            // The flag is set as soon as the worker is about to be built, before
                            // any ad has loaded, so isBannerAdLoaded reports true from here on;
                            // onAdLoaded sets it again.
                            mIsBannerAdLoaded = true;
                            isLoadAndShow = false;
                            try {
                                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                                mBannerContainer = layoutInflater.inflate(activity.getResources().getIdentifier("banner_ad_layout", "layout", activity.getPackageName()), null);
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.topMargin = 0;
                                layoutParams.gravity = (mBannerAd_Position == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                                activity.addContentView(mBannerContainer, layoutParams);

                                FrameLayout adContainer = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
                                ImageButton closeButton = mBannerContainer.findViewById(activity.getResources().getIdentifier("ad_close", "id", activity.getPackageName()));
                                // Closing recycles the worker and nulls the container, so
                                // showBannerAd finds nothing to show until loadBannerAd runs
                                // again.
                                closeButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            mBannerAd.recycle();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        mBannerContainer.setVisibility(View.GONE);
                                        mBannerContainer = null;
                                    }
                                });
                                closeButton.setVisibility(View.INVISIBLE);
                                mBannerAd = AdWorkerFactory.getAdWorker(activity, adContainer, new MimoAdListener() {
                                    @Override
                                    public void onAdPresent() {
                                        Log.e(TAG, "banner onAdShow");
                                        if (listener != null) {
                                            listener.onAdOpened();
                                        }
                                    }

                                    @Override
                                    public void onAdClick() {

                                    }

                                    @Override
                                    public void onAdDismissed() {
                                        Log.e(TAG, "banner onAdClose");
                                        // Clearing the flag lets the next showBannerAd start a
                                        // fresh loadAndShow, and the timestamp starts the
                                        // 60-second pause before that show is allowed.
                                        isLoadAndShow = false;
                                        lastBannerCloseTime = System.currentTimeMillis();
                                    }

                                    @Override
                                    public void onAdFailed(String s) {
                                        Log.e(TAG, "banner onAdFailed " + s);
                                        // A failed load lets the next showBannerAd try again.
                                        isLoadAndShow = false;
                                        if (listener != null) {
                                            listener.onAdFailed(s);
                                        }
                                    }

                                    @Override
                                    public void onAdLoaded(int i) {
                                        Log.e(TAG, "banner onAdReady " + i);
                                        mIsBannerAdLoaded = true;
                                        if (listener != null) {
                                            listener.onAdLoaded();
                                        }
                                    }

                                    @Override
                                    public void onStimulateSuccess() {

                                    }
                                }, AdType.AD_BANNER);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns the flag only; the activity argument is not used.
     */
    public static boolean isBannerAdLoaded(final Activity activity) {
        return mIsBannerAdLoaded;
    }
    /**
     * Until isReady, retries every second. After that, a call within 60 s of the last dismissal
     * does nothing. Example: dismissed at 100000 ms, called at 130000 gives 30000 < 60000, so it
     * is skipped; called at 160000, it is shown.
     */
    public static void showBannerAd(final Activity activity) {
        Log.e(TAG, "showBannerAd isReady=" + isReady);
        if (!isReady) {
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showBannerAd(activity);
                }
            }, 1000);
        } else {
            // if close banner ad is less then 60s, don't show
            if ((System.currentTimeMillis() - lastBannerCloseTime) >= (60 * 1000)) {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null container means loadBannerAd has not run, or the banner was
                        // closed or failed, so nothing is shown.
                        if (mBannerContainer != null) {
                            if (mBannerContainer.getVisibility() != View.VISIBLE) {
                                mBannerContainer.setVisibility(View.VISIBLE);
                            }
                            // loadAndShow runs at most once per worker between dismissals and
                            // failures. The flag is set before the call and cleared again if the
                            // call throws, so the next show can retry.
                            if (!isLoadAndShow) {
                                try {
                                    isLoadAndShow = true;
                                    mBannerAd.loadAndShow(mBannerAd_PosId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isLoadAndShow = false;
                                }
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Only hides the container. The worker stays alive and isLoadAndShow is unchanged, so a later
     * showBannerAd just makes it visible again without reloading.
     */
    public static void hideBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerContainer != null) {
                    mBannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /**
     * Recycles the worker on the main thread but leaves the container and isLoadAndShow as they
     * are.
     */
    public static void destroyBannerAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    try {
                        mBannerAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private static IAdWorker mInterstitialAd;
    private static String mBannerAd_PosId;
    /**
     * 0 places banners at the bottom and 1 at the top.
     */
    private static int mBannerAd_Position;
    private static String mInterstitialAd_PosId;
    private static int mInterstitialAd_Interval;
    /**
     * Epoch milliseconds of the last interstitial show attempt. Its start value of 0 lets the
     * first call pass the interval check.
     */
    private static long lastInterstitialShowTime = 0;
    /**
     * Keeps an interstitial preloaded. It builds a worker over the window's decor view and loads
     * it; showInterstitialAd shows it later. After a dismissal it reloads in 3 s, and after a
     * failure in 30 s, each time replacing mInterstitialAd with a new worker. Until isReady it
     * re-posts every second; with an empty id it does nothing.
     */
    public static void loadInterstitialAd(final Activity activity, final OnAdListener listener) {
        if (!TextUtils.isEmpty(mInterstitialAd_PosId)) {
            Log.e(TAG, "loadInterstitialAd isReady=" + isReady);
            if (!isReady) {
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd(activity, listener);
                    }
                }, 1000);
            } else {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsInterstitialAdLoaded = false;
                        try {
                            mInterstitialAd = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                                @Override
                                public void onAdPresent() {
                                    Log.e(TAG, "interstitial onAdShow");
                                    isAdShow = true;
                                    if (listener != null) {
                                        listener.onAdOpened();
                                    }
                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onAdDismissed() {
                                    Log.e(TAG, "interstitial onAdClose");
                                    // Clearing isAdShow here is what lets showInterstitialAd and
                                    // initInterstitialAd run again.
                                    isAdShow = false;
                                    if (listener != null) {
                                        listener.onAdClosed();
                                    }
                                    // Reports not-loaded until the reload scheduled below reaches
                                    // onAdLoaded.
                                    mIsInterstitialAdLoaded = false;
                                    _handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadInterstitialAd(activity, listener);
                                        }
                                    }, 3000);
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    Log.e(TAG, "interstitial onAdFailed:errMsg=" + s);
                                    if (listener != null) {
                                        listener.onAdFailed(s);
                                    }
                                    // Failures retry on a 30-second delay, indefinitely, each time
                                    // through a fresh call of this method.
                                    _handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadInterstitialAd(activity, listener);
                                        }
                                    }, 30000);
                                }

                                @Override
                                public void onAdLoaded(int i) {
                                    Log.e(TAG, "interstitial onAdLoaded");
                                    mIsInterstitialAdLoaded = true;
                                    if (listener != null) {
                                        listener.onAdLoaded();
                                    }
                                }

                                @Override
                                public void onStimulateSuccess() {

                                }
                            }, AdType.AD_INTERSTITIAL);
                            mInterstitialAd.load(mInterstitialAd_PosId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns the flag only; the activity argument is not used.
     */
    public static boolean isInterstitialAdLoaded(final Activity activity) {
        return mIsInterstitialAdLoaded;
    }
    /**
     * On the UI thread, shows the current interstitial only when no payment is in progress, no
     * full-screen ad is up, and the interval has elapsed. It does not check the loaded flag.
     * Example: with an interval of 3, a show at 10000 ms and a call at 12000 ms gives 2000 < 3000,
     * so nothing is shown.
     */
    public static void showInterstitialAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isPaying() && !isAdShow && (System.currentTimeMillis() - lastInterstitialShowTime) >= (mInterstitialAd_Interval * 1000)) {
                    try {
                        // The timestamp is taken before show(), so a show that throws still starts
                        // a new interval.
                        lastInterstitialShowTime = System.currentTimeMillis();
                        mInterstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Recycles on the main thread; the field keeps pointing at the recycled worker.
     */
    public static void destroyInterstitialAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    try {
                        mInterstitialAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private static IRewardVideoAdWorker mRewardVideoAd;
    private static String mRewardVideoAd_PosId;
    /**
     * Same preload cycle as loadInterstitialAd, but for reward video. The worker is built from the
     * configured id and recycles the one before it, a dismissal reloads in 3 s and a failure in
     * 30 s, and a finished video reports onAdRewarded("", 0) once per worker. showRewardVideoAd
     * plays it.
     */
    public static void loadRewardVideoAd(final Activity activity, final OnAdListener listener) {
        if (!TextUtils.isEmpty(mRewardVideoAd_PosId)) {
            Log.e(TAG, "loadRewardVideoAd isReady=" + isReady);
            if (!isReady) {
                _handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardVideoAd(activity, listener);
                    }
                }, 1000);
            } else {
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsRewardVideoAdLoaded = false;
                        try {
                            // Reset together with the new worker so that its first onVideoComplete
                            // pays out.
                            isReward = false;
                            if (mRewardVideoAd != null) {
                                try {
                                    mRewardVideoAd.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mRewardVideoAd = AdWorkerFactory.getRewardVideoAdWorker(activity, mRewardVideoAd_PosId, AdType.AD_REWARDED_VIDEO);
                            mRewardVideoAd.setListener(new MimoRewardVideoListener() {
                                @Override
                                public void onAdPresent() {
                                    // Sharing isAdShow means an interstitial cannot start over a
                                    // playing reward video.
                                    isAdShow = true;
                                }

                                @Override
                                public void onAdClick() {

                                }

                                @Override
                                public void onAdDismissed() {
                                    isAdShow = false;
                                    if (listener != null) {
                                        listener.onAdClosed();
                                    }
                                    // Reports not-loaded until the worker built by the delayed
                                    // reload finishes loading.
                                    mIsRewardVideoAdLoaded = false;
                                    _handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadRewardVideoAd(activity, listener);
                                        }
                                    }, 3000);
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    Log.e(TAG, "reward onAdFailed " + s);
                                    if (listener != null) {
                                        listener.onAdFailed(s);
                                    }
                                    _handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadRewardVideoAd(activity, listener);
                                        }
                                    }, 30000);
                                }

                                @Override
                                public void onAdLoaded(int i) {
                                    Log.e(TAG, "reward onAdSuccess");
                                    mIsRewardVideoAdLoaded = true;
                                    if (listener != null) {
                                        listener.onAdLoaded();
                                    }
                                }

                                @Override
                                public void onStimulateSuccess() {

                                }

                                @Override
                                public void onVideoStart() {

                                }

                                @Override
                                public void onVideoPause() {

                                }

                                @Override
                                public void onVideoComplete() {
                                    Log.e(TAG, "reward onReward");
                                    // Reward is delivered at most once per worker, however often
                                    // completion is reported.
                                    if (!isReward) {
                                        isReward = true;
                                        if (listener != null) {
                                            listener.onAdRewarded("", 0);
                                        }
                                    }
                                }
                            });
                            mRewardVideoAd.load();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Build failures go to rewardPayListener as
                            // onPayFailure(-1, message); the OnAdListener passed in receives
                            // nothing in that case.
                            if (rewardPayListener != null) {
                                rewardPayListener.onPayFailure(-1, e.getLocalizedMessage());
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Returns the flag only; the activity argument is not used.
     */
    public static boolean isRewardVideoAdLoaded(final Activity activity) {
        return mIsRewardVideoAdLoaded;
    }
    /**
     * Plays the current reward worker on the UI thread without checking the loaded flag or
     * isAdShow. Any exception, including one from a worker that was never built, is printed and
     * not reported.
     */
    public static void showRewardVideoAd(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mRewardVideoAd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Recycles on the main thread; the field keeps pointing at the recycled worker.
     */
    public static void destroyRewardVideoAd(final Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    try {
                        mRewardVideoAd.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * helpers
     */
    private static boolean isPaying() { return App.isPaying; }
}
