/*
 * Resolves resources by name at run time through the app's own package resources, for code that
 * holds names instead of R constants. Each method loads the Resources for the application's
 * package via PackageManager and calls getIdentifier with its resource type. A failure while
 * loading gives the method's empty result instead of an exception.
 */
package com.pridavik.hairsalonmakeover;

import android.content.Context;

public class Resources {

    /**
     * Returns null when resources can't be loaded or no string has this name;
     * getString("email_subject", ctx) yields that string's text.
     */
    public static String getString(String name, Context context) {
        String pkg = null;
        android.content.res.Resources res = null;
        try {
            pkg = context.getApplicationContext().getPackageName();
            res = context.getApplicationContext().getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception E) {
            res = null;
        }
        if (res == null) {
            return null;
        }
        // getIdentifier signals "not found" with id 0, which is why 0 maps to null here.
        int id = res.getIdentifier(name, "string", pkg);
        if (id == 0) {
            return null;
        } else {
            return res.getString(id);
        }
    }

    /**
     * Returns 0 both on load failure and when no layout has this name, so callers cannot tell the
     * two apart; getXML and getDrawable follow the same rule for their types.
     */
    public static int getLayout(String name, Context context) {
        String pkg = null;
        android.content.res.Resources res = null;
        try {
            pkg = context.getApplicationContext().getPackageName();
            res = context.getApplicationContext().getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception E) {
            res = null;
        }
        if (res == null) {
            return 0;
        }
        return res.getIdentifier(name, "layout", pkg);
    }

    public static int getXML(String name, Context context) {
        String pkg = null;
        android.content.res.Resources res = null;
        try {
            pkg = context.getApplicationContext().getPackageName();
            res = context.getApplicationContext().getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception E) {
            res = null;
        }
        if (res == null) {
            return 0;
        }
        return res.getIdentifier(name, "xml", pkg);
    }

    public static int getDrawable(String name, Context context) {
        String pkg = null;
        android.content.res.Resources res = null;
        try {
            pkg = context.getApplicationContext().getPackageName();
            res = context.getApplicationContext().getPackageManager().getResourcesForApplication(pkg);
        } catch (Exception E) {
            res = null;
        }
        if (res == null) {
            return 0;
        }
        return res.getIdentifier(name, "drawable", pkg);
    }

}
