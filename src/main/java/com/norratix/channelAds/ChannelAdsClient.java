/*
 * Bridges one game ad unit to SdkProxy's banner, reward-video and interstitial ads, picking the
 * kind from the numeric unit id: 9 is a banner, 5 is a reward video, and any other id is an
 * interstitial. CreateChannelAds must run first, because it sets _id, registers the caller's
 * listener and starts the load. IsLoaded, ShowChannelAds, HideChannelAds and DestroyChannelAds
 * then branch on that same id. The listeners and the created flags are static, so all instances
 * share one SDK ad of each kind, and every SDK callback goes to whichever listeners are registered
 * when it fires.
 */
package com.norratix.channelAds;

import android.app.Activity;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;

public class ChannelAdsClient {
    private IChannelAdsListener _listener;
    /**
     * Parsed unit id. It stays 0 until CreateChannelAds runs, and 0 falls into the interstitial
     * branch of every dispatch below.
     */
    private int _id;
    private Activity _act;

    /**
     * Always returns an empty string.
     */
    public String MediationAdapterClassName() {
        return "";
    }

    public ChannelAdsClient(Activity act, IChannelAdsListener listener) {
        _act = act;
        _listener = listener;
    }

    /**
     * unit_id must parse as an int, otherwise Integer.parseInt throws NumberFormatException before
     * anything is registered. An interstitial id n is stored at slot n-1, so id 3 goes to index 2.
     * Ids of 0, below 0 or above 9 fall outside the nine slots and throw
     * ArrayIndexOutOfBoundsException. A later instance with the same id replaces the earlier
     * listener.
     */
    public void CreateChannelAds(String unit_id) {
        _id = Integer.parseInt(unit_id);
        if (9 == _id) {
            bannerAdListener = _listener;
        } else if (5 == _id) {
            rewardVideoAdListener = _listener;
        } else {
            interstitialAdsListeners[_id - 1] = _listener;
        }

        LoadChannelAds();
    }

    /**
     * Requests each ad kind from the SDK at most once until DestroyChannelAds. The static flag is
     * set before the load call, so a repeat call or a second instance relies only on the listener
     * that CreateChannelAds stored. The flag stays set even if the load later fails, so this
     * method never retries.
     */
    public void LoadChannelAds() {
        if (9 == _id) {
            if (!isBannerAdCreated) {
                isBannerAdCreated = true;
                // The anonymous listener reads the static bannerAdListener each time a callback
                // fires. Events therefore reach the most recently registered banner listener, not
                // necessarily the one present when loading began.
                SdkProxy.loadBannerAd(_act, AdPosition.BOTTOM, new OnAdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (null != bannerAdListener) bannerAdListener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (null != bannerAdListener) bannerAdListener.onAdFailedToLoad(s);
                    }

                    @Override
                    public void onAdOpening() {
                        if (null != bannerAdListener) bannerAdListener.onAdOpening();
                    }

                    @Override
                    public void onAdOpened() {
                        // The SDK's opened event is passed on to the game as a click.
                        if (null != bannerAdListener) bannerAdListener.onAdClick();
                    }

                    @Override
                    public void onAdStarted() {
                        if (null != bannerAdListener) bannerAdListener.onAdStarted();
                    }

                    // Completion has no counterpart here and is dropped.
                    @Override
                    public void onAdCompleted() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (null != bannerAdListener) bannerAdListener.onAdClosed();
                    }

                    @Override
                    public void onAdLeavingApplication() {
                        if (null != bannerAdListener) bannerAdListener.onAdLeftApplication();
                    }

                    @Override
                    public void onAdRewarded(String s, float v) {

                    }
                });
            }
        } else if (5 == _id) {
            if (!isRewardVideoAdCreated) {
                isRewardVideoAdCreated = true;
                SdkProxy.loadRewardVideoAd(_act, new OnAdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdFailedToLoad(s);
                    }

                    @Override
                    public void onAdOpening() {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdOpening();
                    }

                    @Override
                    public void onAdOpened() {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdClick();
                    }

                    @Override
                    public void onAdStarted() {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdStarted();
                    }

                    @Override
                    public void onAdCompleted() {

                    }

                    @Override
                    public void onAdClosed() {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdClosed();
                    }

                    @Override
                    public void onAdLeavingApplication() {
                        if (null != rewardVideoAdListener)
                            rewardVideoAdListener.onAdLeftApplication();
                    }

                    // Only the reward string s is passed on. The float amount v is discarded.
                    @Override
                    public void onAdRewarded(String s, float v) {
                        if (null != rewardVideoAdListener) rewardVideoAdListener.onAdRewarded(s);
                    }

                });
            }
        } else {
            if (!isInterstitialAdCreated) {
                isInterstitialAdCreated = true;
                // One shared SDK interstitial serves every id other than 5 and 9. Its load events
                // are therefore broadcast to every registered interstitial listener; the events of
                // a show go only to the one whose instance called ShowChannelAds last.
                SdkProxy.loadInterstitialAd(_act, new OnAdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The loop bound is length - 1, so indices 0 through 7 are visited. Index
                        // 4 is skipped explicitly because id 5 is never stored in this array.
                        // Example: listeners for ids 1 and 3 sit at indices 0 and 2, and both
                        // receive onAdLoaded.
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            if (4 != i && 8 != i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            if (4 != i && 8 != i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdFailedToLoad(s);
                        }
                    }

                    @Override
                    public void onAdOpening() {
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            //索引4和8对应激励视频(5)和横幅(9)，跳过
                            if (4 != i && 8 != i && showInterstitialAdId - 1 == i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdOpening();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            if (4 != i && 8 != i && showInterstitialAdId - 1 == i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdClick();
                        }
                    }

                    @Override
                    public void onAdStarted() {
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            if (4 != i && 8 != i && showInterstitialAdId - 1 == i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdStarted();
                        }
                    }

                    @Override
                    public void onAdCompleted() {

                    }

                    @Override
                    public void onAdClosed() {
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            if (4 != i && 8 != i && showInterstitialAdId - 1 == i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdClosed();
                        }
                    }

                    @Override
                    public void onAdLeavingApplication() {
                        for (int i = 0; i < interstitialAdsListeners.length - 1; i++) {
                            if (4 != i && 8 != i && showInterstitialAdId - 1 == i && null != interstitialAdsListeners[i])
                                interstitialAdsListeners[i].onAdLeftApplication();
                        }
                    }

                    @Override
                    public void onAdRewarded(String s, float v) {

                    }
                });
            }
        }
    }

    /**
     * Asks the SDK directly instead of tracking load events, so the answer covers the shared ad of
     * that kind, whichever instance loaded it.
     */
    public boolean IsLoaded() {
        if (9 == _id) {
            return SdkProxy.isBannerAdLoaded(_act);
        } else if (5 == _id) {
            return SdkProxy.isRewardVideoAdLoaded(_act);
        } else {
            return SdkProxy.isInterstitialAdLoaded(_act);
        }
    }

    /**
     * For interstitials, the requesting id is recorded in the static showInterstitialAdId before
     * the SDK shows the shared ad, so that only its listener hears the show's events.
     */
    public void ShowChannelAds() {
        if (9 == _id) {
            SdkProxy.showBannerAd(_act);
        } else if (5 == _id) {
            SdkProxy.showRewardVideoAd(_act);
        } else {
            showInterstitialAdId = _id;
            SdkProxy.showInterstitialAd(_act);
        }
    }

    /**
     * Only banners can be hidden. For reward-video and interstitial ids this call does nothing.
     */
    public void HideChannelAds() {
        if (9 == _id) {
            SdkProxy.hideBannerAd(_act);
        }
    }

    /**
     * Destroys the shared SDK ad of this kind, which affects every instance with a matching id,
     * and drops this id's listener. The static created flag is reset, so a later LoadChannelAds
     * requests that kind again.
     */
    public void DestroyChannelAds() {
        if (9 == _id) {
            SdkProxy.destroyBannerAd(_act);
            isBannerAdCreated = false;
            bannerAdListener = null;
        } else if (5 == _id) {
            SdkProxy.destroyRewardVideoAd(_act);
            isRewardVideoAdCreated = false;
            rewardVideoAdListener = null;
        } else {
            SdkProxy.destroyInterstitialAd(_act);
            isInterstitialAdCreated = false;
            interstitialAdsListeners[_id - 1] = null;
        }
    }

    private static int showInterstitialAdId = -1;
    private static IChannelAdsListener bannerAdListener;
    private static IChannelAdsListener rewardVideoAdListener;
    /**
     * Nine slots indexed by unit id minus one. Indices 4 and 8 stay null, because ids 5 and 9 use
     * the dedicated static fields above.
     */
    private static IChannelAdsListener[] interstitialAdsListeners = new IChannelAdsListener[9];
    /**
     * Set once the matching SDK load has been requested, and cleared by DestroyChannelAds. It is
     * static, so it is shared by all instances.
     */
    private static boolean isBannerAdCreated = false;
    private static boolean isInterstitialAdCreated = false;
    private static boolean isRewardVideoAdCreated = false;

}
