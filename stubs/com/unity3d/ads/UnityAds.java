/*
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt): initializing makes the service's
 * default placements "video" and "rewardedVideo" ready; showing a ready one plays it to the end.
 * The listener hears of each step on the main looper. No ad server is asked.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class UnityAds
{
    public enum FinishState
    {
        ERROR, SKIPPED, COMPLETED
    }

    /**
     * Only one of the real SDK's error values.
     */
    public enum UnityAdsError
    {
        NOT_INITIALIZED
    }

    private static final Set<String> readyPlacements = new HashSet<String>();
    private static IUnityAdsListener listener;

    private static void post(Runnable runnable)
    {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode)
    {
        listener = unityAdsListener;
        // These placement names are fixed, and gameId and testMode are ignored, unlike the real
        // SDK.
        for (final String placementId : Arrays.asList("video", "rewardedVideo"))
        {
            readyPlacements.add(placementId);
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    public static boolean isReady(String placementId)
    {
        return readyPlacements.contains(placementId);
    }

    public static boolean isReady()
    {
        return !readyPlacements.isEmpty();
    }

    public static void show(Activity activity, final String placementId)
    {
        final boolean ready = readyPlacements.contains(placementId);
        post(new Runnable()
        {
            @Override
            public void run()
            {
                if (listener == null)
                    return;
                if (ready)
                    listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, ready ? FinishState.COMPLETED : FinishState.ERROR);
            }
        });
    }
}
