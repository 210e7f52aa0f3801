/*
 * Shares the image found at the path from getTempFile: it sends it to the Facebook or Instagram
 * app, attaches it to an email, or copies it into the public Pictures folder. Each of these reads
 * the file at that path, so the image must be written there first. Dialogs and toasts are posted
 * to the UI thread, and reportSharing goes to native code on the GL thread after a Facebook share.
 */
package com.pridavik.hairsalonmakeover;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SharingController {

    public static String getTempFile() {
        File folderTemp = new File(HairSalon.getContext().getExternalFilesDir(null), "/HairSalon/.temp/");
        if (!folderTemp.exists()) {
            if (!folderTemp.mkdirs()) {
                Log.e("HairSalon", "Unable to create temp directory (" + folderTemp.getPath() + ").");
                return "";
            }
        }
        File fileTemp = new File(HairSalon.getContext().getExternalFilesDir(null), "/HairSalon/.temp/temp.png");
        return fileTemp.getAbsolutePath();
    }

    static private boolean doTwitterAboutPosting = false;

    /**
     * Posts a dialog to the UI thread, for example "Instagram is not installed on your device."
     */
    static private void showNotInstalled(final String appName) {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(HairSalon.getInstance());
                builder.setTitle("Hair Salon")
                        .setMessage(appName + " is not installed on your device.")
                        .setPositiveButton("Ok", null);
                builder.show();
            }
        });
    }

    static private void loginWithFB() {
        // The Facebook app holds the user's login and lets the user post to the timeline or a group.
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package, and that
            // exception serves as the install check.
            HairSalon.getInstance().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
        } catch (PackageManager.NameNotFoundException e) {
            showNotInstalled("Facebook");
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getTempFile()));
        share.setPackage("com.facebook.katana");
        HairSalon.getInstance().startActivity(share);

        doShareOnFacebook = false;
        doShareOnFacebookGroup = false;
        // Posted right after the share activity starts, so it fires when the Facebook app opens,
        // not when a post completes.
        HairSalon.getInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                reportSharing();
            }
        });
    }

    static private boolean doTwitterSharing = false;

    private static boolean doShareOnFacebook = false;

    public static void shareOnFacebook() {
        doShareOnFacebook = true;
        loginWithFB();
    }

    private static boolean doShareOnFacebookGroup = false;

    public static void shareOnFacebookGroup() {
        doShareOnFacebookGroup = true;
        loginWithFB();
    }

    /**
     * The subject and HTML body come from the string resources email_subject and email_body. The
     * message/rfc822 type steers the chooser toward mail apps.
     */
    public static void shareViaEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, Resources.getString("email_subject", HairSalon.getInstance()));
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(Resources.getString("email_body", HairSalon.getInstance())));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + getTempFile()));
        intent.setType("message/rfc822");
        HairSalon.getInstance().startActivity(Intent.createChooser(intent, "Share hair style:"));
    }

    /**
     * Letterboxes the image into a 612x612 black square, saves it as instagram.png under external
     * storage, and sends it to the Instagram app with instagram_text as its text, title and
     * subject.
     */
    public static void shareOnInstagram() {
        boolean isInstalled;
        try {
            HairSalon.getInstance().getPackageManager().getApplicationInfo("com.instagram.android", 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        if (!isInstalled) {
            showNotInstalled("Instagram");
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        Bitmap original = BitmapFactory.decodeFile(getTempFile());

        Bitmap dest = Bitmap.createBitmap(612, 612, Bitmap.Config.ARGB_8888); //the rectangle dimensions
        Canvas canvas = new Canvas(dest);

        // Uses the smaller ratio so the whole image fits and is centred; for example, 1224x918
        // gives scale 0.5, a 612x459 image, dx 0 and dy 76.
        float scale = Math.min(612f / original.getWidth(), 612f / original.getHeight());
        int newWidth = (int) Math.ceil(original.getWidth() * scale);
        int newHeight = (int) Math.ceil(original.getHeight() * scale);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(new Rect(0, 0, 612, 612), paint);

        int dx = (612 - newWidth) / 2;
        int dy = (612 - newHeight) / 2;
        canvas.drawBitmap(original, null, new Rect(dx, dy, dx + newWidth, dy + newHeight), null);

        String path = Environment.getExternalStorageDirectory() + "/HairSalon/Temp/instagram.png";
        new File(path).getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(path);
            dest.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (Exception e) {
            // A failed write is only printed, and the intent is still sent with this path.
            e.printStackTrace();
        }

        share.putExtra(Intent.EXTRA_TEXT, Resources.getString("instagram_text", HairSalon.getInstance()));
        share.putExtra(Intent.EXTRA_TITLE, Resources.getString("instagram_text", HairSalon.getInstance()));
        share.putExtra(Intent.EXTRA_SUBJECT, Resources.getString("instagram_text", HairSalon.getInstance()));
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        share.setPackage("com.instagram.android");
        HairSalon.getInstance().startActivity(share);
    }

    /**
     * Can be called from any thread, since the toast is posted to the UI thread.
     */
    public static void showMessage(final String message) {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HairSalon.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the temp image into Pictures/HairSalon as HairStyleN.png and has the media scanner
     * index it so it shows in gallery apps. N is the stored CurrentHairStyle counter plus one, so
     * a stored 4 writes HairStyle5.png.
     */
    public static void saveToGallery() {
        File folderDocuments = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/HairSalon/");
        if (!folderDocuments.exists()) {
            if (!folderDocuments.mkdirs()) {
                Log.e("HairSalon", "Unable to create documents directory (" + folderDocuments.getPath() + ").");
                return;
            }
        }
        int hairStyleNumber = LocalStorage.getInteger("CurrentHairStyle");
        ++hairStyleNumber;
        // Saved before the copy, so a failed copy still uses up that number.
        LocalStorage.setInteger("CurrentHairStyle", hairStyleNumber);

        File fileDocuments = new File(folderDocuments + "/HairStyle" + hairStyleNumber + ".png");
        try {
            InputStream in = new FileInputStream(new File(getTempFile()));
            OutputStream out = new FileOutputStream(fileDocuments);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file, which ends the 1024-byte chunk loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            MediaScannerConnection.scanFile(HairSalon.getInstance(), new String[] { fileDocuments.getPath() }, null, null);
            HairSalon.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HairSalon.getInstance(), "Your hair style image has been saved", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
            // Any I/O failure, such as a missing temp.png, is only logged and no toast is shown.
            Log.e("HairSalon", "Unable to copy photo to documents directory.");
        }
    }

    private static native void reportSharing();

}
