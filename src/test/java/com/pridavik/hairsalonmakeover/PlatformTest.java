/*
 * Tests Platform's helpers: opening URLs and the store page, checking whether a URL can be opened,
 * device facts from the clock, screen, locale and network, and the loading overlay.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;

public class PlatformTest extends GameTestCase
{
    @Test
    public void linksOpenTheBrowserFacebookOnlyWhenInstalledAndTheMarketPage()
    {
        HairSalon game = launch().get();
        Platform.openURL("https://example.com/styles");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/styles", view.getDataString());

        // fb links can be opened only once the Facebook package is installed. An https link is
        // expected to report false even then.
        assertFalse(Platform.canOpenURL("fb://page/1"));
        install("com.facebook.katana");
        assertTrue(Platform.canOpenURL("fb://page/1"));
        assertFalse(Platform.canOpenURL("https://example.com"));

        Platform.rate();
        assertEquals("market://details?id=com.pridavik.hairsalonmakeover", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "de-rDE-w384dp-h512dp-xhdpi")
    public void deviceFactsComeFromTheClockScreenLocaleAndNetwork()
    {
        launch();
        // Seconds since the epoch: the shadow clock's milliseconds divided by 1000.
        assertEquals(ShadowSystem.currentTimeMillis() / 1000, Platform.unixTime());
        // Height in pixels: 512 dp at the xhdpi density of 2.0 gives 1024.
        assertEquals(1024, Platform.screenHeight());
        assertEquals("DE", Platform.getCountryAndroid());
        // Germany counts as EU; the en-rUS test below checks the opposite case.
        assertTrue(Platform.isEUUser());
        assertEquals("google", Platform.getPlatformCode());
        assertTrue(new File(Platform.tempFolder()).isDirectory());
        assertTrue(HairSalon.isConnectedToInternet());

        goOffline();
        assertFalse(HairSalon.isConnectedToInternet());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void aCountryOutsideTheEuIsNotEu()
    {
        launch();
        assertEquals("US", Platform.getCountryAndroid());
        assertFalse(Platform.isEUUser());
    }

    @Test
    public void loadingOverlayShowsUntilHiddenAndHideBeforeShowDoesNothing()
    {
        launch();
        // Hiding before any show must not create a dialog.
        Platform.hideLoading();
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        Platform.showLoading();
        idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());

        Platform.hideLoading();
        idle();
        assertFalse(loading.isShowing());

        // Two shows then one hide: every dialog shown must end up hidden, so a second show may not
        // leave an overlay behind.
        Platform.showLoading();
        Platform.showLoading();
        idle();
        Platform.hideLoading();
        idle();
        for (Dialog shown : ShadowDialog.getShownDialogs())
            assertFalse(shown.isShowing());
    }
}
