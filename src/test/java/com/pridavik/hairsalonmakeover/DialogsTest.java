/*
 * Tests the dialogs and toasts the game opens: a prompt whose positive button hands a callback id
 * to the game, the purchase offer, the rate popup's three choices, and plain toasts. Dialogs are
 * shown through the main looper, so press() idles, clicks a button on the latest alert dialog, and
 * idles again to run the click's work.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DialogsTest extends GameTestCase
{
    private static void press(int button)
    {
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void promptOkHandsTheCallbackToTheGameAndCancelDoesNot()
    {
        launch();
        PromptView.show("Delete this style?", "Delete", "Keep", 7);
        // Keep is the negative button and must not reach executeCallback.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(GameShadows.calls.isEmpty());

        PromptView.show("Delete this style?", "Delete", "Keep", 7);
        assertEquals("Delete this style?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Only the positive button passes the id, 7 here, to the game.
        assertEquals(Arrays.asList("executeCallback 7"), GameShadows.calls);
    }

    @Test
    public void purchaseOfferBuysEverythingOrTheCategory()
    {
        launch();
        PurchaseDialog.show("Hair Color", "com.pridavik.hairsalonmakeover.haircolor");
        // Positive buys the unlock-all product. The neutral button, labelled with the category,
        // buys the id passed to show.
        press(DialogInterface.BUTTON_POSITIVE);
        PurchaseDialog.show("Hair Color", "com.pridavik.hairsalonmakeover.haircolor");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unlock Hair Color", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        press(DialogInterface.BUTTON_NEUTRAL);

        assertEquals(Arrays.asList("makePurchase com.pridavik.hairsalonmakeover.unlock.all",
                "makePurchase com.pridavik.hairsalonmakeover.haircolor"), GameShadows.calls);
    }

    @Test
    public void ratePopupOpensTheMarketOrIsDisabledOrLeftForLater()
    {
        HairSalon game = launch().get();
        RatePopupImplementation.show();
        press(DialogInterface.BUTTON_NEGATIVE);
        // Later stores nothing and starts no activity.
        assertFalse(LocalStorage.getBoolean("AppRatingDisabled"));
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        RatePopupImplementation.show();
        press(DialogInterface.BUTTON_NEUTRAL);
        // Never disables rating without opening the market.
        assertTrue(LocalStorage.getBoolean("AppRatingDisabled"));
        assertEquals(null, shadowOf(game).getNextStartedActivity());

        // Reset so that what the next assertion sees is the positive button's own write.
        LocalStorage.setBoolean("AppRatingDisabled", false);
        RatePopupImplementation.show();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(LocalStorage.getBoolean("AppRatingDisabled"));
        // Rating opens the store page for the app's package.
        assertEquals("market://details?id=com.pridavik.hairsalonmakeover", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void messagesShowAsToasts()
    {
        launch();
        HairSalon.ShowToast("Style saved", Toast.LENGTH_LONG);
        idle();
        assertEquals("Style saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // showMessage also posts a toast, visible after idle.
        SharingController.showMessage("Shared!");
        idle();
        assertEquals("Shared!", ShadowToast.getTextOfLatestToast());
    }
}
