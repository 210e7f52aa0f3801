/*
 * Reads and writes booleans and integers in the private preferences of the running AppActivity,
 * returning false or 0 for absent keys. Each setter commits synchronously, so the next get sees
 * the value. Every call depends on AppActivity.getInstance(), which is set only once that
 * activity's onCreate has run.
 */
package com.pridavik.hairsalonmakeover;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.cpp.AppActivity;

public class LocalStorage
{
    private static SharedPreferences preferences()
    {
        return AppActivity.getInstance().getPreferences(Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key)
    {
        return preferences().getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value)
    {
        preferences().edit().putBoolean(key, value).commit();
    }

    public static int getInteger(String key)
    {
        return preferences().getInt(key, 0);
    }

    public static void setInteger(String key, int value)
    {
        preferences().edit().putInt(key, value).commit();
    }
}
