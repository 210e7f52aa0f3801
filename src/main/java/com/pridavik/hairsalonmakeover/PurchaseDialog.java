/*
 * Offers the full-version upgrade in a dialog posted to the UI thread, with three choices. The
 * positive button buys the fixed unlock-all product, the neutral button buys the single product
 * given by purchaseID, and "Not Now" just closes. Either purchase is forwarded to native
 * makePurchase on the GL thread, so the click handler never calls native code from the UI thread.
 */
package com.pridavik.hairsalonmakeover;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class PurchaseDialog {

    public static void show(final String categoryName, final String purchaseID) {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HairSalon.getInstance());
                builder.setTitle("Buy Full Version")
                        .setMessage("Would you like to get the full version? Unlock Everything & Remove All Ads. Updates are FREE!")
                        .setPositiveButton("Unlock Everything Now!", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HairSalon.getInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A hard-coded product ID that does not depend on either
                                        // argument; only the neutral button uses purchaseID.
                                        makePurchase("com.pridavik.hairsalonmakeover.unlock.all");
                                    }
                                });
                            }
                        })
                        .setNegativeButton("Not Now", null)
                        .setNeutralButton("Unlock " + categoryName, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                HairSalon.getInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Buys purchaseID, while the button label came from
                                        // categoryName; for example, categoryName "Hair" shows
                                        // "Unlock Hair".
                                        makePurchase(purchaseID);
                                    }
                                });
                            }
                        });
                builder.show();
            }
        });
    }

    private static native void makePurchase(String purchaseID);

}
