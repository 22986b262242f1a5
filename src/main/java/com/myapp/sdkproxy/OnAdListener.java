/*
 * Ad events that an ad client reports to its caller.
 */
package com.myapp.sdkproxy;

public interface OnAdListener {
    void onAdLoaded();

    void onAdFailed(String errorMessage);

    void onAdOpening();

    void onAdOpened();

    void onAdStarted();

    void onAdCompleted();

    void onAdClosed();

    void onAdLeavingApplication();

    void onAdRewarded(String reward, float amount);
}
