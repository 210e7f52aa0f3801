/*
 * Tests the purchase manager against a PlayStoreBillingService bound at launch, covering buying,
 * price lookup, purchase reports with consumption, and restore. The manager does its store work on
 * other threads and posts the results. Tests therefore poll with await until the toast or the
 * recorded calls appear, then compare GameShadows.calls in order.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.billing.PlayStoreBillingService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class PurchasesTest extends GameTestCase
{
    /** The game's part: it reaches these private methods through JNI. */
    private static void gameCalls(String method, Object... args) throws Exception
    {
        // Every argument the game passes is a String, so the lookup uses that many String
        // parameters; with no arguments it finds a method taking none.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = PurchasesManagerImplementation.class.getDeclaredMethod(method, types);
        m.setAccessible(true);
        // The receiver is null because the methods are static.
        m.invoke(null, args);
    }

    @Test
    public void buyingAnOwnedItemReportsItAndShowsTheToast() throws Exception
    {
        launch();
        // With the item already owned, buying it is expected to show a long toast and report it as
        // purchased, both from another thread.
        store.own("com.pridavik.hairsalonmakeover.unlock.all");
        gameCalls("makePurchase", "com.pridavik.hairsalonmakeover.unlock.all");

        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Item is already owned", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        await(() -> !GameShadows.calls.isEmpty());
        assertEquals(Arrays.asList("notifyAboutPurchase com.pridavik.hairsalonmakeover.unlock.all"), GameShadows.calls);
    }

    private void pullPrices() throws Exception
    {
        // The pull counts as finished once the game is told notifyPurchasePricesPulled.
        PurchasesManagerImplementation.pullPurchasesPrice(new String[] {"com.pridavik.hairsalonmakeover.unlock.all", "com.pridavik.hairsalonmakeover.haircolor"});
        await(() -> GameShadows.calls.contains("notifyPurchasePricesPulled"));
    }

    @Test
    public void eachProductsPriceReachesTheGameThenPulled() throws Exception
    {
        launch();
        store.listProduct("com.pridavik.hairsalonmakeover.unlock.all", "$4.99");
        store.listProduct("com.pridavik.hairsalonmakeover.haircolor", "$0.99");
        pullPrices();
        // One price per requested product, in request order, then the pulled notice.
        assertEquals(Arrays.asList("notifyPurchasePrice com.pridavik.hairsalonmakeover.unlock.all $4.99",
                "notifyPurchasePrice com.pridavik.hairsalonmakeover.haircolor $0.99", "notifyPurchasePricesPulled"), GameShadows.calls);
    }

    @Test
    public void aStoreListThatDoesNotMatchGivesEveryProductNA() throws Exception
    {
        launch();
        // Only one of the two requested products is listed, and the test expects N/A for both, not
        // just the missing one.
        store.listProduct("com.pridavik.hairsalonmakeover.unlock.all", "$4.99");
        pullPrices();
        assertEquals(Arrays.asList("notifyPurchasePrice com.pridavik.hairsalonmakeover.unlock.all N/A",
                "notifyPurchasePrice com.pridavik.hairsalonmakeover.haircolor N/A", "notifyPurchasePricesPulled"), GameShadows.calls);
    }

    @Test
    public void aStoreErrorShowsTheToastAndTellsTheGameNothing() throws Exception
    {
        // This service's getSkuDetails always returns RESPONSE_CODE 6, which the test treats as a
        // store error. It is passed to launch(store), so the store field stays unset.
        launch(new PlayStoreBillingService(RuntimeEnvironment.getApplication())
        {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
            {
                Bundle error = new Bundle();
                error.putInt("RESPONSE_CODE", 6);
                return error;
            }
        });
        PurchasesManagerImplementation.pullPurchasesPrice(new String[] {"com.pridavik.hairsalonmakeover.unlock.all"});
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Unable to connect Play Store. Please check your Internet connection and try again later.", ShadowToast.getTextOfLatestToast());
        // The error ends the pull with no price or pulled report to the game.
        assertTrue(GameShadows.calls.isEmpty());
    }

    @Test
    public void buyingOpensThePurchaseScreenAndAResultThatDoesNotVerifyIsRejected() throws Exception
    {
        HairSalon game = launch().get();
        gameCalls("makePurchase", "com.pridavik.hairsalonmakeover.haircolor");
        // makePurchase launches the purchase screen through an IntentSender from another thread,
        // with request code 1001.
        await(() -> shadowOf(game).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest purchaseScreen = shadowOf(game).getLastIntentSenderRequest();
        assertEquals(1001, purchaseScreen.requestCode);

        // Purchase data naming the product, plus a signature the test expects not to verify, fed
        // back as a successful result for request 1001.
        Intent result = new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.pridavik.hairsalonmakeover.haircolor\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        game.onActivityResult(1001, Activity.RESULT_OK, result);
        idle();
        // A result that fails verification must not report a purchase.
        assertTrue(GameShadows.calls.isEmpty());
    }

    @Test
    public void aReportedPurchaseReachesTheGameThenOwnedItemsAreConsumed() throws Exception
    {
        launch();
        store.own("com.pridavik.hairsalonmakeover.haircolor");
        // The report reaches the game after idle. Consuming the owned item comes later, so the
        // test polls until the store owns nothing.
        PurchasesManagerImplementation.reportPurchase("com.pridavik.hairsalonmakeover.haircolor");
        idle();
        assertEquals(Arrays.asList("notifyAboutPurchase com.pridavik.hairsalonmakeover.haircolor"), GameShadows.calls);
        await(() -> owned().isEmpty());
    }

    private List<String> owned()
    {
        // Asks the service for the app's inapp purchases with no continuation token and returns
        // the owned product list.
        return store.getPurchases(3, "com.pridavik.hairsalonmakeover", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    @Test
    public void restoreReportsEachOwnedItemThenSaysSo() throws Exception
    {
        launch();
        store.own("com.pridavik.hairsalonmakeover.unlock.all");
        store.own("com.pridavik.hairsalonmakeover.haircolor");
        // Both owned items are expected to be reported in the order they were owned, followed by
        // the success toast.
        gameCalls("restorePurchases");
        await(() -> ShadowToast.shownToastCount() > 0 && GameShadows.calls.size() == 2);
        assertEquals("Purchases restored successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("notifyAboutPurchase com.pridavik.hairsalonmakeover.unlock.all",
                "notifyAboutPurchase com.pridavik.hairsalonmakeover.haircolor"), GameShadows.calls);
    }

    @Test
    public void restoreOfflineSaysSoAndReportsNothing() throws Exception
    {
        launch();
        store.own("com.pridavik.hairsalonmakeover.haircolor");
        // Offline, restore shows the no-connection toast and reports nothing, even with an owned
        // item.
        goOffline();
        gameCalls("restorePurchases");
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(GameShadows.calls.isEmpty());
    }
}
