/*
 * Stand-in for the Chartboost SDK's delegate: every callback is empty until overridden.
 */
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Lacks callbacks the SDK's delegate has, such as didCacheInterstitial.
 */
public abstract class ChartboostDelegate
{
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
    {
    }

    public void didDismissInterstitial(String location)
    {
    }

    public void didDisplayInterstitial(String location)
    {
    }

    public void didDismissRewardedVideo(String location)
    {
    }

    public void didCompleteRewardedVideo(String location, int reward)
    {
    }

    public void willDisplayVideo(String location)
    {
    }

    public void didCacheRewardedVideo(String location)
    {
    }
}
