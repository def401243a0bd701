/*
 * Robolectric tests of DeepLinkActivity covering launch intents, later intents, permission answers
 * and its static helpers. What reaches the game is read back from the log lines tagged "Unity"
 * that UnityPlayer.UnitySendMessage writes as gameObject.method(message). Delivery is delayed, so
 * the timed tests advance the paused main looper with wait and assert on both sides of the delay.
 * Helper tests set up an activity first, because requestPermission and OpenExternalApp take no
 * activity yet act on that one.
 */
package com.galdano.deeplink;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
	/**
	 * The game must receive this link unchanged inside OnOpenURL(...).
	 */
	private static final String LINK = "galdano://open/level5";

	/**
	 * Messages of the "Unity" log entries in logged order; an empty list means nothing has reached
	 * the game yet.
	 */
	static List<String> game() {
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			sent.add(item.msg);
		return sent;
	}

	/**
	 * Advances the main looper's clock and runs the tasks that fall due. Calls within one test add
	 * up, so 2900 then 200 lands 3100 ms after setup.
	 */
	private static void wait(int millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Nothing by 2900 ms and the link by 3100 ms puts the activity's delay between those two
	 * marks.
	 */
	@Test
	public void deepLinkAtLaunchReachesTheGameAfterThreeSeconds() {
		Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK))).setup();
		wait(2900);
		assertEquals(List.of(), game());
		wait(200);
		assertEquals(List.of("AppsFlyerTrackerCallbacks.OnOpenURL(" + LINK + ")"), game());
	}

	/**
	 * A MAIN intent with the same data is not treated as a deep link: even after 4000 ms, past the
	 * link delay, nothing is sent.
	 */
	@Test
	public void launcherStartSendsNothing() {
		Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_MAIN, Uri.parse(LINK))).setup();
		wait(4000);
		assertEquals(List.of(), game());
	}

	/**
	 * The link comes through onNewIntent of an already running activity and still arrives within
	 * 3000 ms.
	 */
	@Test
	public void deepLinkWhileRunningReachesTheGame() {
		ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class).setup();
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
		wait(3000);
		assertEquals(List.of("AppsFlyerTrackerCallbacks.OnOpenURL(" + LINK + ")"), game());
	}

	/**
	 * A VIEW intent with neither data nor a local_context extra gives the activity nothing to
	 * forward.
	 */
	@Test
	public void newIntentWithoutDataOrLocalContextSendsNothing() {
		Robolectric.buildActivity(DeepLinkActivity.class).setup().newIntent(new Intent(Intent.ACTION_VIEW));
		wait(4000);
		assertEquals(List.of(), game());
	}

	/**
	 * local_context is forwarded as OnLocalNotificationsReceived with its value. Nothing by 900 ms
	 * and the message by 1000 ms puts this delay between the two, shorter than the link's.
	 */
	@Test
	public void notificationTapReachesTheGameAfterOneSecond() {
		ActivityController<DeepLinkActivity> controller = Robolectric.buildActivity(DeepLinkActivity.class).setup();
		controller.newIntent(new Intent().putExtra("local_context", "a7"));
		wait(900);
		assertEquals(List.of(), game());
		wait(100);
		assertEquals(List.of("AppsFlyerTrackerCallbacks.OnLocalNotificationsReceived(a7)"), game());
	}

	/**
	 * The extra is read from the intent that creates the activity too, not only from onNewIntent.
	 */
	@Test
	public void notificationTapThatCreatesTheActivityReachesTheGame() {
		Robolectric.buildActivity(DeepLinkActivity.class, new Intent().putExtra("local_context", "a7")).setup();
		wait(1000);
		assertEquals(List.of("AppsFlyerTrackerCallbacks.OnLocalNotificationsReceived(a7)"), game());
	}

	/**
	 * Request codes pass through unchanged, and names keep their given order in the request
	 * recorded on this activity's shadow.
	 */
	@Test
	public void requestPermissionsAskAndroidForTheNames() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		DeepLinkActivity.requestPermission(Manifest.permission.CAMERA, 5);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(5, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.CAMERA}, request.requestedPermissions);

		DeepLinkActivity.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, 6);
		request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(6, request.requestCode);
		assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
	}

	/**
	 * Answers to request code 5 reach the game as -6 when granted, -7 when denied while a
	 * rationale should be shown, and -8 when denied without one. The shadow's rationale flag is
	 * set before each denial.
	 */
	@Test
	public void permissionAnswersReachTheGameAsNegativeCodes() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		String[] camera = {Manifest.permission.CAMERA};
		activity.onRequestPermissionsResult(5, camera, new int[] {PackageManager.PERMISSION_GRANTED});
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		activity.onRequestPermissionsResult(5, camera, new int[] {PackageManager.PERMISSION_DENIED});
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
		activity.onRequestPermissionsResult(5, camera, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(List.of("AppsFlyerTrackerCallbacks.OnPermissinGranted(-6)",
				"AppsFlyerTrackerCallbacks.OnPermissinGranted(-7)",
				"AppsFlyerTrackerCallbacks.OnPermissinGranted(-8)"), game());
	}

	@Test
	public void copyTextToClipboard() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		DeepLinkActivity.CopyTextToClipboard(activity, "code 42");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void callVibrateVibratesFor150Milliseconds() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		DeepLinkActivity.CallVibrate(activity);
		ShadowVibrator vibrator = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		assertEquals(150, vibrator.getMilliseconds());
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each null check sees only what the
	 * call just before it started.
	 */
	@Test
	public void openExternalAppOnlyWhenInstalledAndEnabled() {
		DeepLinkActivity activity = Robolectric.setupActivity(DeepLinkActivity.class);
		DeepLinkActivity.OpenExternalApp("com.other.game", "https://other.game/play");
		assertNull(shadowOf(activity).getNextStartedActivity());

		Launch.install("com.other.game");
		DeepLinkActivity.OpenExternalApp("com.other.game", "https://other.game/play");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("com.other.game", started.getPackage());
		assertEquals("https://other.game/play", started.getDataString());

		// Disabling the package through PackageManager makes OpenExternalApp start nothing again.
		activity.getPackageManager().setApplicationEnabledSetting("com.other.game", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		DeepLinkActivity.OpenExternalApp("com.other.game", "https://other.game/play");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
