/*
 * Stand-in for the AdMob SDK's banner view: a plain view that loads through AdRequest's stand-in.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context)
    {
        super(context);
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    public AdSize getAdSize()
    {
        return adSize;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        // With no ad unit id this reports failure code 1, where AdMob's AdView throws
        // IllegalStateException.
        request.load(getContext(), adUnitId, adListener, null);
    }

    public void destroy()
    {
        adListener = null;
    }
}
