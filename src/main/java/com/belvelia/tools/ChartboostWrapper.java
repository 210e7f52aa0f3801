/*
 * Connects native game code to the Chartboost SDK for interstitials and rewarded videos. Native
 * callers pass integer location IDs, which locID2Constant turns into Chartboost location names.
 * Show and cache requests are posted to the UI thread. Initialize installs the delegate, which
 * posts each SDK event to the GL thread and forwards it to a native callback, turning names back
 * into IDs with Constant2locID. Until Initialize has run, no delegate is set, so no events reach
 * native code.
 */
package com.belvelia.tools;

import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.cocos2dx.cpp.AppActivity;

public class ChartboostWrapper
{
    /**
     * These callbacks are implemented in native code, and the delegate below only ever calls them
     * from runnables posted to the GL thread.
     */
    static private native void onInterstitialShown();
    static private native void onInterstitialClosed();

    static private native void onVideoStarted();
    static private native void onVideoEnded();
    /**
     * Both callbacks get the numeric location ID rebuilt from the location name, so a name outside
     * the known set arrives as 0.
     */
    static private native void onVideoReady(int locID);
    static private native void onVideoWatched(int locID);

    /**
     * This runs on the caller's thread and is not posted to the UI thread.
     */
    static public boolean isRewardedVideoReady(int locID)
    {
        return Chartboost.hasRewardedVideo(locID2Constant(locID));
    }
    
    static public void showRewardedVideo(int locID)
    {
        final String locIDConstant = locID2Constant(locID);
        // Readiness is checked on the caller's thread before the show is posted. If nothing is
        // cached, the call does nothing and no callback fires.
        if(Chartboost.hasRewardedVideo(locIDConstant))
        {
            AppActivity.getInstance().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Chartboost.showRewardedVideo(locIDConstant);
                }
            });
        }
    }

    /**
     * Caching finishes asynchronously. For rewarded videos, didCacheRewardedVideo then reports
     * readiness to native code through onVideoReady.
     */
    static public void cacheRewardedVideo(int locID)
    {
        final String locIDConstant = locID2Constant(locID);
        AppActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Chartboost.cacheRewardedVideo(locIDConstant);
            }
        });
    }

    static public void showInterstitial(int locID)
    {
        final String locIDConstant = locID2Constant(locID);
        // If no interstitial is cached, nothing is posted and onInterstitialShown never fires.
        if(Chartboost.hasInterstitial(locIDConstant))
        {
            AppActivity.getInstance().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Chartboost.showInterstitial(locIDConstant);
                }
            });
        }
    }

    /**
     * Like isRewardedVideoReady, this checks on the caller's thread.
     */
    static public boolean isInterstitialReady(int locID)
    {
        return Chartboost.hasInterstitial(locID2Constant(locID));
    }

    static public void cacheInterstitial(int locID)
    {
        final String locIDConstant = locID2Constant(locID);
        AppActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Chartboost.cacheInterstitial(locIDConstant);
            }
        });
    }

    /**
     * Everything runs inside one UI-thread task. The data-collection flag is set before
     * startWithAppId, then the lifecycle calls onCreate and onStart are made by hand with the
     * activity instance. For later starts, HairSalon.onStart calls Chartboost.onStart again.
     */
    static public void Initialize(final String AppID, final String signature, final boolean GDPRRestricted)
    {
        AppActivity.getInstance().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Chartboost.restrictDataCollection(AppActivity.getInstance(), GDPRRestricted);
                Chartboost.startWithAppId(AppActivity.getInstance(), AppID, signature);
                Chartboost.onCreate(AppActivity.getInstance());
                Chartboost.setDelegate(new ChartboostDelegate()
                {
                    @Override
                    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
                    {
                        // A failed load is only logged. Native code gets no callback, so it should
                        // keep polling isInterstitialReady.
                        Log.i("Chartboost", "INTERSTITIAL REQUEST FAILED FOR LOCATION: " + location + ", ERROR: " + error.toString());
                    }

                    @Override
                    public void didDismissInterstitial(String location)
                    {
                        // The same location is cached again right after it is dismissed, so the
                        // next showInterstitial call for it can find an ad.
                        Chartboost.cacheInterstitial(location);
                        // Native callbacks are posted with runOnGLThread so the game code runs on
                        // its own rendering thread, not the UI thread.
                        AppActivity.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onInterstitialClosed();
                            }
                        });
                    }

                    @Override
                    public void didDisplayInterstitial(String location)
                    {
                        AppActivity.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onInterstitialShown();
                            }
                        });
                    }
                    
                    @Override
                    public void didDismissRewardedVideo(String location)
                    {
                        // A rewarded video that is dismissed always reports onVideoEnded, whether
                        // or not it was watched to the end. Completion is reported separately by
                        // didCompleteRewardedVideo.
                        AppActivity.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onVideoEnded();
                            }
                        });
                    }
                    
                    @Override
                    public void didCompleteRewardedVideo(final String location, int reward)
                    {
                        // The reward amount from the SDK is ignored; only the location ID reaches
                        // native code.
                        AppActivity.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onVideoWatched(Constant2locID(location));
                            }
                        });
                    }
                    
                    @Override
                    public void willDisplayVideo(String location)
                    {
                        // onVideoStarted fires from the SDK's willDisplayVideo event.
                        AppActivity.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onVideoStarted();
                            }
                        });
                    }
                    
                    @Override
                    public void didCacheRewardedVideo(final String location)
                    {
                        AppActivity.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onVideoReady(Constant2locID(location));
                            }
                        });
                    }
                });
                
                Chartboost.onStart(AppActivity.getInstance());
            }
        });
    }

    /**
     * Any unrecognised name falls back to 0, the same ID as "Default". For example, "Quit" gives
     * 3, while an unknown "Shop" gives 0.
     */
    private static int Constant2locID(String constant)
    {
        // Maps a Chartboost location name to the numeric ID used by native code
        if(constant.equals("Default"))
            return 0;
        if(constant.equals("Main Menu"))
            return 1;
        if(constant.equals("Level Start"))
            return 2;
        if(constant.equals("Quit"))
            return 3;
        if(constant.equals("Game Over"))
            return 4;
        if(constant.equals("Level Complete"))
            return 5;

        return 0;
    }

    /**
     * IDs outside 0 to 5 fall back to "Default". For example, 7 becomes "Default", and a callback
     * for it comes back to native code as 0.
     */
    static private String locID2Constant(int locID)
    {
        // Maps a numeric ID from native code to the Chartboost location name
        switch(locID)
        {
            case 0:
                return "Default";

            case 1:
                return "Main Menu";

            case 2:
                return "Level Start";

            case 3:
                return "Quit";

            case 4:
                return "Game Over";

            case 5:
                return "Level Complete";
        }

        return "Default";
    }
}
