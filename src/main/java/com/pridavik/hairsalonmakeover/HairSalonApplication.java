/*
 * Keeps one Google Analytics tracker per TrackerName for the app process and creates each one the
 * first time it is requested.
 */
package com.pridavik.hairsalonmakeover;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class HairSalonApplication extends Application
{
    public enum TrackerName
    {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized, so two threads asking for the same id cannot both create a tracker. The enum
     * constant's name becomes the tracker id.
     */
    public synchronized Tracker getTracker(TrackerName trackerId)
    {
        if (!mTrackers.containsKey(trackerId))
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));

        return mTrackers.get(trackerId);
    }
}
