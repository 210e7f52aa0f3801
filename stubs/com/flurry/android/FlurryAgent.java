/*
 * Stand-in for the Flurry analytics SDK: keeps what it is given and writes it to the Android log;
 * no server.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent
{
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;
    private static String apiKey;
    private static boolean sessionOpen;

    public static void setLogEnabled(boolean enabled)
    {
        logEnabled = enabled;
    }

    public static void init(Context context, String key)
    {
        apiKey = key;
        Log.i(TAG, "init " + key + (logEnabled ? "" : " (SDK log off)"));
    }

    public static void onStartSession(Context context, String key)
    {
        apiKey = key;
        sessionOpen = true;
        Log.i(TAG, "session started for " + key);
    }

    public static void onEndSession(Context context)
    {
        sessionOpen = false;
        Log.i(TAG, "session ended for " + apiKey);
    }

    public static void logEvent(String eventName)
    {
        // Only logs, even after setLogEnabled(false); Flurry would queue the event for its
        // servers.
        Log.i(TAG, "event " + eventName + (sessionOpen ? "" : " (no session)"));
    }
}
