/*
 * Tests the InviteFriend helpers, which take no activity and work on the DeepLinkActivity that
 * startGame sets up before each test. Target apps are added with Launch.install. Depending on
 * whether its app is present, a helper either starts an intent, read back through shared, or shows
 * a toast. Shared images are checked by reading their content URI through the activity's
 * ContentResolver and comparing the bytes with the channel_share.jpg asset.
 */
package plugin.invite;

import static com.galdano.deeplink.Launch.host;
import static com.galdano.deeplink.Launch.install;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galdano.deeplink.DeepLinkActivity;

import androidx.core.content.FileProvider;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {
	/**
	 * Authority of the invite FileProvider; every image URI handed to another app is expected to
	 * carry it.
	 */
	private static final String AUTHORITY = "com.galdano.deeplink.plugin.invite.provider";
	private DeepLinkActivity activity;

	@Before
	public void startGame() throws Exception {
		// Each test is a new process to the app: FileProvider's roots cached by an earlier one point
		// at that test's folders.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// Registered before the activity starts, so the chooser and permission intents started
		// from it can resolve.
		host();
		activity = Robolectric.setupActivity(DeepLinkActivity.class);
	}

	/** The intent started last, or the one inside a chooser. */
	private Intent shared() {
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started; the email test checks that case directly instead of through here.
		Intent started = shadowOf(activity).getNextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(started.getAction()) ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
	}

	private byte[] read(Uri uri) throws Exception {
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			return in.readAllBytes();
		}
	}

	/**
	 * Expected bytes of the share image, read straight from the app's assets.
	 */
	private byte[] asset() throws Exception {
		try (InputStream in = activity.getAssets().open("channel_share.jpg")) {
			return in.readAllBytes();
		}
	}

	@Test
	public void textInviteGoesToTheNamedApp() {
		install("com.whatsapp");
		InviteFriend.openWhatsApp("join me");
		Intent intent = shared();
		assertEquals("com.whatsapp", intent.getPackage());
		assertEquals("text/plain", intent.getType());
		assertEquals("join me", intent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void missingAppGetsItsToast() {
		// No app is installed here, so each helper shows its own not-installed toast instead of
		// starting anything.
		InviteFriend.openFacebook("join me");
		assertEquals("Please Install Facebook Messenger", ShadowToast.getTextOfLatestToast());
		InviteFriend.openTwitter("join me");
		assertEquals("Twitter is not installed!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void instagramGetsTheShareImageAndTheCaptionInTheClipboard() throws Exception {
		install("com.instagram.android");
		InviteFriend.openInstagram("caption");
		Intent intent = shared();
		Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(AUTHORITY, image.getAuthority());
		// The URI is served by the invite provider and yields exactly the asset's bytes.
		assertArrayEquals(asset(), read(image));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("caption", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("We have copied your caption for you to paste!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailGoesToTheMailAppWithSubjectBodyAndImage() {
		InviteFriend.openEmail("join me", "Invite");
		// With no app answering mail intents, openEmail starts nothing and shows no toast either.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getTextOfLatestToast());

		install("com.mail");
		InviteFriend.openEmail("join me", "Invite");
		Intent intent = shared();
		// The mail intent names a full component in com.mail, not only a package.
		assertEquals("com.mail", intent.getComponent().getPackageName());
		assertEquals("Invite", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("join me", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(AUTHORITY, ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
	}

	@Test
	public void pinterestGetsTheEncodedPinUrl() {
		install("com.pinterest");
		InviteFriend.openPinterest("win & play", "https://img.io/a.jpg", "https://game.io/?a=1");
		Intent intent = shared();
		assertEquals("com.pinterest", intent.getPackage());
		// Each value is form-encoded: ":" becomes %3A, "/" %2F, "?" %3F, "=" %3D, "&" %26 and a
		// space +. So "win & play" turns into win+%26+play.
		assertEquals("https://www.pinterest.com/pin/create/button/?url=https%3A%2F%2Fgame.io%2F%3Fa%3D1"
				+ "&media=https%3A%2F%2Fimg.io%2Fa.jpg&description=win+%26+play", intent.getDataString());
	}

	@Test
	public void commonShareSendsTheImageWhenItCanBeHad() throws Exception {
		// An empty image name shares no stream.
		InviteFriend.commonShareWithImage("hi", "");
		assertNull(shared().getParcelableExtra(Intent.EXTRA_STREAM));

		// A name with no matching asset falls back to a plain text share.
		InviteFriend.commonShareWithImage("hi", "missing.png");
		Intent intent = shared();
		assertEquals("text/plain", intent.getType());
		assertNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));

		InviteFriend.commonShareWithImage("hi", "channel_share.jpg");
		intent = shared();
		assertEquals("image/*", intent.getType());
		assertArrayEquals(asset(), read(intent.getParcelableExtra(Intent.EXTRA_STREAM)));

		// A jar URL into the package's assets is reduced to the asset it names, and shares the
		// same bytes as the plain name.
		InviteFriend.commonShareWithImage("hi", "jar:file:///data/app/base.apk!/assets/channel_share.jpg");
		assertArrayEquals(asset(), read(shared().getParcelableExtra(Intent.EXTRA_STREAM)));
	}

	@Test
	public void checksTheGameMakes() {
		assertFalse(InviteFriend.isAppInstalled("com.tumblr"));
		// isEmailEnabled is false with no apps and becomes true once install adds one that answers
		// mailto.
		assertFalse(InviteFriend.isEmailEnabled());
		install("com.tumblr");
		assertTrue(InviteFriend.isAppInstalled("com.tumblr"));
		assertTrue(InviteFriend.isEmailEnabled());
		// Once the package is disabled, isAppInstalled reports false although the package is still
		// present.
		activity.getPackageManager().setApplicationEnabledSetting("com.tumblr", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		assertFalse(InviteFriend.isAppInstalled("com.tumblr"));

		// isSMSEnabled follows the telephony system feature in both directions.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(InviteFriend.isSMSEnabled());
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		assertFalse(InviteFriend.isSMSEnabled());
	}

	@Test
	public void toastText() {
		// ToastText shows the given text unchanged.
		InviteFriend.ToastText("hello");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}
}
