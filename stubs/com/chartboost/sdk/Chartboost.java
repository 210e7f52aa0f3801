/*
 * Stand-in for the Chartboost ad SDK (an ad service, not rebuilt): caching marks a location as
 * holding an ad, showing uses it up, and the delegate hears of each step on the main looper. No ad
 * server is asked.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost
{
    private static final String TAG = "Chartboost";
    private static final Set<String> cachedInterstitials = new HashSet<String>();
    private static final Set<String> cachedRewardedVideos = new HashSet<String>();
    private static ChartboostDelegate delegate;
    private static String appId;
    private static boolean dataCollectionRestricted;
    private static Activity hostActivity;
    private static String shownInterstitial;

    private interface Call
    {
        void on(ChartboostDelegate delegate);
    }

    private static void tell(final Call call)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (delegate != null)
                    call.on(delegate);
            }
        });
    }

    public static void restrictDataCollection(Context context, boolean restricted)
    {
        dataCollectionRestricted = restricted;
    }

    public static void startWithAppId(Activity activity, String id, String signature)
    {
        appId = id;
        hostActivity = activity;
        Log.i(TAG, "started with " + id + (dataCollectionRestricted ? ", data collection restricted" : ""));
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate)
    {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity)
    {
        hostActivity = activity;
    }

    public static void onStart(Activity activity)
    {
        hostActivity = activity;
    }

    public static void onStop(Activity activity)
    {
    }

    public static void onDestroy(Activity activity)
    {
        if (hostActivity == activity)
            hostActivity = null;
    }

    public static boolean onBackPressed()
    {
        final String location = shownInterstitial;
        if (location == null)
            return false;
        shownInterstitial = null;
        tell(new Call()
        {
            public void on(ChartboostDelegate d) { d.didDismissInterstitial(location); }
        });
        return true;
    }

    public static void cacheInterstitial(String location)
    {
        // Marks the location cached at once with no delegate call; the SDK fetches from its server
        // and reports didCacheInterstitial.
        cachedInterstitials.add(location);
    }

    public static boolean hasInterstitial(String location)
    {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(final String location)
    {
        if (!cachedInterstitials.remove(location))
        {
            tell(new Call()
            {
                public void on(ChartboostDelegate d) { d.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND); }
            });
            return;
        }
        shownInterstitial = location;
        tell(new Call()
        {
            public void on(ChartboostDelegate d) { d.didDisplayInterstitial(location); }
        });
    }

    public static void cacheRewardedVideo(final String location)
    {
        cachedRewardedVideos.add(location);
        tell(new Call()
        {
            public void on(ChartboostDelegate d) { d.didCacheRewardedVideo(location); }
        });
    }

    public static boolean hasRewardedVideo(String location)
    {
        return cachedRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(final String location)
    {
        if (!cachedRewardedVideos.remove(location))
            return;
        tell(new Call()
        {
            public void on(ChartboostDelegate d)
            {
                d.willDisplayVideo(location);
                // The reward is fixed at 1; the SDK passes the amount configured for the location.
                d.didCompleteRewardedVideo(location, 1);
                d.didDismissRewardedVideo(location);
            }
        });
    }

    public static boolean hasMoreApps(String location)
    {
        // True once startWithAppId has run, whatever the location; the SDK reports whether a More
        // Apps page is cached there.
        return appId != null;
    }

    public static void showMoreApps(String location)
    {
        // Only logs; the SDK opens its More Apps page.
        Log.i(TAG, "showing more apps at " + location);
    }
}
