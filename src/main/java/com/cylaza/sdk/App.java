/*
 * Payment and exit for SdkClient. Payments and the paid-or-not question go to the game center's
 * billing; isPaying is true from the start of a payment until its result comes back, and Ads holds
 * interstitials back meanwhile. Exit asks the player to confirm in a dialog.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.xiaomi.gamecenter.sdk.BillingListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

public class App {
    public static boolean isPaying = false;
    /**
     * The exit confirmation while it is up, so onDestroy can close it with the activity.
     */
    private static AlertDialog mExitDialog;

    public static void init(Activity activity) {}

    public static void onCreate(Activity activity) {}

    public static void onDestroy() {
        if (mExitDialog != null) {
            mExitDialog.dismiss();
            mExitDialog = null;
        }
    }

    /**
     * Not cancelable, so the player must pick a button: confirm reports onExitConfirm, cancel
     * onExitCancel.
     */
    public static void onExit(final Activity activity, final OnExitListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExitDialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                listener.onExitConfirm();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                listener.onExitCancel();
                            }
                        })
                        .create();
                mExitDialog.show();
            }
        });
    }

    /**
     * Charges payOrder's price for the product payCode, named as in payOrder.
     */
    public static void pay(Activity activity, String payCode, PayOrder payOrder, final OnPayListener listener) {
        isPaying = true;
        MiCommplatform.getInstance().pay(activity, payCode, payOrder.getProductName(), payOrder.getPrice(), new BillingListener() {
            @Override
            public void onBillingResult(int code, String message) {
                isPaying = false;
                report(code, message, listener);
            }
        });
    }

    /**
     * Asks the billing whether the product payCode was paid.
     */
    public static void checkPay(Activity activity, String payCode, final OnPayListener listener) {
        MiCommplatform.getInstance().isPaid(activity, payCode, new BillingListener() {
            @Override
            public void onBillingResult(int code, String message) {
                report(code, message, listener);
            }
        });
    }

    private static void report(int code, String message, OnPayListener listener) {
        if (code == MiCommplatform.CODE_PAID) {
            listener.onPaySuccess();
        } else if (code == MiCommplatform.CODE_CANCELED) {
            listener.onPayCanceled();
        } else {
            listener.onPayFailure(code, message);
        }
    }
}
