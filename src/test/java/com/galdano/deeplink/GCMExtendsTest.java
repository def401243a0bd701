/*
 * Robolectric tests that hand GCMExtends a Firebase RemoteMessage built by Launch.push and check
 * the notification it posts: its title and text, its channel, and a content intent that carries
 * awardID back to DeepLinkActivity as local_context. An activity is set up before each push, and
 * whether it is paused changes the channel.
 */
package com.galdano.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GCMExtendsTest {
	/**
	 * Shadow of the notification manager reached through the given context; it lists every
	 * notification posted so far.
	 */
	private static ShadowNotificationManager posted(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void pushBecomesANotificationThatReopensTheActivity() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		Robolectric.setupService(GCMExtends.class).onMessageReceived(Launch.push("a7", "Prize", "You won"));
		Notification notification = posted(activity).getAllNotifications().get(0);
		assertEquals("Prize", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("You won", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("local_channel_01", notification.getChannelId());
		// The content intent is a PendingIntent whose saved intent is what a tap delivers; awardID
		// a7 comes back as local_context a7.
		assertEquals("a7", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("local_context"));
	}

	@Test
	public void channelOnlyWhileTheActivityIsInTheForeground() {
		ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class).setup();
		controller.pause();
		Robolectric.setupService(GCMExtends.class).onMessageReceived(Launch.push("a7", "Prize", "You won"));
		// With the activity paused, the notification is posted without a channel id.
		assertNull(posted(controller.get()).getAllNotifications().get(0).getChannelId());
	}

	@Test
	public void eachPushTakesTheNextLowerId() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		GCMExtends service = Robolectric.setupService(GCMExtends.class);
		service.onMessageReceived(Launch.push("a1", "One", "first"));
		service.onMessageReceived(Launch.push("a2", "Two", "second"));
		StatusBarNotification[] active = posted(activity).getActiveNotifications();
		assertEquals(2, active.length);
		// Active notifications come in no fixed order, so the index of the "first" push is found
		// by its text. If that push got id N, the second must have N - 1.
		int first = active[0].getNotification().extras.getString(Notification.EXTRA_TEXT).equals("first") ? 0 : 1;
		assertEquals(active[first].getId() - 1, active[1 - first].getId());
	}

	@Test
	public void messageWithoutNotificationPartPostsNothing() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		Robolectric.setupService(GCMExtends.class).onMessageReceived(Launch.push("a7", null, null));
		// Without the notification keys, nothing is posted at all.
		assertEquals(0, posted(activity).size());
	}
}
