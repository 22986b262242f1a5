/*
 * Purchase results for the game, which hands this listener to ChannelControl.
 */
package com.norratix.channelSDK.Common;

public interface IChannelControlListener {
    void onPurchaseSuccess(String productId);

    void onPurchaseFailed(String message);

    void onResumePurchase(String productId);
}
