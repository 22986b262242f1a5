/*
 * The game's activity, which SplashActivity opens (string g_class_name). In the shipped game the
 * Unity player fills it; Unity is not rebuilt, so here it is a plain activity that hands its
 * lifecycle to the channel client.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.os.Bundle;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkProxy.onCreate(this);
        SdkProxy.init(this);
    }

    @Override
    protected void onDestroy() {
        SdkProxy.onDestroy();
        super.onDestroy();
    }
}
