/*
 * Stand-in (ad SDK): a splash, banner or interstitial ad worker.
 */
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String posId);

    void show();

    void loadAndShow(String posId);

    void recycle();
}
