/*
 * Outcome of a payment, or of the question whether a product was paid.
 */
package com.myapp.sdkproxy;

public interface OnPayListener {
    void onPaySuccess();

    void onPayCanceled();

    void onPayFailure(int errCode, String errMsg);
}
