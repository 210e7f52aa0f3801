package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

public class PurchasesTest extends GameTestCase
{
    /** The game's part: it reaches these private methods through JNI. */
    private static void gameCalls(String method, Object... args) throws Exception
    {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = PurchasesManagerImplementation.class.getDeclaredMethod(method, types);
        m.setAccessible(true);
        m.invoke(null, args);
    }

    @Test
    public void buyingAnOwnedItemReportsItAndShowsTheToast() throws Exception
    {
        launch();
        store.own("com.pridavik.hairsalonmakeover.unlock.all");
        gameCalls("makePurchase", "com.pridavik.hairsalonmakeover.unlock.all");

        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Item is already owned", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        await(() -> !GameShadows.calls.isEmpty());
        assertEquals(Arrays.asList("notifyAboutPurchase com.pridavik.hairsalonmakeover.unlock.all"), GameShadows.calls);
    }
}
