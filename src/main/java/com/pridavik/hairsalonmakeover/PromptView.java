/*
 * Shows a modal dialog titled "Hair Salon" with a caller-supplied message and button labels, built
 * on the UI thread. The positive button hands the caller's integer back to native code through
 * executeCallback on the GL thread, and the negative button only dismisses.
 */
package com.pridavik.hairsalonmakeover;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class PromptView {

    public static void show(final String message, final String okButton, final String cancelButton, final int callback) {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HairSalon.getInstance());
                builder.setTitle("Hair Salon")
                        .setMessage(message)
                        .setPositiveButton(okButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The click arrives on the UI thread, so executeCallback is posted
                                // to the GL thread instead of being run here.
                                HairSalon.getInstance().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        executeCallback(callback);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(cancelButton, null);
                builder.show();
            }
        });
    }

    private static native void executeCallback(int callback);

}
