package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertSame;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app under Robolectric, its Android host: mvn -B test -Dtest=StartHairSalon */
public class StartHairSalon extends GameTestCase
{
    @Test
    public void start()
    {
        // Prints Android log lines, the stubs' included, to the console.
        ShadowLog.stream = System.out;
        HairSalon game = launch(new PlayStoreBillingService(RuntimeEnvironment.getApplication())).get();
        assertSame(game, HairSalon.getInstance());
    }
}
