/*
 * Tests that firing a scheduled notification alarm posts a notification with the app's title, text
 * and icon, and that its tap intent opens SplashScreen.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends GameTestCase
{
    @Test
    public void aFiredAlarmPostsTheNotificationWhichOpensTheSplashScreen() throws Exception
    {
        HairSalon game = launch().get();
        // Takes the alarm at the head of the shadow's list without checking which day it is for.
        ShadowAlarmManager.ScheduledAlarm firstDay = shadowOf((AlarmManager)game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // send fires the alarm's PendingIntent, and idle delivers it; the notification is expected
        // under id 0.
        firstDay.operation.send();
        idle();

        Notification notification = shadowOf((NotificationManager)game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Hair Salon Makeover", shadowOf(notification).getContentTitle());
        assertEquals("Create a new Hair Style and share it with someone special. Play now!", shadowOf(notification).getContentText());
        assertEquals(R.drawable.notification, notification.getSmallIcon().getResId());
        // The tap intent targets SplashScreen, which forwards to HairSalon.
        assertEquals(SplashScreen.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
