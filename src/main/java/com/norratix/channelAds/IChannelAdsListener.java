/*
 * Ad event callbacks for the game. ChannelAdsClient calls all of them except
 * onVideoCloseAfterComplete, onNetError and onFrequency.
 */
package com.norratix.channelAds;

public  interface IChannelAdsListener {
    void onAdLoaded();

    void onAdFailedToLoad(String errorMessage);

    void onAdOpening();


    void onAdClick();

    void onAdStarted();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdRewarded(String message);

    void onVideoCloseAfterComplete();

    void onNetError(String errorMessage);

    void onFrequency();
}
