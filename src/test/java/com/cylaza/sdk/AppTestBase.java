/*
 * Shared Robolectric base for the app's tests: before each test it resets the static fields of
 * Ads, App and ChannelAdsClient by reflection, drops SdkProxy's cached app info and installs a
 * plain MiCommplatform as the billing. The helpers start GameActivity, drive the main looper, look
 * up resources and ad placeholders, read and write private statics, and swap in a one-key fee
 * config. Billing answers every pay and isPaid at once with one fixed code, and AdEvents records
 * ad callbacks as strings for counting.
 */
package com.cylaza.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cylaza.sdk.utils.Config;
import com.myapp.sdkproxy.GameActivity;
import com.myapp.sdkproxy.SdkProxy;
import com.norratix.channelAds.ChannelAdsClient;
import com.norratix.channelAds.IChannelAdsListener;
import com.xiaomi.gamecenter.sdk.BillingListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts the app afresh; Robolectric keeps static fields across tests, so the app's own
 * static state is put back to its start first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetStaticState() throws Exception {
        // Only these three classes are reset; other classes keep their statics across tests.
        for (Class<?> type : new Class<?>[]{Ads.class, App.class, ChannelAdsClient.class}) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> kind = field.getType();
                // Non-static, final, String and int fields are left as they are.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || kind == String.class || kind == int.class) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Arrays and lists are emptied in place, so the same container objects stay
                // referenced.
                if (value instanceof Object[]) {
                    Arrays.fill((Object[]) value, null);
                } else if (value instanceof List) {
                    ((List<?>) value).clear();
                } else {
                    // Only boolean and long are handled among primitives (boolean to false, long
                    // to 0L); every other type is set to null.
                    field.set(null, kind == boolean.class ? false : kind == long.class ? (Object) 0L : null);
                }
            }
        }
        // With appInfo null, the next getAppInfo reads the asset again.
        setStatic(SdkProxy.class, "appInfo", null);
        // Puts a fresh plain MiCommplatform back, undoing any Billing an earlier test installed.
        Billing.install(new MiCommplatform());
    }

    /** Makes "config.ability.fee" hold fee instead of the asset's value. */
    protected static void useConfig(String fee) throws Exception {
        // The config holds only this key, so every other key reads null; useConfig("x") parses the
        // text "config.ability.fee=x".
        setStatic(SdkProxy.class, "appInfo", new Config("config.ability.fee=" + fee));
    }

    /**
     * setAccessible allows writing private fields, and null stands for no instance because the
     * field is static.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    protected static Activity startGame() {
        // setup() runs create, start and resume, so GameActivity has already called
        // SdkProxy.onCreate and init when idle runs.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return game;
    }

    protected static void idle() {
        // Runs every task already due without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static int id(String name, String type) {
        // 0 when the package has no resource of that name and type.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, type, RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The ad placeholders showing in the activity's window, oldest first. */
    protected static List<View> ads(Activity activity) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "AD", View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    /** The game center's billing giving every answer with code, at once. */
    public static class Billing extends MiCommplatform {
        private final int code;

        public Billing(int code) {
            this.code = code;
        }

        public static void install(MiCommplatform billing) {
            // Sets the inherited static field instance; resetStaticState calls this before every
            // test with a plain MiCommplatform.
            instance = billing;
        }

        @Override
        public void pay(Activity activity, String productId, String productName, int price, BillingListener listener) {
            // The answer arrives synchronously inside pay, so App.pay sets isPaying true and back
            // to false before returning; code 7 gives the message "code 7".
            listener.onBillingResult(code, "code " + code);
        }

        @Override
        public void isPaid(Activity activity, String productId, BillingListener listener) {
            listener.onBillingResult(code, "code " + code);
        }
    }

    /** Records the game's ad events as "event" or "event argument". */
    public static class AdEvents implements IChannelAdsListener {
        public final List<String> events = new ArrayList<>();

        /**
         * Compares whole strings, so events recorded with an argument match only when the argument
         * is included: after onAdRewarded("x") the list holds "onAdRewarded x" and
         * count("onAdRewarded") is 0.
         */
        public int count(String event) {
            int n = 0;
            for (String e : events) {
                n += e.equals(event) ? 1 : 0;
            }
            return n;
        }

        @Override public void onAdLoaded() { events.add("onAdLoaded"); }
        @Override public void onAdFailedToLoad(String errorMessage) { events.add("onAdFailedToLoad " + errorMessage); }
        @Override public void onAdOpening() { events.add("onAdOpening"); }
        @Override public void onAdClick() { events.add("onAdClick"); }
        @Override public void onAdStarted() { events.add("onAdStarted"); }
        @Override public void onAdClosed() { events.add("onAdClosed"); }
        @Override public void onAdLeftApplication() { events.add("onAdLeftApplication"); }
        @Override public void onAdRewarded(String message) { events.add("onAdRewarded " + message); }
        @Override public void onVideoCloseAfterComplete() { events.add("onVideoCloseAfterComplete"); }
        @Override public void onNetError(String errorMessage) { events.add("onNetError " + errorMessage); }
        @Override public void onFrequency() { events.add("onFrequency"); }
    }
}
