/*
 * Stand-in (game center SDK): the billing's answer, a MiCommplatform CODE_ value and a message.
 */
package com.xiaomi.gamecenter.sdk;

public interface BillingListener {
    void onBillingResult(int code, String message);
}
