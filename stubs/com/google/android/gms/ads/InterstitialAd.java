/*
 * Stand-in for the AdMob SDK's interstitial: loads through AdRequest's stand-in; showing a loaded
 * ad opens it, then closes it on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        loaded = false;
        request.load(context, adUnitId, adListener, new Runnable()
        {
            @Override
            public void run()
            {
                loaded = true;
            }
        });
    }

    public void show()
    {
        if (!loaded)
            return;
        loaded = false;
        if (adListener == null)
            return;
        final AdListener listener = adListener;
        listener.onAdOpened();
        // Closes by itself on the next main-looper turn, where a real interstitial stays open
        // until the user dismisses it.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onAdClosed();
            }
        });
    }
}
