/*
 * Checks that a file written under the app's files directory gets a content URI from the
 * FileProvider registered under the plugin authority. It also checks that reading that URI back
 * through the ContentResolver yields the bytes that were written.
 */
package plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilFileProviderTest {
	@Test
	public void fileUnderItsRootsIsHandedOnAsAContentUri() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		File file = new File(context.getFilesDir(), "save.txt");
		Files.write(file.toPath(), "level 5".getBytes(StandardCharsets.UTF_8));
		// getUriForFile throws IllegalArgumentException for a file outside the provider's
		// configured roots, so reaching the asserts shows the files directory is one of them.
		Uri uri = FileProvider.getUriForFile(context, "com.galdano.deeplink.plugin.provider", file);
		assertEquals("content", uri.getScheme());
		assertEquals("com.galdano.deeplink.plugin.provider", uri.getAuthority());
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			assertEquals("level 5", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
