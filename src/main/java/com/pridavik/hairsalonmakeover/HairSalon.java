/*
 * The main activity, built on the cocos2d-x AppActivity. It loads the native library when the
 * class is initialized and forwards lifecycle events to Chartboost, Flurry and
 * PurchasesManagerImplementation. On create it schedules a series of local notifications, but only
 * while a LocalStorage flag is unset. Its static helpers for connectivity checks and toasts are
 * used by AdWrapper and other classes.
 */
package com.pridavik.hairsalonmakeover;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HairSalon extends AppActivity
{
    static
    {
        // The static block runs when the class is initialized, before onCreate.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * The delay is daysAfter × 24 hours; for example, 3 gives an alarm 72 hours from now.
     * daysAfter doubles as the request code, so calls with different days keep separate
     * PendingIntents. Calls with the same days replace one another's extras. RTC_WAKEUP wakes the
     * device when the alarm is due.
     */
    private void scheduleNotification(int notificationID, int daysAfter, String text)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.HOUR, daysAfter * 24);
        Intent notificationIntent = new Intent(this, BroadcastManager.class);
        notificationIntent.putExtra("text", text);
        notificationIntent.setAction("com.pridavik.hairsalonmakeover.LOCAL_NOTIFICATION");
        notificationIntent.putExtra("id", notificationID);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent broadcast = PendingIntent.getBroadcast(this, daysAfter , notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
    }

    private void scheduleNotifications()
    {
        // The flag is set only after all seven notifications are scheduled.
        if(LocalStorage.getBoolean("NotificationsScheduled"))
            return;

        scheduleNotification(0, 1, "Create a new Hair Style and share it with someone special. Play now!");
        scheduleNotification(1, 2, "Tip: Add hair accessories to styled hair for more WOW. Try it now!");
        scheduleNotification(2, 3, "You have a customer waiting for a hair salon makeover. Play now!");
        scheduleNotification(3, 5, "More FREE hair decorations for you. Play now!");
        scheduleNotification(4, 7, "Hair Salon Makeover misses you. Play now!");
        scheduleNotification(5, 14, "More FREE hair decorations for you. Play now!");
        scheduleNotification(6, 21, "Check out the NEW features in Hair Salon Makeover. Play now!");

        LocalStorage.setBoolean("NotificationsScheduled", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Log and swallow exceptions from AdMob worker threads; pass all others
        // on to the previous default handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions from threads whose names start with "AdWorker" are logged and dropped instead
        // of reaching the default handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override public void uncaughtException(final Thread t, Throwable e) {
                if (t.getName().startsWith("AdWorker")) {
                    Log.w("ADMOB", "AdWorker thread thrown an exception.", e);
                } else {
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(t, e);
                    } else {
                        Log.w("HairSalon", "No default uncaught exception handler.", e);
                    }
                }
            }
        });

        // The handler is installed before super.onCreate, so it is already in place while the base
        // activity sets up.
        super.onCreate(savedInstanceState);
		try
		{
			// For each signing certificate, a base64 SHA digest is written to the debug log. Any
			// failure is ignored because the result is only logged.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash: ", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		}
		catch (Exception e)
		{
		}

        HairSalonApplication application = (HairSalonApplication)getApplication();
        // The tracker is fetched for its side effect and the result is discarded.
        application.getTracker(HairSalonApplication.TrackerName.APP_TRACKER);

        // Enable Flurry
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(this, Resources.getString("flurry_key", this));

        PurchasesManagerImplementation.onCreate();

        scheduleNotifications();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // HairSalon should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // On every start, each stored preference is written to the error log.
        Map<String, ?> values = getInstance().getPreferences(MODE_PRIVATE).getAll();
        for(String key:values.keySet())
            Log.e("HairSalon", key + " = " + values.get(key).toString());

        // The Chartboost and Flurry sessions opened here are closed in onStop.
        Chartboost.onStart(this);
        FlurryAgent.onStartSession(getApplicationContext(), Resources.getString("flurry_key", this));
    }

    @Override
    public void onStop()
    {
        super.onStop();

        Chartboost.onStop(this);
        FlurryAgent.onEndSession(getApplicationContext());
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        
        PurchasesManagerImplementation.onResume();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        Chartboost.onDestroy(this);

        PurchasesManagerImplementation.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it. Otherwise continue as normal.
        if (!Chartboost.onBackPressed())
            super.onBackPressed();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        PurchasesManagerImplementation.onActivityResult(requestCode, resultCode, data);
    }
    
    public static boolean isConnectedToInternet()
    {
        // Returns true as soon as any network reports CONNECTED. If the service or the network
        // list is null, it returns false.
        ConnectivityManager connectivity = (ConnectivityManager)mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;

        }
        
        return false;
    }
    
    public static void ShowToast(final String text, final int duration)
    {
        // The toast is posted to the UI thread, so native code can call this from the GL thread.
        getInstance().runOnUiThread(new Runnable()
                                    {
                                    	public void run()
                                        {
                                            Toast.makeText(getInstance(), text, duration).show();
                                        }
                                    });
    }
}
