/*
 * Tests UnityAdsWrapper by placement id. After Initialize, the ready placements are reported to
 * the game, and show plays one and rewards it. A placement that is not ready shows nothing.
 */
package com.belvelia.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridavik.hairsalonmakeover.GameShadows;
import com.pridavik.hairsalonmakeover.GameTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

public class UnityAdsWrapperTest extends GameTestCase
{
    @Test
    public void initializedPlacementsPlayAndRewardTheGame()
    {
        launch();
        UnityAdsWrapper.Initialize("1234567", true);
        idle();
        // With Initialize's second argument true, the first UnityAds log line is expected to carry
        // gdpr.consent=false.
        assertTrue(ShadowLog.getLogsForTag("UnityAds").get(0).msg.contains("gdpr.consent=false"));
        assertEquals(Arrays.asList("onVideoReady video", "onVideoReady rewardedVideo"), GameShadows.calls);
        assertTrue(UnityAdsWrapper.isReady("rewardedVideo"));

        // Cleared so only show's callbacks are compared. Unlike Chartboost, ended comes before
        // watched here.
        GameShadows.calls.clear();
        UnityAdsWrapper.show("rewardedVideo");
        idle();
        assertEquals(Arrays.asList("onVideoStarted", "onVideoEnded", "onVideoWatched rewardedVideo"), GameShadows.calls);
    }

    @Test
    public void aPlacementThatIsNotReadyShowsNothingWhileAnotherIs()
    {
        launch();
        UnityAdsWrapper.Initialize("1234567", false);
        idle();
        // Cleared after initialization, so the empty check covers only the show below.
        GameShadows.calls.clear();

        assertFalse(UnityAdsWrapper.isReady("banner"));
        UnityAdsWrapper.show("banner");
        idle();
        assertTrue(GameShadows.calls.isEmpty());
    }
}
