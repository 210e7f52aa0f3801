/*
 * Handles the alarm broadcasts scheduled by HairSalon.scheduleNotification and posts a
 * notification that opens SplashScreen when tapped. The text comes from the "text" extra and the
 * notification ID from the "id" extra.
 */
package com.pridavik.hairsalonmakeover;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.content.WakefulBroadcastReceiver;

public class BroadcastManager extends WakefulBroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent gameIntent = new Intent(context, SplashScreen.class);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent to SplashScreen.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, gameIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// The application's context is used when HairSalon has one; otherwise the receiver's
		// context is used.
		Notification.Builder builder = new Notification.Builder(HairSalon.getContext() == null ? context : HairSalon.getContext());

		// A missing "id" extra gives 0. Posting again with an ID already in use replaces that
		// notification.
		int notificationID = intent.getIntExtra("id", 0);
		builder.setTicker(intent.getStringExtra("text"));
		builder.setContentTitle("Hair Salon Makeover");
		builder.setContentText(intent.getStringExtra("text"));
		builder.setSmallIcon(R.drawable.notification);
		builder.setContentIntent(contentIntent);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		builder.setLights(Color.WHITE, 500, 2000);

		// build() is used on API 16 and later, and the older getNotification() on earlier
		// versions.
		Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? builder.build(): builder.getNotification());
		notificationManager.notify(notificationID, notification);
	}
}
