/*
 * Tests ChartboostWrapper against the Chartboost library running under Robolectric. Caching an
 * interstitial or rewarded video by numeric location id makes it ready, and showing it consumes
 * it. The wrapper's callbacks reach GameShadows.calls with the location id.
 */
package com.belvelia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridavik.hairsalonmakeover.GameShadows;
import com.pridavik.hairsalonmakeover.GameTestCase;
import com.pridavik.hairsalonmakeover.HairSalon;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class ChartboostWrapperTest extends GameTestCase
{
    @Test
    public void adsByLocationIdReachTheGameWithThatId()
    {
        HairSalon game = launch().get();
        ChartboostWrapper.Initialize("app-id", "app-signature", true);
        ChartboostWrapper.cacheInterstitial(1);
        idle();
        // With Initialize's third argument true, a Chartboost log message containing "restricted"
        // is expected.
        assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(log -> log.msg.contains("restricted")));
        assertTrue(ChartboostWrapper.isInterstitialReady(1));

        ChartboostWrapper.showInterstitial(1);
        idle();
        assertFalse(ChartboostWrapper.isInterstitialReady(1));
        // Back closes the shown interstitial, and location 1 is expected to be ready again
        // afterwards.
        game.onBackPressed();
        idle();
        assertTrue(ChartboostWrapper.isInterstitialReady(1));

        ChartboostWrapper.cacheRewardedVideo(2);
        idle();
        assertTrue(ChartboostWrapper.isRewardedVideoReady(2));
        ChartboostWrapper.showRewardedVideo(2);
        idle();
        assertFalse(ChartboostWrapper.isRewardedVideoReady(2));
        // The rewarded callbacks come as ready, started, watched with the id, then ended.
        assertEquals(Arrays.asList("onInterstitialShown", "onInterstitialClosed", "onVideoReady 2",
                "onVideoStarted", "onVideoWatched 2", "onVideoEnded"), GameShadows.calls);
    }

    @Test
    public void idsOutsideZeroToFiveStandForTheDefaultLocationAndUncachedAdsShowNothing()
    {
        launch();
        ChartboostWrapper.Initialize("app-id", "app-signature", false);
        // Location 9 is out of range, so readiness is checked at 0 and the callback reports 0.
        ChartboostWrapper.cacheRewardedVideo(9);
        idle();
        assertTrue(ChartboostWrapper.isRewardedVideoReady(0));

        // Location 4 was never cached, so neither show adds a call.
        ChartboostWrapper.showInterstitial(4);
        ChartboostWrapper.showRewardedVideo(4);
        idle();
        assertEquals(Arrays.asList("onVideoReady 0"), GameShadows.calls);
    }
}
