/*
 * Stand-in for a Google Analytics tracker: keeps its tracking id and writes it to the Android log.
 */
package com.google.android.gms.analytics;

import android.util.Log;

/**
 * There are no send or set methods, unlike the real tracker.
 */
public class Tracker
{
    private final String trackingId;

    Tracker(String trackingId)
    {
        this.trackingId = trackingId;
        Log.i("GoogleAnalytics", "tracker " + trackingId);
    }
}
