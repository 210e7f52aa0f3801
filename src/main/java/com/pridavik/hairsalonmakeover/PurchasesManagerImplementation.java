/*
 * Drives in-app purchases over the Play billing AIDL service at API version 3. onCreate binds the
 * service, and the connection stores it in the shared static billingService that every billing
 * call reads. A purchase starts in makePurchase under request code 1001, comes back through
 * onActivityResult, and after a signature check reportPurchase tells native code and then consumes
 * owned items. restorePurchases re-reports owned SKUs, and pullPurchasesPrice passes store prices
 * to native callbacks on the GL thread.
 */
package com.pridavik.hairsalonmakeover;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchasesManagerImplementation {

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; a call made while it is
     * null throws, and each caller's catch only prints the trace.
     */
    private static IInAppBillingService billingService;

    /**
     * Runs on a new thread because the binder calls block; on response code 0 it launches the
     * store's purchase screen under request code 1001, which onActivityResult matches.
     */
    private static void makePurchase(final String sku) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle buyIntentBundle = billingService.getBuyIntent(3, HairSalon.getInstance().getPackageName(), sku, "inapp", "");
                    if (buyIntentBundle.getInt("RESPONSE_CODE") == 0) {
                        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                        HairSalon.getInstance().startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);

                    } else if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
                        // Code 7 means already owned, so the sku is reported as bought without
                        // opening the purchase screen; any other code does nothing.
                        reportPurchase(sku);
                        HairSalon.ShowToast("Item is already owned", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private static native void notifyAboutPurchase(String purchaseID);

    /**
     * Notify runs before consume on the GL thread, so native code hears of the item before the
     * store-side consumption starts.
     */
    public static void reportPurchase(final String purchaseID) {
        HairSalon.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                notifyAboutPurchase(purchaseID);
                // consume acts on every owned in-app item, not only purchaseID, so after a report
                // nothing stays owned at the store for a later restore to find.
                consume();
            }
        });
    }

    /**
     * Consumes each owned purchase by its purchaseToken; a malformed JSON entry is skipped and the
     * loop goes on, while a billing exception ends the whole pass.
     */
    private static void consume() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle ownedItems = billingService.getPurchases(3, AppActivity.getInstance().getPackageName(), "inapp", null);
                    if (ownedItems.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String purchaseData = purchaseDataList.get(i);
                            try {
                                JSONObject json = new JSONObject(purchaseData);
                                String token = json.getString("purchaseToken");
                                billingService.consumePurchase(3, AppActivity.getInstance().getPackageName(), token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * With no connection it only toasts and returns; otherwise each owned SKU goes through
     * reportPurchase, which also consumes it.
     */
    private static void restorePurchases() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!HairSalon.isConnectedToInternet()) {
                    HairSalon.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HairSalon.getInstance(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                try {
                    Bundle ownedItems = billingService.getPurchases(3, HairSalon.getInstance().getPackageName(), "inapp", null);
                    if (ownedItems.getInt("RESPONSE_CODE") == 0) {
                        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        for (int i = 0; i < ownedSkus.size(); ++i) {
                            reportPurchase(ownedSkus.get(i));
                        }
                    }
                    // Shown whenever getPurchases returns without throwing, whatever its response
                    // code.
                    HairSalon.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HairSalon.getInstance(), "Purchases restored successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * A non-zero response only shows a toast and sends no price or completion notifications to
     * native code.
     */
    public static void pullPurchasesPrice(final String[] products) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> skuList = new ArrayList<String>();
                    Collections.addAll(skuList, products);
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetails = billingService.getSkuDetails(3, AppActivity.getInstance().getPackageName(), "inapp", query);
                    final ArrayList<String> purchases = new ArrayList<String>();
                    final ArrayList<String> prices = new ArrayList<String>();
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        Iterator<String> iterator = responseList.iterator();
                        while (iterator.hasNext()) {
                            String thisResponse = iterator.next();
                            JSONObject object = new JSONObject(thisResponse);
                            // optString gives "" for a missing field, so purchases and prices stay
                            // paired by index.
                            purchases.add(object.optString("productId"));
                            prices.add(object.optString("price"));
                        }
                        AppActivity.getInstance().runOnGLThread(new Runnable() {
                            public void run() {
                                // Prices pass only if the store returned one entry per requested
                                // ID, in the store's order and with its productId; for example, 3
                                // IDs asked with 2 details returned reports all 3 as "N/A".
                                if (purchases.size() == products.length) {
                                    for (int i = 0; i < purchases.size(); ++i) {
                                        PurchasesManagerImplementation.notifyPurchasePrice(purchases.get(i), prices.get(i));
                                    }
                                } else {
                                    for (String product : products) {
                                        PurchasesManagerImplementation.notifyPurchasePrice(product, "N/A");
                                    }
                                }
                                PurchasesManagerImplementation.notifyPurchasePricesPulled();
                            }
                        });
                    } else {
                        AppActivity.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AppActivity.getInstance(), "Unable to connect Play Store. Please check your Internet connection and try again later.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private static native void notifyPurchasePrice(String purchaseID, String price);

    private static native void notifyPurchasePricesPulled();

    /**
     * Binds by explicit package; billingService is set later in onServiceConnected, so calls made
     * right after this can still see null.
     */
    public static void onCreate() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        HairSalon.getInstance().bindService(intent, billingServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void onDestroy() {
        // Skips unbinding once onServiceDisconnected has cleared the field.
        if (billingService != null) {
            HairSalon.getInstance().unbindService(billingServiceConnection);
        }
    }

    public static void onResume() {

    }

    /**
     * Only RESULT_OK (-1) is processed, and the product is reported only if the signature over the
     * purchase JSON verifies against getRSAKey. A missing extra fails that check, and JSON without
     * productId is dropped silently.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            String RSAKey = getRSAKey();
            if (resultCode == -1) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (!verifyPurchase(RSAKey, purchaseData, dataSignature)) {
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    reportPurchase(jo.getString("productId"));
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Decodes the X.509 public key from Base64 and checks the Base64 signature as SHA1withRSA over
     * the UTF-8 bytes of signedData. Any null argument, or any exception while decoding, parsing
     * or verifying, yields false.
     */
    private static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (base64PublicKey == null || signedData == null || signature == null) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    private static String getRSAKey() {
        return "BASE64_RSA_KEY";
    }

    /**
     * Keeps billingService in step with the binding: it is set from the binder on connect and
     * cleared on disconnect.
     */
    private static ServiceConnection billingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }

    };
}
