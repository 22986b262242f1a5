/*
 * Tests the app's start and its splash screen under Robolectric. At start the Application logs the
 * game center's init and one push registration, and Ads becomes ready only after the main looper
 * runs. Push registration repeats on reInitPush but not in a process named with the ":push"
 * suffix. The splash tests answer the permission request by hand and check when the splash ad
 * shows, that back is consumed while it shows, and that closing the ad opens GameActivity. Two fee
 * configs, one without a splash id and one without an app id, send the splash straight to the
 * game.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.myapp.sdkproxy.GameActivity;
import com.myapp.sdkproxy.SdkApplication;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class StartAndSplashTest extends AppTestBase {

    @Test
    public void appStartStartsServicesAndRegistersPushInTheMainProcessOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SdkApplication);
        // The first MiCommplatform log line is the init message, compared as a literal string.
        assertEquals("init app 2882303761500000001", ShadowLog.getLogsForTag("MiCommplatform").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("MiPushClient").size());
        // Still false before the main looper runs, since becoming ready is posted work.
        assertFalse((Boolean) getStatic(Ads.class, "isReady"));
        idle();
        assertTrue((Boolean) getStatic(Ads.class, "isReady"));

        // reInitPush registers again, so the count rises from 1 to 2.
        SdkClient.reInitPush(app);
        assertEquals(2, ShadowLog.getLogsForTag("MiPushClient").size());

        // Reports this pid under the name package + ":push", so the onCreate below sees that
        // process and the count stays at 2.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":push", Process.myPid(), null)));
        new SdkClient().onCreate(app);
        assertEquals(2, ShadowLog.getLogsForTag("MiPushClient").size());
    }

    @Test
    public void splashAsksUntilGrantedShowsTheAdAndOpensTheGameWhenItCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // With the rationale flag set the system would still ask, so the denial makes the splash
        // ask again (a new request object) and show no ad.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        answer(splash, request.requestCode, PackageManager.PERMISSION_DENIED);
        idle();
        assertNotSame(request, shadowOf(splash).getLastRequestedPermission());
        assertTrue(ads(splash).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Answers the newest request, not the first one, with a grant.
        answer(splash, shadowOf(splash).getLastRequestedPermission().requestCode, PackageManager.PERMISSION_GRANTED);
        idle();
        View ad = ads(splash).get(0);
        // The ad sits inside layout_splash_container, while the placeholder image splash_holder is
        // hidden.
        assertEquals(id("layout_splash_container", "id"), ((ViewGroup) ad.getParent()).getId());
        assertEquals(View.INVISIBLE, splash.findViewById(id("splash_holder", "id")).getVisibility());
        // Back returns true while the ad shows, and the splash neither finishes nor opens the
        // game.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        assertFalse(GameActivity.class.getName().equals(lastStarted(splash)));

        // Closing the ad opens the game and finishes the splash.
        ad.performClick();
        assertEquals(GameActivity.class.getName(), lastStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStartsTheSdkAndOpensTheGameOnceTheSystemNoLongerAsks() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // The rationale flag keeps its default false, so the denial is final: no new request is
        // made, yet the ad still shows and closing it opens the game.
        answer(splash, request.requestCode, PackageManager.PERMISSION_DENIED);
        idle();
        assertSame(request, shadowOf(splash).getLastRequestedPermission());
        ads(splash).get(0).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The system's answer to the splash's permission request, as the player gave it. */
    private static void answer(SplashActivity splash, int requestCode, int result) {
        // The single name and result mirror the one permission the splash asks for.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(splash).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    /** The class name of the last activity that activity started. */
    private static String lastStarted(Activity activity) {
        String last = null;
        // Drains every intent the activity started and keeps the last; an intent without a
        // component reports its action instead.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
        }
        return last;
    }

    @Test
    public void splashGoesStraightToTheGameWithoutASplashIdOrWhenTheSdkFails() throws Exception {
        // Granted before the splash starts, so no permission answer is needed in the loop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The first config has an app id but no splash_posid, the second a splash_posid but no
        // appid; in both, no ad shows and the game opens at once.
        for (String fee : new String[]{"{\"mi\":{\"appid\":\"app\"}}", "{\"mi\":{\"splash_posid\":\"splash\"}}"}) {
            useConfig(fee);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle();
            assertTrue(ads(splash).isEmpty());
            assertEquals(GameActivity.class.getName(), lastStarted(splash));
            assertTrue(splash.isFinishing());
        }
    }
}
