/*
 * These tests drive ChannelAdsClient and the one-step Ads calls against the placeholder ad workers
 * under Robolectric. They check three things: the placeholder views that end up in the activity,
 * the event names each AdEvents records, and IsLoaded. The stub workers post every load, show and
 * callback to the main looper, so each client call is followed by idle() before anything is
 * checked, and idleFor(ms) steps past timed reloads and pauses. Some cases are reached by
 * rewriting static fields of Ads by name through setStatic, such as the banner position id, the
 * readiness flag and the last close or show times. App.isPaying is set and cleared by hand.
 */
package com.norratix.channelAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cylaza.sdk.Ads;
import com.cylaza.sdk.App;
import com.cylaza.sdk.AppTestBase;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.GameActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChannelAdsTest extends AppTestBase {

    /** The banner layout that holds the placeholder ad. */
    private static View bannerLayout(View ad) {
        // Fails the test unless the ad sits directly in the view with the ad_container id. It
        // returns that container's parent, the layout whose gravity and visibility the banner
        // tests check.
        assertEquals(id("ad_container", "id"), ((View) ad.getParent()).getId());
        return (View) ad.getParent().getParent();
    }

    private static int verticalGravity(View banner) {
        // The mask keeps only the vertical bits. For example, BOTTOM | CENTER_HORIZONTAL is 0x50 |
        // 0x01, and masked with 0x70 it gives 0x50, which is BOTTOM. A layout whose params are not
        // FrameLayout's fails with ClassCastException.
        return ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
    }

    @Test
    public void gameActivityReadsTheAdIdsAtStartAndRecyclesTheAdsWhenDestroyed() {
        // setup() takes the activity through create, start and resume, so the activity is live
        // before the client is built on it.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        ChannelAdsClient interstitial = new ChannelAdsClient(controller.get(), new AdEvents());
        interstitial.CreateChannelAds("2");
        idle();
        assertTrue(interstitial.IsLoaded());
        interstitial.ShowChannelAds();
        idle();
        assertEquals(1, ads(controller.get()).size());

        // No idle() runs between destroy() and the check, so the shown ad must be gone by the time
        // onDestroy returns.
        controller.destroy();
        assertTrue(ads(controller.get()).isEmpty());
    }

    @Test
    public void bannerLoadsShowsAtTheBottomHidesAndIsDestroyed() {
        Activity game = startGame();
        AdEvents events = new AdEvents();
        ChannelAdsClient banner = new ChannelAdsClient(game, events);
        banner.CreateChannelAds("9");
        idle();
        assertTrue(banner.IsLoaded());

        banner.ShowChannelAds();
        idle();
        View layout = bannerLayout(ads(game).get(0));
        assertEquals(Gravity.BOTTOM, verticalGravity(layout));
        // No click is performed here, yet the expected list ends with onAdClick, so showing the
        // banner alone is expected to record it.
        assertEquals(Arrays.asList("onAdLoaded", "onAdClick"), events.events);

        banner.HideChannelAds();
        idle();
        assertEquals(View.INVISIBLE, layout.getVisibility());
        banner.DestroyChannelAds();
        idle();
        assertTrue(ads(game).isEmpty());
    }

    @Test
    public void bannerShowLoadsAgainAfterALoadFailed() throws Exception {
        Activity game = startGame();
        AdEvents events = new AdEvents();
        ChannelAdsClient banner = new ChannelAdsClient(game, events);
        banner.CreateChannelAds("9");
        idle();
        // Keeps the real position id so it can be put back once the failed path has been seen.
        Object posId = getStatic(Ads.class, "mBannerAd_PosId");
        setStatic(Ads.class, "mBannerAd_PosId", "");
        banner.ShowChannelAds();
        idle();
        // The first failure is the load rejecting the blank id. The second comes from the show
        // finding nothing loaded, so Show is expected to try a load before showing.
        assertEquals(Arrays.asList("onAdFailedToLoad no position id", "onAdFailedToLoad no ad loaded"), events.events);
        setStatic(Ads.class, "mBannerAd_PosId", posId);
        // With the id restored, a further show is expected to load again and put the ad up, rather
        // than staying failed.
        banner.ShowChannelAds();
        idle();
        assertEquals(1, ads(game).size());
    }

    @Test
    public void bannerWaitsForTheSdkGoesOnTopByConfigAndPausesAMinuteAfterAClose() throws Exception {
        // The configured position value "false" is what the test expects to move the banner to the
        // top (checked below).
        useConfig("{\"mi\":{\"bannerad_posid\":\"banner\",\"bannerad_position\":\"false\"}}");
        Activity game = startGame();
        // With the SDK marked not ready, creation is expected to wait. After Ads.ready() the load
        // has still not happened at once, and it has happened within 1000 ms.
        setStatic(Ads.class, "isReady", false);
        ChannelAdsClient banner = new ChannelAdsClient(game, new AdEvents());
        banner.CreateChannelAds("9");
        Ads.ready();
        idle();
        assertFalse(banner.IsLoaded());
        idleFor(1000);
        assertTrue(banner.IsLoaded());

        banner.ShowChannelAds();
        idle();
        View ad = ads(game).get(0);
        assertEquals(Gravity.TOP, verticalGravity(bannerLayout(ad)));
        // The tap removes the placeholder. A show right after it is expected to put nothing up,
        // because the banner is paused after a close.
        ad.performClick();
        banner.ShowChannelAds();
        idle();
        assertTrue(ads(game).isEmpty());

        // Moving the last close time back 60,000 ms, one minute, is what lets the next show
        // through.
        setStatic(Ads.class, "lastBannerCloseTime", System.currentTimeMillis() - 60_000);
        banner.ShowChannelAds();
        idle();
        assertEquals(1, ads(game).size());
    }

    @Test
    public void rewardVideoPaysOutOnShowReloadsAfterCloseAndLoadsAgainWhenCreatedAfterADestroy() {
        Activity game = startGame();
        AdEvents events = new AdEvents();
        ChannelAdsClient reward = new ChannelAdsClient(game, events);
        reward.CreateChannelAds("5");
        idle();
        assertTrue(reward.IsLoaded());

        reward.ShowChannelAds();
        idle();
        ads(game).get(0).performClick();
        // The stub fires onVideoComplete as soon as the video presents, so the reward is expected
        // before the close. The trailing space in "onAdRewarded " is part of the expected event
        // text.
        assertEquals(Arrays.asList("onAdLoaded", "onAdRewarded ", "onAdClosed"), events.events);
        // After the close nothing is loaded. A reload is expected within 3000 ms without any
        // further call.
        assertFalse(reward.IsLoaded());
        idleFor(3000);
        assertTrue(reward.IsLoaded());

        // After a destroy, a show puts nothing up until CreateChannelAds is called again and loads
        // anew.
        reward.DestroyChannelAds();
        reward.ShowChannelAds();
        idle();
        assertTrue(ads(game).isEmpty());

        reward.CreateChannelAds("5");
        idle();
        reward.ShowChannelAds();
        idle();
        assertEquals(1, ads(game).size());
    }

    @Test
    public void rewardVideoPaysOncePerWorkerAndReloadsThirtySecondsAfterAFailure() {
        Activity game = startGame();
        AdEvents events = new AdEvents();
        ChannelAdsClient reward = new ChannelAdsClient(game, events);
        reward.CreateChannelAds("5");
        idle();
        // Recycling the reward worker behind the client's back clears its loaded state, so the
        // next show fails with "no ad loaded".
        Ads.destroyRewardVideoAd(game);
        idle();
        reward.ShowChannelAds();
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdFailedToLoad no ad loaded"), events.events);
        // The reload after a failure is expected at 30,000 ms: it has not happened at 29,000 ms
        // and has happened 1000 ms later.
        idleFor(29_000);
        assertEquals(1, events.count("onAdLoaded"));
        idleFor(1000);
        assertEquals(2, events.count("onAdLoaded"));

        reward.ShowChannelAds();
        idle();
        ads(game).get(0).performClick();
        // A second show on the same worker, before any reload time passes, must not pay a second
        // reward.
        reward.ShowChannelAds();
        idle();
        assertEquals(1, events.count("onAdRewarded "));
    }

    @Test
    public void interstitialIsSharedItsLoadsReachEveryUnitAndItsShowEventsTheShownUnitOnly() {
        Activity game = startGame();
        AdEvents one = new AdEvents();
        AdEvents three = new AdEvents();
        ChannelAdsClient first = new ChannelAdsClient(game, one);
        ChannelAdsClient third = new ChannelAdsClient(game, three);
        first.CreateChannelAds("1");
        // Both clients share one interstitial. Each records onAdLoaded, but only the shown
        // client's listener gets the click and close events.
        third.CreateChannelAds("3");
        idle();
        assertTrue(third.IsLoaded());

        third.ShowChannelAds();
        idle();
        View ad = ads(game).get(0);
        // The interstitial placeholder is added straight to the window's decor view, not to a
        // banner container.
        assertEquals(game.getWindow().getDecorView(), ad.getParent());
        ad.performClick();
        assertEquals(Arrays.asList("onAdLoaded"), one.events);
        assertEquals(Arrays.asList("onAdLoaded", "onAdClick", "onAdClosed"), three.events);
        // The close also leaves the client that did not show unloaded. Both are loaded again
        // within 3000 ms.
        assertFalse(first.IsLoaded());
        idleFor(3000);
        assertTrue(first.IsLoaded());
    }

    @Test
    public void interstitialIsHeldBackWhilePayingWhileAnAdShowsAndWithinTheInterval() throws Exception {
        Activity game = startGame();
        ChannelAdsClient interstitial = new ChannelAdsClient(game, new AdEvents());
        ChannelAdsClient reward = new ChannelAdsClient(game, new AdEvents());
        interstitial.CreateChannelAds("4");
        reward.CreateChannelAds("5");
        idle();

        // While a payment is flagged, an interstitial show puts nothing up. The flag is cleared by
        // hand before the next step.
        App.isPaying = true;
        interstitial.ShowChannelAds();
        idle();
        assertTrue(ads(game).isEmpty());
        App.isPaying = false;

        reward.ShowChannelAds();
        idle();
        // The reward video is still on screen, so the interstitial is held back and the only view
        // is the video. The click then closes the video.
        interstitial.ShowChannelAds();
        idle();
        assertEquals(1, ads(game).size());
        ads(game).get(0).performClick();

        interstitial.ShowChannelAds();
        idle();
        ads(game).get(0).performClick();
        // Waiting 3000 ms on the looper is not expected to free the next interstitial. Moving
        // lastInterstitialShowTime 3000 ms into the past is.
        idleFor(3000);
        interstitial.ShowChannelAds();
        idle();
        assertTrue(ads(game).isEmpty());
        setStatic(Ads.class, "lastInterstitialShowTime", System.currentTimeMillis() - 3000);
        interstitial.ShowChannelAds();
        idle();
        assertEquals(1, ads(game).size());
    }

    @Test
    public void oneStepCallsReplaceTheBannerAndShowAnInterstitialOnceLoaded() {
        Activity game = startGame();
        Ads.showBannerAd(game, AdPosition.BOTTOM);
        idle();
        View first = bannerLayout(ads(game).get(0));
        Ads.showBannerAd(game, AdPosition.BOTTOM);
        idle();
        // A second banner call does not reuse the first layout. It hides that layout as GONE and
        // adds a new visible one.
        assertEquals(View.GONE, first.getVisibility());
        View second = bannerLayout(ads(game).get(ads(game).size() - 1));
        assertNotSame(first, second);
        assertEquals(View.VISIBLE, second.getVisibility());

        // A single call is expected to load and show the interstitial, which lands on the decor
        // view.
        Ads.initInterstitialAd(game);
        idle();
        View interstitial = ads(game).get(ads(game).size() - 1);
        assertEquals(game.getWindow().getDecorView(), interstitial.getParent());
    }

    @Test
    public void oneStepInterstitialIsSkippedWhilePayingOrWhileAnAdShows() {
        Activity game = startGame();
        App.isPaying = true;
        Ads.initInterstitialAd(game);
        idle();
        assertTrue(ads(game).isEmpty());
        App.isPaying = false;

        Ads.initInterstitialAd(game);
        idle();
        // Calling again while the first interstitial is still up adds no second view.
        Ads.initInterstitialAd(game);
        idle();
        assertEquals(1, ads(game).size());
    }
}
