/*
 * Base class for the app tests: it clears the recorded game calls before each test. launch
 * registers a PlayStoreBillingService as the billing service to bind, runs SplashScreen, and
 * builds HairSalon from the intent SplashScreen started. Helpers cut the network, install a
 * package, run the main looper's queue, and poll for work done on other threads.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.util.function.BooleanSupplier;

/** Starts the app as Android does, with the billing stand-in bound, and the game's natives seen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameShadows.Prompt.class, GameShadows.Purchase.class, GameShadows.Purchases.class,
        GameShadows.Sharing.class, GameShadows.Chartboost.class, GameShadows.UnityAds.class})
public abstract class GameTestCase
{
    // Only the no-argument launch sets this; a test that hands its own service to launch(store)
    // leaves it unset.
    protected PlayStoreBillingService store;

    @Before
    public void forgetCalls()
    {
        GameShadows.calls.clear();
    }

    /** The host's part: hands the store to the bind, then follows SplashScreen into HairSalon. */
    public static ActivityController<HairSalon> launch(PlayStoreBillingService store)
    {
        Application application = RuntimeEnvironment.getApplication();
        // A bind to this component, the Play Store package with this class name, gets back the
        // given service object.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", PlayStoreBillingService.class.getName()), store);
        // SplashScreen's onCreate starts HairSalon and finishes. HairSalon is then built from that
        // started intent and taken through setup.
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        ActivityController<HairSalon> game = Robolectric.buildActivity(HairSalon.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Runs startup work HairSalon posted to the main looper before the test sees it.
        idle();
        return game;
    }

    protected ActivityController<HairSalon> launch()
    {
        // A fresh service per launch, so owned and listed products don't carry over between
        // launches.
        store = new PlayStoreBillingService(RuntimeEnvironment.getApplication());
        return launch(store);
    }

    protected static void goOffline()
    {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager)RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing the networks and the active network info makes connectivity checks report
        // offline.
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(null);
    }

    /** Makes an app with this package installed on the device. */
    protected static void install(String packageName)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    protected static void idle()
    {
        // Runs only the tasks queued on the main looper now; work on other threads needs await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the game's worker threads, running what they post to the main looper. */
    protected static void await(BooleanSupplier done) throws InterruptedException
    {
        // Makes at most 500 rounds of a 10 ms sleep plus idle, about 5 s of sleeping, then fails
        // with "timed out" if done is still false.
        for (int i = 0; i < 500 && !done.getAsBoolean(); ++i)
        {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
