/*
 * Stand-in for the Unity Ads SDK's metadata: keeps the values set and writes them to the Android
 * log on commit.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MetaData
{
    private final Map<String, Object> values = new HashMap<String, Object>();

    public MetaData(Context context)
    {
    }

    public void set(String key, Object value)
    {
        values.put(key, value);
    }

    public void commit()
    {
        // Only logs, unlike the real commit.
        Log.i("UnityAds", "metadata " + values);
    }
}
