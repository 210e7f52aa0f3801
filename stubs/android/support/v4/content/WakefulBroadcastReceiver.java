/*
 * Stand-in for the Android support library's WakefulBroadcastReceiver, which no registry here serves.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;

/**
 * Empty here, with no startWakefulService or completeWakefulIntent like the support library's
 * class.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver
{
}
