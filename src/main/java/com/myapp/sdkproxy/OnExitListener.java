/*
 * The player's answer to the exit confirmation.
 */
package com.myapp.sdkproxy;

public interface OnExitListener {
    void onExitConfirm();

    void onExitCancel();
}
