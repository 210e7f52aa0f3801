/*
 * Tests what a launch sets up: the GL view as the first content child, a one-time series of local
 * notification alarms, and a Flurry session that follows start and stop. It also covers back
 * handling with an open Chartboost interstitial and the billing unbind on destroy.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AppStartTest extends GameTestCase
{
    @Test
    public void firstStartSchedulesSevenNotificationsAndLaterStartsNone()
    {
        long now = ShadowSystem.currentTimeMillis();
        HairSalon game = launch().get();
        assertTrue(game.getContentLayout().getChildAt(0) instanceof Cocos2dxGLSurfaceView);

        ShadowAlarmManager alarms = shadowOf((AlarmManager)game.getSystemService(Context.ALARM_SERVICE));
        List<Long> days = new ArrayList<Long>();
        ShadowAlarmManager.ScheduledAlarm alarm;
        // getNextScheduledAlarm removes each alarm it returns, so the loop drains them all and
        // ends on null.
        while ((alarm = alarms.getNextScheduledAlarm()) != null)
        {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("com.pridavik.hairsalonmakeover.LOCAL_NOTIFICATION", intent.getAction());
            assertFalse(intent.getStringExtra("text").isEmpty());
            // Trigger time minus launch time, rounded to days: an alarm 172800000 ms after launch
            // counts as day 2.
            days.add(Math.round((alarm.getTriggerAtMs() - now) / 86400000.0));
        }
        // Sorted so the check does not depend on the order the alarms were set.
        Collections.sort(days);
        assertEquals(Arrays.asList(1L, 2L, 3L, 5L, 7L, 14L, 21L), days);

        // The first launch's alarms were all drained above, so any alarm now would come from this
        // second launch.
        launch();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void lifecycleOpensAndClosesTheFlurrySessionBackClosesAnInterstitialAndDestroyUnbindsBilling()
    {
        ActivityController<HairSalon> controller = launch();
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith("session started")));
        controller.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.startsWith("session ended")));
        controller.start().resume();

        // Opens the Quit interstitial directly through the SDK, so the first back press closes it
        // instead of finishing.
        Chartboost.cacheInterstitial("Quit");
        Chartboost.showInterstitial("Quit");
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());

        controller.destroy();
        // Destroy must unbind the billing service connection made at launch.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() > 0);
    }
}
