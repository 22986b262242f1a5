/*
 * Shows a Mimo splash ad before handing off to the game's main activity, whose class name comes
 * from the "g_class_name" string resource. onCreate loads the layout and views by name, reads the
 * appid and splash position id from the proxy's "config.ability.fee" JSON, then on API 23+ waits
 * for READ_PHONE_STATE, or for the system to stop asking for it, before initializing the ad SDK.
 * Success fetches and shows the splash; SDK failure, an empty position id, an ad failure,
 * dismissal or an exception all end in jump(), which starts the target activity and finishes
 * this one.
 */
package com.cylaza.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.common.pojo.AdType;

import org.json.JSONObject;

public class SplashActivity extends Activity {

   public static final String TAG = "SplashActivity";

   /**
    * Kept so onDestroy can recycle it; stays null when no ad was requested.
    */
   private IAdWorker mWorker;

   private ViewGroup mContainer;
   private ImageView splashHolder;

   /**
    * Static, so the value outlives this instance; SPLASH_ID and CLAZZ are per instance and stay
    * null if the try block throws before setting them.
    */
   private static String APP_ID;
   private String SPLASH_ID;
   private String CLAZZ;

   private static int REQ_PERMISSION_CODE = 1001;

   private static final String[] PERMISSIONS = new String[]{
           Manifest.permission.READ_PHONE_STATE,
           Manifest.permission.WRITE_EXTERNAL_STORAGE
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Looked up by name at runtime, so the host package must contain a layout and view ids under
      // exactly these names.
      setContentView(getResources().getIdentifier("_activity_splash", "layout", getPackageName()));

      mContainer = findViewById(getResources().getIdentifier("layout_splash_container", "id", getPackageName()));
      splashHolder = findViewById(getResources().getIdentifier("splash_holder", "id", getPackageName()));

      try {
         CLAZZ = getString(getResources().getIdentifier("g_class_name", "string", getPackageName()));
         JSONObject appInfo = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
         // If "mi" is missing, getJSONObject throws and the catch leaves APP_ID and SPLASH_ID
         // unset.
         if (appInfo != null && appInfo.getJSONObject("mi") != null) {
            JSONObject jo = appInfo.getJSONObject("mi");
            APP_ID = jo.optString("appid", "");
            SPLASH_ID = jo.optString("splash_posid", "");
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runtime permissions start at API 23; on 22 and below they are granted at install, so the
      // SDK starts at once.
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
         checkAndRequestPermissions();
      } else {
         initSdk();
      }

   }

   /**
    * Called again after a permission result while the system still shows its dialog, so a denial
    * triggers a new request. Once the system no longer asks (never ask again),
    * onRequestPermissionsResult starts the SDK without the permission.
    */
   private void checkAndRequestPermissions() {
      if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
         initSdk();
      } else {
         ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQ_PERMISSION_CODE);
      }
   }

   private boolean hasPermission(String permissionName) {
      return ActivityCompat.checkSelfPermission(this, permissionName)
              == PackageManager.PERMISSION_GRANTED;
   }

   /**
    * 处理权限申请的回调。
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

      // grantResults are ignored; the current permission state is checked again instead.
      if (requestCode == REQ_PERMISSION_CODE) {
         if (hasPermission(Manifest.permission.READ_PHONE_STATE)
                 || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            checkAndRequestPermissions();
         } else {
            initSdk();
         }
      }
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
   }

   private void jump() {
      try {
         // Class.forName needs a fully qualified name; a null or unknown CLAZZ throws, the error
         // is logged and this activity stays open.
         startActivity(new Intent(this, Class.forName(CLAZZ)));

         // Removes the splash from the back stack so leaving the game does not return here.
         finish();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void initSdk() {
      MimoSdk.init(this, APP_ID, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
         @Override
         public void onSdkInitSuccess() {
            Log.e("Sdk", "onSdkInitSuccess");
            Ads.ready();
            // The splash is requested only after the SDK reports success.
            fetchAD();
         }

         @Override
         public void onSdkInitFailed() {
            Log.e("Sdk", "onSdkInitFailed");
            jump();
         }
      });
   }

   private void fetchAD() {
      // No configured position id means no splash request; go straight to the game.
      if (TextUtils.isEmpty(SPLASH_ID)) {
         jump();
         return;
      }
      try {
         mWorker = AdWorkerFactory.getAdWorker(this, mContainer, new MimoAdListener() {
            @Override
            public void onAdPresent() {
               Log.d(TAG, "onAdPresent");
               splashHolder.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdClick() {
               Log.d(TAG, "onAdClick");
            }

            @Override
            public void onAdDismissed() {
               Log.d(TAG, "onAdDismissed");
               jump();
            }

            @Override
            public void onAdFailed(String s) {
               Log.e(TAG, "ad fail message : " + s);
               jump();
            }

            @Override
            public void onAdLoaded(int i) {

            }

            @Override
            public void onStimulateSuccess() {
            }
         }, AdType.AD_SPLASH);

         // Loads into mContainer and shows; onAdPresent hides the placeholder image, and
         // onAdDismissed or onAdFailed moves on.
         mWorker.loadAndShow(SPLASH_ID);
      } catch (Exception e) {
         e.printStackTrace();
         jump();
      }
   }

   // swallow the back key while the splash ad container is visible
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer.getVisibility() == View.VISIBLE) {
         return true;
      }
      // Other keys are handled by the default dispatch.
      return super.dispatchKeyEvent(event);
   }

   @Override
   protected void onDestroy() {
      // Exceptions from super.onDestroy or recycle are swallowed so teardown always completes.
      try {
         super.onDestroy();
         if (mWorker != null) {
            mWorker.recycle();
         }
      } catch (Exception e) {
      }
   }
}
