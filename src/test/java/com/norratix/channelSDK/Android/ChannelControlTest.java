/*
 * These tests drive ChannelControl against the game center stub, which logs each init, pay and
 * isPaid call under the tag MiCommplatform. By default the stub answers unpaid on the main looper;
 * after Billing.install the answers arrive without idle(). billingAsked reads the logged pay and
 * isPaid calls back. Setup registers two products and a listener that appends every callback to
 * heard, so each test can compare the exact order of results. The cases cover purchases, the
 * App.isPaying flag, the "_last_pay" preferences, checkPay, the exit dialog and toasts from other
 * threads.
 */
package com.norratix.channelSDK.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cylaza.sdk.App;
import com.cylaza.sdk.AppTestBase;
import com.norratix.channelSDK.Common.IChannelControlListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ChannelControlTest extends AppTestBase {
    /**
     * Holds one line per listener callback, in the order they arrive, such as "success gems" or
     * "failed cancel".
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;
    private ChannelControl control;

    @Before
    public void startGameWithTwoProducts() {
        game = startGame();
        control = new ChannelControl(game, new IChannelControlListener() {
            @Override
            public void onPurchaseSuccess(String productId) {
                heard.add("success " + productId);
            }

            @Override
            public void onPurchaseFailed(String message) {
                heard.add("failed " + message);
            }

            @Override
            public void onResumePurchase(String productId) {
                heard.add("resume " + productId);
            }
        });
        control.GetProductInfos().add(control.ConstructProductInfo("zoo_pack_1_99", "Pack", "coins", "2"));
        // The price "1.99" is not a whole number, unlike "2". The test below depends on that.
        control.GetProductInfos().add(control.ConstructProductInfo("gems", "Gems", "gems", "1.99"));
    }

    private static List<String> billingAsked() {
        List<String> asked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MiCommplatform")) {
            // Skips the init lines, so only pay and isPaid requests are compared.
            if (!item.msg.startsWith("init")) {
                asked.add(item.msg);
            }
        }
        return asked;
    }

    @Test
    public void purchaseRenamesThePackPaysThroughTheBillingAndReportsItUnpaid() {
        assertSame(control.GetProductInfos().get(0), control.GetProductInfo("zoo_pack_1_99"));
        control.InitiatePurchase("zoo_pack_1_99");
        // Billing receives a fixed name in place of "Pack", and the price as the whole number 2.
        assertEquals(Collections.singletonList("pay zoo_pack_1_99 (超值礼包) 2"), billingAsked());
        // The flag is set and the product saved before any answer. The stub's unpaid answer only
        // arrives after idle(), which then clears the flag and reports "failed unpaid".
        assertTrue(App.isPaying);
        assertEquals("Pack", game.getSharedPreferences("_last_pay", 0).getString("productName", null));
        idle();
        assertFalse(App.isPaying);
        assertEquals(Collections.singletonList("failed unpaid"), heard);
    }

    @Test
    public void purchaseResultsAndPricesAndUnknownIds() {
        // An id with no product asks billing nothing and leaves the flag unset.
        control.InitiatePurchase("unknown");
        assertTrue(billingAsked().isEmpty());
        assertFalse(App.isPaying);

        try {
            control.InitiatePurchase("gems");
            fail("a price that is not a whole number starts no payment");
        } catch (NumberFormatException expected) {
            // The product id is already saved when the price fails to parse, but billing has not
            // yet been asked.
            assertEquals("gems", game.getSharedPreferences("_last_pay", 0).getString("productId", null));
        }
        assertTrue(billingAsked().isEmpty());

        Billing.install(new Billing(MiCommplatform.CODE_PAID));
        control.InitiatePurchase("zoo_pack_1_99");
        Billing.install(new Billing(MiCommplatform.CODE_CANCELED));
        control.InitiatePurchase("zoo_pack_1_99");
        // Each installed Billing answers right away: paid gives success, and cancelled gives
        // "failed cancel". The flag is clear after both.
        assertEquals(Arrays.asList("success zoo_pack_1_99", "failed cancel"), heard);
        assertFalse(App.isPaying);
    }

    @Test
    public void checkPayResumesTheLastSavedProductOnlyWhenPaid() {
        // With nothing saved, checkPay asks billing nothing.
        control.checkPay();
        idle();
        assertTrue(billingAsked().isEmpty());

        control.InitiatePurchase("zoo_pack_1_99");
        idle();
        control.checkPay();
        idle();
        // Index 1, because index 0 is the earlier pay request. The unpaid answer to this query
        // adds nothing to heard; "failed unpaid" comes from the purchase.
        assertEquals("is paid zoo_pack_1_99", billingAsked().get(1));
        Billing.install(new Billing(MiCommplatform.CODE_PAID));
        control.checkPay();
        assertEquals(Arrays.asList("failed unpaid", "resume zoo_pack_1_99"), heard);
    }

    @Test
    public void exitAsksToConfirmAndEndsTheProcessOnlyWhenConfirmed() {
        SecurityManager before = System.getSecurityManager();
        final List<Integer> exits = new ArrayList<>();
        // Every permission check passes except exit. checkExit records the status and throws, so
        // System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
        try {
            control.OnExit();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The negative button closes the dialog, and no exit follows even a second later.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idleFor(1000);
            assertFalse(dialog.isShowing());
            assertTrue(exits.isEmpty());

            control.OnExit();
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The exit is expected 800 ms after the confirmation: nothing at 799 ms, then exit(0)
            // on the next millisecond.
            idleFor(799);
            assertTrue(exits.isEmpty());
            try {
                idleFor(1);
            } catch (SecurityException expected) {
            }
            assertEquals(Collections.singletonList(0), exits);
        } finally {
            // Restored even when an assertion fails, so the replacement manager cannot affect
            // later tests.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void tipsShowAToastFromAnyThread() throws Exception {
        Thread gameThread = new Thread(new Runnable() {
            @Override
            public void run() {
                control.ShowTips("Hello");
            }
        });
        gameThread.start();
        gameThread.join();
        // No toast exists until the main looper runs, so ShowTips must hand the toast to the main
        // thread rather than show it on the caller's thread.
        assertNull(ShadowToast.getLatestToast());
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }
}
