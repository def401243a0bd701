/*
 * Turns incoming Firebase messages that have a notification part into system notifications;
 * tapping one opens DeepLinkActivity with the message's awardID as the local_context extra.
 * DeepLinkActivity's static instance serves as the Context, and its AppInForeGround flag decides
 * channel and priority, so that activity must have been created first.
 */
package com.galdano.deeplink;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GCMExtends extends FirebaseMessagingService {
	/**
	 * Decremented for each notification, so each gets a new id and none replaces an earlier one.
	 */
	private static int n_id = 100000;
	protected static final String LocalNotiMethod = "OnLocalNotificationsReceived";
	protected static final String deeplinkMethod = "OnOpenURL";
	protected static final String gameObject = "AppsFlyerTrackerCallbacks";
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("bingowonderland", "remoteMessage out");
			// Data-only messages show nothing.
			if (remoteMessage.getNotification() != null) {
				NotificationManager manager = (NotificationManager) DeepLinkActivity.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent(DeepLinkActivity.getInstance(), DeepLinkActivity.class);
				Log.d(this.getClass().getName(), "remoteMessage " + remoteMessage.getData().get("awardID"));
				intent.putExtra("local_context", remoteMessage.getData().get("awardID") );

				// With request code 0 and FLAG_UPDATE_CURRENT all notifications share one
				// PendingIntent, so its extra becomes the newest awardID and tapping any shown
				// notification delivers that value.
				PendingIntent pendingIntent = PendingIntent.getActivity(DeepLinkActivity.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Log.d("bingowonderland", "GCM onReceive ");

				String channelId = "local_channel_01";
				// The channel is created on every message; creating an existing id again does not
				// reset its settings.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel channel = new NotificationChannel(channelId, "local_channel_01", NotificationManager.IMPORTANCE_HIGH);
					channel.enableLights(true);
					channel.setShowBadge(true);
					channel.setLightColor(Color.RED);
					manager.createNotificationChannel(channel);
				}
				// The channel is only used while the app is in the foreground
				if(!DeepLinkActivity.AppInForeGround)
					channelId = null;

				NotificationCompat.Builder builder = new NotificationCompat.Builder(DeepLinkActivity.getInstance(), channelId);
				builder.setContentIntent(pendingIntent)
						.setAutoCancel(true)
						.setContentTitle(remoteMessage.getNotification().getTitle())
						.setContentText(remoteMessage.getNotification().getBody())
						.setNumber(10)
						.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);

				if(DeepLinkActivity.AppInForeGround)
					builder.setDefaults(NotificationCompat.DEFAULT_ALL)
						   .setPriority(NotificationCompat.PRIORITY_HIGH);


				Notification notification = builder.build();
				manager.notify(n_id--, notification);
			}
	}
}
