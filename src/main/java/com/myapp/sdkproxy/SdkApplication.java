/*
 * The app's Application: creates the channel client and hands it the application's start.
 */
package com.myapp.sdkproxy;

import android.app.Application;
import android.content.Context;

import com.cylaza.sdk.SdkClient;

public class SdkApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkProxy.setClient(new SdkClient());
        SdkProxy.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkProxy.onCreate(this);
    }
}
