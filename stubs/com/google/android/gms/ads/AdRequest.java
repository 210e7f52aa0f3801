/*
 * Stand-in for the AdMob SDK's ad request. Loading answers on the main looper: loaded when an ad
 * unit id is set and the device is online, else failed; no ad server is asked.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest
{
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest()
    {
    }

    void load(Context context, String adUnitId, final AdListener listener, final Runnable onLoaded)
    {
        NetworkInfo network = ((ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // These are the same codes as the real SDK; no-fill (3) never happens here.
        final int error = adUnitId == null || adUnitId.isEmpty() ? ERROR_CODE_INVALID_REQUEST
                : network == null || !network.isConnected() ? ERROR_CODE_NETWORK_ERROR : -1;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (error < 0 && onLoaded != null)
                    onLoaded.run();
                if (listener == null)
                    return;
                if (error < 0)
                    listener.onAdLoaded();
                else
                    listener.onAdFailedToLoad(error);
            }
        });
    }

    public static class Builder
    {
        /**
         * Ignored here, like the tag below.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean tag)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
