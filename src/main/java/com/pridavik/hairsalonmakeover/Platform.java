/*
 * Static helpers that native code calls for platform services. They cover opening URLs and the
 * store page, the time in seconds, a loading dialog, a temp folder, a scaled screen height, a
 * country check and a platform code. The loading dialog is one shared field guarded by a
 * semaphore, and both showLoading and hideLoading change it from the UI thread.
 */
package com.pridavik.hairsalonmakeover;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

public class Platform
{
    /**
     * A single-permit semaphore guards loadingView around creating and dismissing the dialog.
     */
    private static Semaphore mutex = new Semaphore(1);
    private static ProgressDialog loadingView;
    public static void openURL(String url)
    {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        HairSalon.getInstance().startActivity(i);
    }
    
    public static boolean canOpenURL(String url)
    {
        if (url.startsWith("fb://"))
        {
            // check if fb is installed
            try
            {
                HairSalon.getInstance().getPackageManager().getPackageInfo("com.facebook.katana", 0);
                return true;
            }
            catch (Exception e)
            {
            }
        }
        
        return false;
    }

    public static void rate()
    {
        final String appUrl = "market://details?id=" + HairSalon.getInstance().getPackageName();
        openURL(appUrl);
    }
    
    public static int unixTime()
    {
        // This gives seconds since the epoch, cast to int.
        return (int)(System.currentTimeMillis() / 1000);
    }

    public static void showLoading()
    {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                try
                {
                    mutex.acquireUninterruptibly();
                    // Any dialog already open is dismissed before the new one replaces it, so only
                    // one is ever on screen. The new dialog cannot be cancelled by the user.
                    if(loadingView != null)
                        loadingView.dismiss();
                    loadingView = new ProgressDialog(HairSalon.getInstance());
                    loadingView.setCancelable(false);
                    loadingView.setMessage("Loading...");
                    loadingView.show();
                }
                catch(Exception e)
                {
                    Log.e("HairSalon", "Unable to show loading.", e);
                }
                finally
                {
                    mutex.release();
                }
            }
        });
    }

    public static void hideLoading()
    {
        HairSalon.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // If no dialog is showing, hideLoading does nothing.
                if(loadingView == null)
                    return;

                try
                {
                    mutex.acquireUninterruptibly();
                    loadingView.dismiss();
                    loadingView = null;
                }
                catch(Exception e)
                {

                }
                finally
                {
                    mutex.release();
                }
            }
        });
    }

    public static String tempFolder()
    {
        // The folder sits under the app's external files directory. On failure the method returns
        // "", so callers must check for an empty path.
        File tempDir = new File(HairSalon.getContext().getExternalFilesDir(null), "/HairSalon/.temp/");

        if (!tempDir.exists() && !tempDir.mkdirs())
        {
            Log.e("HairSalon", "Unable to create temp directory (" + tempDir.getPath() + ").");
            return "";
        }

        return tempDir.getAbsolutePath();
    }

    public static int screenHeight()
    {
        int w = HairSalon.getInstance().getContentLayout().getWidth();
        int h = HairSalon.getInstance().getContentLayout().getHeight();
        
        // The height is scaled as if the width were 768 units. For example, a 1080 × 1920 layout
        // gives 1920 × 768 / 1080 = 1365.
        return (int)(h * (768.0f / w));
    }

	public static String getCountryAndroid()
	{
		// This is the country of the current configuration locale, such as "DE", and may be empty.
		return HairSalon.getContext().getResources().getConfiguration().locale.getCountry();
	}

	public static boolean isEUUser()
	{
		String country = getCountryAndroid();
		String[] EUcodes = { "BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "GB" };

		// Returns true only when the locale's country code is in the list above.
		if(Arrays.asList(EUcodes).contains(country))
			return true;

		return false;
	}

    public static String getPlatformCode()
    {
        return "google";
    }
}
