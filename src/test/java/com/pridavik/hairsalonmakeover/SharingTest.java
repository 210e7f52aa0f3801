/*
 * Exercises SharingController's static share and save calls on a launched HairSalon and checks
 * their effects through Robolectric shadows: the next started activity, the latest alert or toast,
 * and the paths handed to the media scanner. Most tests first write a blank PNG to the path
 * SharingController.getTempFile() returns, because the share and save calls read the image from
 * there. The Instagram and Facebook paths are each checked with the app absent, which should give
 * an alert and no started activity, and after install() adds the package.
 */
package com.pridavik.hairsalonmakeover;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class SharingTest extends GameTestCase
{
    /**
     * Writes a blank width-by-height ARGB_8888 bitmap as a full-quality PNG to the shared temp
     * path and returns that file, so tests can compare what was sent or saved against it.
     */
    private static File writeTempImage(int width, int height) throws Exception
    {
        File temp = new File(SharingController.getTempFile());
        FileOutputStream out = new FileOutputStream(temp);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return temp;
    }

    private static String alertMessage()
    {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when no alert dialog has been shown, instead of failing on a null dialog.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    @Test
    public void emailCarriesSubjectBodyAndTheTempImage()
    {
        HairSalon game = launch().get();
        SharingController.shareViaEmail();

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email is wrapped as EXTRA_INTENT inside the chooser, so its extras are read from
        // there.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(game.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(game.getString(R.string.email_body), email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        assertEquals(Uri.parse("file://" + SharingController.getTempFile()), email.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(SharingController.getTempFile().endsWith("/HairSalon/.temp/temp.png"));
    }

    @Test
    public void instagramGetsA612SquarePngOrTheUserAnAlert() throws Exception
    {
        HairSalon game = launch().get();
        SharingController.shareOnInstagram();
        idle();
        assertEquals("Instagram is not installed on your device.", alertMessage());
        assertNull(shadowOf(game).getNextStartedActivity());

        install("com.instagram.android");
        // A 300 by 100 image must come out as 612 by 612, so this non-square input shows the image
        // is resized to a square and not passed through.
        writeTempImage(300, 100);
        SharingController.shareOnInstagram();
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals("com.instagram.android", share.getPackage());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only checks that the sent file exists, not that it is the temp file.
        assertTrue(new File(image.getPath()).isFile());
        Bitmap sent = BitmapFactory.decodeFile(image.getPath());
        assertEquals(612, sent.getWidth());
        assertEquals(612, sent.getHeight());
    }

    @Test
    public void facebookShareGoesThroughTheFacebookAppAndIsReported() throws Exception
    {
        HairSalon game = launch().get();
        install("com.facebook.katana");
        writeTempImage(10, 10);
        SharingController.shareOnFacebookGroup();

        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.parse("file://" + SharingController.getTempFile()), share.getParcelableExtra(Intent.EXTRA_STREAM));
        idle();
        // After idle() the list must hold exactly one reportSharing entry, so a missing or doubled
        // report fails.
        assertEquals(Arrays.asList("reportSharing"), GameShadows.calls);
    }

    @Test
    public void facebookShareWithoutTheAppAlertsAndReportsNothing()
    {
        HairSalon game = launch().get();
        SharingController.shareOnFacebook();
        idle();
        assertEquals("Facebook is not installed on your device.", alertMessage());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(GameShadows.calls.isEmpty());
    }

    @Test
    public void savedStylesAreNumberedCopiesOfTheTempImageInTheGallery() throws Exception
    {
        launch();
        File temp = writeTempImage(20, 30);
        // With the current style at 4, the save must write HairStyle5.png and leave the counter at
        // 5.
        LocalStorage.setInteger("CurrentHairStyle", 4);

        SharingController.saveToGallery();
        idle();

        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HairSalon/HairStyle5.png");
        // The saved file must be a byte-for-byte copy of the temp PNG, not a re-encoded image.
        assertArrayEquals(Files.readAllBytes(temp.toPath()), Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertEquals(1, FileManager.readDocumentsFolder());
        assertEquals(5, LocalStorage.getInteger("CurrentHairStyle"));
        assertEquals("Your hair style image has been saved", ShadowToast.getTextOfLatestToast());
    }
}
