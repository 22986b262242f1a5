/*
 * The app's start under Robolectric, as Android runs it: the Application from the manifest, then
 * the launcher SplashActivity (the player grants the permission and closes the splash ad), then
 * the game activity. Then it plays the game scripts' part (Unity is not rebuilt): ad units 9, 5
 * and 1, a small product list, a purchase, checkPay, a tip and exit, which ends the process.
 * Run by `mvn -q test-compile exec:exec@start`; not a test.
 */
package com.miroria.mccqx.mi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylaza.sdk.SplashActivity;
import com.norratix.channelAds.ChannelAdsClient;
import com.norratix.channelAds.IChannelAdsListener;
import com.norratix.channelSDK.Android.ChannelControl;
import com.norratix.channelSDK.Common.IChannelControlListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Under this runner the manifest's Application is created before run() begins, so start-up logs
 * already exist at its first line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        say("app started: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Zero millis runs only tasks already due on the main looper, letting work posted at
        // start-up finish without advancing the clock.
        idle(0);
        // lastLog gives the last message under each tag, or "nothing" when none was logged.
        say("game center: " + lastLog("MiCommplatform") + "; push: " + lastLog("MiPushClient"));

        // setup() runs create, start and resume, during which the splash makes its permission
        // request.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Kept so the answer below reuses its request code and permission names.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        ImageView holder = splash.findViewById(splash.getResources().getIdentifier("splash_holder", "id", splash.getPackageName()));
        say("splash shows its layout, placeholder image shown: " + (holder.getDrawable() != null && holder.getVisibility() == View.VISIBLE));
        say("splash asks for " + Arrays.toString(request.requestedPermissions));
        // Granted before answering, so a later permission check agrees with the granted result
        // sent in the intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        say("player grants it");
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED});
        // The "@android:requestPermissions:" prefix makes the activity route this result to its
        // permission callback rather than onActivityResult.
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        idle(0);
        View splashAd = findAd(splash);
        say("splash ad shows: " + (splashAd != null));
        say("player closes the splash ad");
        // Throws NullPointerException here when no splash ad showed, which stops the run.
        splashAd.performClick();
        // Pops the intent the splash started, which names the game activity.
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("splash opens " + next.getComponent().getClassName() + " and finishes: " + splash.isFinishing());

        // The same intent is handed to the game activity, and gameClass loads the class it names.
        Activity game = Robolectric.buildActivity(gameClass(next), next).setup().get();
        idle(0);

        // Each unit gets its own client and a listener that prints events prefixed by the unit.
        for (String unit : new String[]{"9", "5", "1"}) {
            ChannelAdsClient ads = new ChannelAdsClient(game, new PrintingAdsListener(unit));
            say("game creates ad unit " + unit);
            ads.CreateChannelAds(unit);
            idle(0);
            say("unit " + unit + " is loaded: " + ads.IsLoaded());
            say("game shows unit " + unit);
            ads.ShowChannelAds();
            idle(0);
            View ad = findAd(game);
            if (ad != null && "9".equals(unit)) {
                // Two levels up from the placeholder is the view whose FrameLayout params carry
                // the banner's gravity.
                View banner = (View) ad.getParent().getParent();
                int gravity = ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity;
                // The mask keeps only the vertical bits, so BOTTOM combined with a horizontal
                // gravity still reads "bottom"; any other vertical value prints "top".
                say("banner shows at the " + ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? "bottom" : "top"));
            }
            // When no placeholder shows, nothing is clicked and only the note is printed.
            say("player closes the ad of unit " + unit + (ad != null ? "" : ": none shows"));
            if (ad != null) {
                ad.performClick();
            }
            idle(0);
        }

        ChannelControl control = new ChannelControl(game, new IChannelControlListener() {
            @Override
            public void onPurchaseSuccess(String productId) {
                say("  game hears: onPurchaseSuccess " + productId);
            }

            @Override
            public void onPurchaseFailed(String message) {
                say("  game hears: onPurchaseFailed " + message);
            }

            @Override
            public void onResumePurchase(String productId) {
                say("  game hears: onResumePurchase " + productId);
            }
        });
        // Products are added straight into the list GetProductInfos returns, so control keeps and
        // reuses that same list.
        control.GetProductInfos().add(control.ConstructProductInfo("zoo_pack_1_99", "Pack 1", "100 coins", "2"));
        control.GetProductInfos().add(control.ConstructProductInfo("zoo_pack_7_99", "Pack 7", "500 coins", "8"));
        say("game lists " + control.GetProductInfos().size() + " products; buys zoo_pack_1_99");
        control.InitiatePurchase("zoo_pack_1_99");
        // Read before idling, so this shows what the purchase call itself logged.
        say("  billing was asked: " + lastLog("MiCommplatform"));
        idle(0);
        say("game calls checkPay");
        control.checkPay();
        idle(0);
        say("  billing was asked: " + lastLog("MiCommplatform"));

        control.ShowTips("Welcome back!");
        idle(0);
        // Read after idling, so a toast posted to the main looper is already shown.
        say("tip shows: " + ShadowToast.getTextOfLatestToast());

        say("game calls OnExit");
        control.OnExit();
        idle(0);
        // The latest AlertDialog is the exit confirmation, built on the UI thread that idle just
        // ran.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        say("dialog asks: " + shadowOf(exit).getMessage() + "; player confirms, the app ends");
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of main-looper time lets delayed work after the confirmation run.
        idle(1000);
        // Printed only when the process is still alive after that second.
        say("the app did not end");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> gameClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ad placeholder that shows in the activity's window, or null. */
    private static View findAd(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive text containment, so any view whose text contains "ad" is
        // found.
        activity.getWindow().getDecorView().findViewsWithText(found, "AD", View.FIND_VIEWS_WITH_TEXT);
        // Takes the last match in traversal order.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? "nothing" : logs.get(logs.size() - 1).msg;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void say(String line) {
        System.out.println(line);
    }

    /**
     * Prints each ad event with its unit, so the output shows which unit heard it.
     */
    private static class PrintingAdsListener implements IChannelAdsListener {
        private final String unit;

        PrintingAdsListener(String unit) {
            this.unit = unit;
        }

        private void hear(String event) {
            say("  unit " + unit + " hears: " + event);
        }

        @Override public void onAdLoaded() { hear("onAdLoaded"); }
        @Override public void onAdFailedToLoad(String errorMessage) { hear("onAdFailedToLoad " + errorMessage); }
        @Override public void onAdOpening() { hear("onAdOpening"); }
        @Override public void onAdClick() { hear("onAdClick"); }
        @Override public void onAdStarted() { hear("onAdStarted"); }
        @Override public void onAdClosed() { hear("onAdClosed"); }
        @Override public void onAdLeftApplication() { hear("onAdLeftApplication"); }
        @Override public void onAdRewarded(String message) { hear("onAdRewarded \"" + message + "\""); }
        @Override public void onVideoCloseAfterComplete() { hear("onVideoCloseAfterComplete"); }
        @Override public void onNetError(String errorMessage) { hear("onNetError " + errorMessage); }
        @Override public void onFrequency() { hear("onFrequency"); }
    }
}
