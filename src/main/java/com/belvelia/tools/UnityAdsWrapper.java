/*
 * Exposes Unity Ads to native code, passing placement ID strings straight through. Initialize
 * first commits the consent metadata, then initializes the SDK with one shared listener. That
 * listener forwards SDK events to the native callbacks directly, on whatever thread the SDK calls
 * it on.
 */
package com.belvelia.tools;

import com.pridavik.hairsalonmakeover.HairSalon;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

public class UnityAdsWrapper
{
    private static native void onVideoStarted();
    private static native void onVideoEnded();
    private static native void onVideoReady(String placementId);
    private static native void onVideoWatched(String placementId);

    public static boolean isReady(String placementId)
    {
        return UnityAds.isReady(placementId);
    }

    public static void show(String placementId)
    {
        // If the placement is not ready, show does nothing and no callback fires.
        if(UnityAds.isReady(placementId))
            UnityAds.show(HairSalon.getInstance(), placementId);
    }

    public static void Initialize(String appId, boolean GDPRRestricted)
    {
        final MetaData gdprMetaData = new MetaData(HairSalon.getInstance());
        // Consent is the inverse of GDPRRestricted: a restricted user is sent with consent false.
        // The metadata is committed before initialize is called.
        gdprMetaData.set("gdpr.consent", !GDPRRestricted);
        gdprMetaData.commit();

        // The last argument, false, turns test mode off.
        UnityAds.initialize(HairSalon.getInstance(), appId, myListener, false);
    }

    private static final UnityAdsListener myListener = new UnityAdsListener();

    private static class UnityAdsListener implements IUnityAdsListener
    {
        @Override
        public void onUnityAdsReady(String placementId)
        {
            onVideoReady(placementId);
        }

        @Override
        public void onUnityAdsStart(String zoneId)
        {
            onVideoStarted();
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result)
        {
            // onVideoEnded fires for every finish state, but onVideoWatched fires only for
            // COMPLETED, so a skipped or errored video earns nothing.
            onVideoEnded();

            if(result == UnityAds.FinishState.COMPLETED)
                onVideoWatched(placementId);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
        {

        }
    }
}
