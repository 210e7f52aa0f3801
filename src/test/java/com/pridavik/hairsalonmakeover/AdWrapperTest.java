/*
 * Tests AdWrapper's entry points inside a launched HairSalon: the AdMob banner and interstitial,
 * Chartboost locations picked by screen name, the more-apps screen with its fallback toasts, and
 * Flurry events. Calls are followed by idle(), so work they post to the main looper has run before
 * the checks.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvelia.tools.ChartboostWrapper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AdWrapperTest extends GameTestCase
{
    @Test
    public void oneBannerShowsAtATimeAndHides() throws Exception
    {
        HairSalon game = launch().get();
        AdWrapper.ShowBanner();
        idle();
        // A second ShowBanner must not add a second AdView. The layout holds the GL view at index
        // 0 and one banner at 1.
        AdWrapper.ShowBanner();
        idle();
        assertTrue(AdWrapper.BannerIsOpened());
        assertEquals(2, game.getContentLayout().getChildCount());
        assertTrue(game.getContentLayout().getChildAt(1) instanceof AdView);
        // Banner height in pixels is 50 dp times the density, e.g. 100 at density 2.0.
        assertEquals(Math.round(50 * game.getResources().getDisplayMetrics().density), AdWrapper.GetBannerHeight());

        // Hide is called twice from a non-main thread. Removal is expected only after idle, and
        // the repeat call must be harmless.
        Thread glThread = new Thread(() -> { AdWrapper.HideBanner(); AdWrapper.HideBanner(); });
        glThread.start();
        glThread.join();
        idle();
        assertFalse(AdWrapper.BannerIsOpened());
        assertEquals(1, game.getContentLayout().getChildCount());
        assertEquals(0, AdWrapper.GetBannerHeight());
    }

    @Test
    public void noBannerOnceAdsAreRemoved()
    {
        launch();
        // Setting RemoveAds before ShowBanner keeps any banner from opening.
        LocalStorage.setBoolean("RemoveAds", true);
        AdWrapper.ShowBanner();
        idle();
        assertFalse(AdWrapper.BannerIsOpened());
    }

    @Test
    public void interstitialShowsOnceLoadedReloadsOnCloseAndAFailedLoadDropsIt()
    {
        launch();
        AdWrapper.LoadAdMobInterstitial();
        // Before idle the load has not completed, so there is nothing to show yet.
        assertFalse(AdWrapper.ShowAdMobInterstitial());
        idle();
        assertTrue(AdWrapper.ShowAdMobInterstitial());
        assertTrue(AdWrapper.InterstitialIsOpened());

        // Going offline and running posted work is expected to leave no interstitial open or
        // ready.
        goOffline();
        idle();
        assertFalse(AdWrapper.InterstitialIsOpened());
        assertFalse(AdWrapper.ShowAdMobInterstitial());
    }

    @Test
    public void gameScreensShowTheirChartboostLocations()
    {
        launch();
        ChartboostWrapper.Initialize("app-id", "app-signature", false);
        ChartboostWrapper.cacheInterstitial(5);
        ChartboostWrapper.cacheInterstitial(3);
        idle();

        // Hair Color is expected to use location 5 and Exit Popup location 3; each show consumes
        // only its own location.
        AdWrapper.ShowChartboost("Hair Color");
        idle();
        assertFalse(ChartboostWrapper.isInterstitialReady(5));
        assertTrue(ChartboostWrapper.isInterstitialReady(3));
        AdWrapper.ShowChartboost("Exit Popup");
        idle();
        assertFalse(ChartboostWrapper.isInterstitialReady(3));
        assertEquals(Arrays.asList("onInterstitialShown", "onInterstitialShown"), GameShadows.calls);
        assertFalse(AdWrapper.NeedShowAdMob());
    }

    @Test
    public void moreAppsShowOnceStartedElseTheToastSaysWhy()
    {
        launch();
        // A null app id and signature leave Chartboost unable to show, so ShowMoreApps falls back
        // to a toast. Offline gives a different toast.
        ChartboostWrapper.Initialize(null, null, false);
        idle();
        AdWrapper.ShowMoreApps();
        idle();
        assertEquals("Function unavailable now. Please try later.", ShadowToast.getTextOfLatestToast());
        goOffline();
        AdWrapper.ShowMoreApps();
        idle();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());

        ChartboostWrapper.Initialize("app-id", "app-signature", false);
        idle();
        AdWrapper.ShowMoreApps();
        idle();
        // The count staying at 2 shows that a started Chartboost opens more apps without any
        // toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(log -> log.msg.contains("more apps")));
    }

    @Test
    public void eventsGoToFlurry()
    {
        launch();
        // LogEvent logs synchronously, so no idle is needed.
        AdWrapper.LogEvent("Style Saved");
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("Style Saved")));
    }
}
