/*
 * Asks the user to rate the app in a dialog posted to the UI thread. "Okay" opens the rating
 * through Platform.rate and stores AppRatingDisabled as true. "Maybe later" leaves the flag
 * untouched, so this choice alone records nothing.
 */
package com.pridavik.hairsalonmakeover;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class RatePopupImplementation {

    public static void show() {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HairSalon.getInstance());
                builder.setTitle("Rate Us")
                        .setMessage("Would you like to rate or review Hair Salon Makeover? Your feedback is appreciated!")
                        .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Platform.rate();
                                LocalStorage.setBoolean("AppRatingDisabled", true);
                            }
                        })
                        .setNegativeButton("Maybe later", null)
                        .setNeutralButton("No, thank you", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining stores the same flag as rating, but without opening
                                // the rating.
                                LocalStorage.setBoolean("AppRatingDisabled", true);
                            }
                        });
                builder.show();
            }
        });
    }

}
