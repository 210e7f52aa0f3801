/*
 * Replaces the static callback methods of six game classes with recorders, active in any test run
 * under GameTestCase's @Config. Each recorder appends the method name and its argument as one
 * entry to a shared list. Tests compare that list with an expected sequence, so entry text and
 * order are what they assert.
 */
package com.pridavik.hairsalonmakeover;

import com.belvelia.tools.ChartboostWrapper;
import com.belvelia.tools.UnityAdsWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** The C++ game's side of the native calls: each shadow writes down the call it was handed. */
public class GameShadows
{
    /**
     * Static, so it outlives each test; GameTestCase clears it before every test. Code on worker
     * threads also adds to it, which is why PurchasesTest polls it with await.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implements(PromptView.class)
    public static class Prompt
    {
        @Implementation
        protected static void executeCallback(int callback) { calls.add("executeCallback " + callback); }
    }

    /**
     * Shadows only PurchaseDialog.makePurchase. PurchasesManagerImplementation.makePurchase keeps
     * its real code, which PurchasesTest drives.
     */
    @Implements(PurchaseDialog.class)
    public static class Purchase
    {
        @Implementation
        protected static void makePurchase(String purchaseID) { calls.add("makePurchase " + purchaseID); }
    }

    /**
     * PurchasesTest expects one price entry per product before the final pulled entry.
     */
    @Implements(PurchasesManagerImplementation.class)
    public static class Purchases
    {
        @Implementation
        protected static void notifyAboutPurchase(String purchaseID) { calls.add("notifyAboutPurchase " + purchaseID); }

        @Implementation
        protected static void notifyPurchasePrice(String purchaseID, String price) { calls.add("notifyPurchasePrice " + purchaseID + " " + price); }

        @Implementation
        protected static void notifyPurchasePricesPulled() { calls.add("notifyPurchasePricesPulled"); }
    }

    @Implements(SharingController.class)
    public static class Sharing
    {
        @Implementation
        protected static void reportSharing() { calls.add("reportSharing"); }
    }

    /**
     * Chartboost callbacks carry int location ids, recorded as e.g. onVideoReady 2.
     */
    @Implements(ChartboostWrapper.class)
    public static class Chartboost
    {
        @Implementation
        protected static void onInterstitialShown() { calls.add("onInterstitialShown"); }

        @Implementation
        protected static void onInterstitialClosed() { calls.add("onInterstitialClosed"); }

        @Implementation
        protected static void onVideoStarted() { calls.add("onVideoStarted"); }

        @Implementation
        protected static void onVideoEnded() { calls.add("onVideoEnded"); }

        @Implementation
        protected static void onVideoReady(int locID) { calls.add("onVideoReady " + locID); }

        @Implementation
        protected static void onVideoWatched(int locID) { calls.add("onVideoWatched " + locID); }
    }

    /**
     * Unity Ads callbacks carry string placement ids. The started and ended entries read the same
     * as Chartboost's, so only the wrapper a test drove tells them apart.
     */
    @Implements(UnityAdsWrapper.class)
    public static class UnityAds
    {
        @Implementation
        protected static void onVideoStarted() { calls.add("onVideoStarted"); }

        @Implementation
        protected static void onVideoEnded() { calls.add("onVideoEnded"); }

        @Implementation
        protected static void onVideoReady(String placementId) { calls.add("onVideoReady " + placementId); }

        @Implementation
        protected static void onVideoWatched(String placementId) { calls.add("onVideoWatched " + placementId); }
    }
}
