/*
 * Stand-in for the Play Store's billing service (a store, not rebuilt): it answers unpaid. It owns
 * nothing and lists no product until a test's own call adds one, and its purchase screen never pays.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub
{
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String> prices = new LinkedHashMap<String, String>();
    private final Map<String, String> ownedTokens = new LinkedHashMap<String, String>();

    public PlayStoreBillingService(Context context)
    {
        this.context = context;
    }

    /** For a test's own call: the store lists this product at this price. */
    public synchronized void listProduct(String sku, String price)
    {
        prices.put(sku, price);
    }

    /** For a test's own call: the user owns this product. */
    public synchronized void own(String sku)
    {
        ownedTokens.put(sku, "token-" + sku);
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
    {
        ArrayList<String> details = new ArrayList<String>();
        // Each entry holds only productId and price, and type is ignored; the Play service's
        // entries also carry fields such as title, description and type.
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST"))
            if (prices.containsKey(sku))
                details.add(json("productId", sku, "price", prices.get(sku)));
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
    {
        if (ownedTokens.containsKey(sku))
            return response(RESULT_ITEM_ALREADY_OWNED);
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        Bundle result = response(RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
    {
        ArrayList<String> skus = new ArrayList<String>(ownedTokens.keySet());
        ArrayList<String> data = new ArrayList<String>();
        for (String sku : skus)
            data.add(json("productId", sku, "purchaseToken", ownedTokens.get(sku)));
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        // No INAPP_DATA_SIGNATURE_LIST is added and each entry holds only productId and
        // purchaseToken, whereas the Play service also returns signatures and fields such as
        // purchaseTime.
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return result;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken)
    {
        return ownedTokens.values().remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String json(String key1, String value1, String key2, String value2)
    {
        try
        {
            return new JSONObject().put(key1, value1).put(key2, value2).toString();
        }
        catch (JSONException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
