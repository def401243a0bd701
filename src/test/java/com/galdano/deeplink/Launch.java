/*
 * Runs the app once as its host would and prints the outcome. start installs the apps named in
 * -Dapps, launches DeepLinkActivity from the launcher or a link, feeds it a push and taps each
 * posted notification, then calls one static method and prints the started intent, toast and
 * clipboard. host, push and install are shared with the other tests.
 */
package com.galdano.deeplink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the host's part (Android, Firebase and the game's C#) and no more. Its name keeps
 * it out of a plain "mvn test"; run it with "mvn -B -q test -Dtest=Launch" and the options
 * -Dlink=URI, -Dpush=awardID|title|body, -Dcall=Class.method|arg|... and -Dapps=pkg,pkg.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		// Sends every log line to standard output, including the "Unity" messages meant for the
		// game.
		ShadowLog.stream = System.out;
		Application app = RuntimeEnvironment.getApplication();
		host();
		// Splitting "" by comma yields one empty string, hence the isEmpty check;
		// -Dapps=com.a,,com.b installs two apps.
		for (String pkg : System.getProperty("apps", "").split(","))
			if (!pkg.isEmpty())
				install(pkg);

		String link = System.getProperty("link");
		Intent start;
		if (link == null) {
			// Without a link, the start is the launcher intent the manifest declares for this
			// package.
			start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		} else {
			start = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			// Resolving through the package manager checks that a declared filter accepts the
			// link. Setting the class it found makes the intent explicit before the activity is
			// built from it.
			ResolveInfo target = app.getPackageManager().resolveActivity(start, 0);
			start.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		}
		ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class, start).setup();
		DeepLinkActivity activity = controller.get();

		String push = System.getProperty("push");
		if (push != null) {
			// The -1 limit keeps trailing empty fields, so "a7||" still yields three parts, with
			// an empty title and body; fewer than three fields cannot be read.
			String[] parts = push.split("\\|", -1);
			Robolectric.setupService(GCMExtends.class).onMessageReceived(push(parts[0], parts[1], parts[2]));
			NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification posted : shadowOf(manager).getAllNotifications()) {
				System.out.println("notification: " + posted.extras.get(Notification.EXTRA_TITLE) + " / "
						+ posted.extras.get(Notification.EXTRA_TEXT) + " on channel " + posted.getChannelId());
				// Delivering each notification's saved content intent through newIntent acts as
				// the user tapping it.
				controller.newIntent(shadowOf(posted.contentIntent).getSavedIntent());
			}
		}

		String call = System.getProperty("call");
		if (call != null) {
			String[] parts = call.split("\\|", -1);
			// The last dot separates class from method. For example,
			// "plugin.invite.InviteFriend.openWhatsApp|join me" names class
			// plugin.invite.InviteFriend, method openWhatsApp and one argument.
			int dot = parts[0].lastIndexOf('.');
			for (Method method : Class.forName(parts[0].substring(0, dot)).getMethods()) {
				// A Context comes first where a method takes one, and gets the activity.
				Class<?>[] types = method.getParameterTypes();
				int context = types.length > 0 && types[0] == Context.class ? 1 : 0;
				// A method matches when the name is equal and its parameters after any leading
				// Context are as many as the arguments given. getMethods lists only public
				// methods, and the first match is the one called.
				if (!method.getName().equals(parts[0].substring(dot + 1)) || types.length - context != parts.length - 1)
					continue;
				Object[] args = new Object[types.length];
				if (context == 1)
					args[0] = activity;
				for (int i = context; i < types.length; i++)
					args[i] = types[i] == int.class ? (Object) Integer.parseInt(parts[i - context + 1]) : parts[i - context + 1];
				// The null receiver means only static methods can be invoked this way.
				Object result = method.invoke(null, args);
				if (method.getReturnType() != void.class)
					System.out.println("returned: " + result);
				break;
			}
			Intent started = shadowOf(activity).getNextStartedActivity();
			// A share through a chooser wraps the real intent in EXTRA_INTENT, so the inner intent
			// is printed.
			if (started != null && Intent.ACTION_CHOOSER.equals(started.getAction()))
				started = started.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("started: " + started + (started == null ? "" : " data " + started.getDataString() + " extras " + started.getExtras()));
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
			System.out.println("clipboard: " + (clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null));
		}
		// Four seconds of idle time outlasts the delays before links and notification contexts
		// reach the game, so those messages print before the run ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	/**
	 * Android's own chooser and permission controller answer their intents; an intent that nothing
	 * answers throws.
	 */
	public static void host() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		answer(new ComponentName("android", "android.ChooserActivity"), new IntentFilter(Intent.ACTION_CHOOSER));
		answer(new ComponentName("org.robolectric.permissioncontroller", "GrantPermissionsActivity"),
				new IntentFilter(PackageManager.ACTION_REQUEST_PERMISSIONS));
	}

	private static void answer(ComponentName activity, IntentFilter... filters) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(activity);
		for (IntentFilter filter : filters) {
			// An implicit startActivity only matches filters that include CATEGORY_DEFAULT, so
			// each filter gets it. The filters passed in are changed in place.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			packages.addIntentFilterForActivity(activity, filter);
		}
	}

	/** A push as Firebase hands it on: a notification part (when title is not null) and awardID. */
	public static RemoteMessage push(String awardID, String title, String body) {
		Bundle message = new Bundle();
		// The gcm.n keys make up the notification part. With a null title, the message carries
		// only awardID.
		if (title != null) {
			message.putString("gcm.n.e", "1");
			message.putString("gcm.n.title", title);
			message.putString("gcm.n.body", body);
		}
		message.putString("awardID", awardID);
		return new RemoteMessage(message);
	}

	/** Installs an enabled app whose one activity answers SEND, SENDTO and VIEW. */
	public static void install(String pkg) {
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		try {
			// addDataType throws a checked exception for a malformed type; it is rethrown
			// unchecked so callers need no throws clause.
			send.addDataType("*/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new IllegalArgumentException(e);
		}
		sendTo.addDataScheme("mailto");
		sendTo.addDataScheme("smsto");
		view.addDataScheme("http");
		view.addDataScheme("https");
		// All three filters go on one activity named pkg + ".Main". Adding that activity is what
		// makes the package count as installed for the tests that follow.
		answer(new ComponentName(pkg, pkg + ".Main"), send, sendTo, view);
	}
}
