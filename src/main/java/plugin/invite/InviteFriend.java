/*
 * Opens other apps' share and compose screens from a Unity game, passing a text message and, for
 * some targets, an image. Each open or share method builds a SENDTO, SEND or VIEW intent, usually
 * limited to one package, and starts it on UnityPlayer.currentActivity through the logging start
 * helper at the end of the class. When no activity can take the intent, a toast is shown instead.
 * Image targets call getShareImage, which copies an asset once into the app's external files
 * directory and reuses that copy. The file is then passed as a FileProvider content URI whose
 * authority is the app's package name plus a fixed suffix. Every method reads
 * UnityPlayer.currentActivity, so a current Unity activity must be set before any call.
 */
package plugin.invite;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.provider.Telephony;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static methods and no fields, so no state carries between calls except the image copy
 * left on disk by getShareImage.
 */
public class InviteFriend {
    /**
     * Opens an SMS composer with the body prefilled through the sms_body extra and an empty smsto:
     * recipient, so the user still picks the contact.
     */
    public static void openSMS(String message){
        Intent msg = new Intent();
        msg.setAction(Intent.ACTION_SENDTO);
        msg.setData(Uri.parse("smsto:"));
        msg.putExtra("sms_body", message);

        // A null result means no default SMS app is reported. The two null checks below then
        // choose between launching that app directly and showing a chooser.
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(UnityPlayer.currentActivity);
        if(defaultSmsPackageName != null){
            msg.setPackage(defaultSmsPackageName);
        }
        try
        {
            if(defaultSmsPackageName != null) {
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, msg);
            } else {
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(msg, "Send To"));
            }
        }
        catch (ActivityNotFoundException ex)
        {
            // Only ActivityNotFoundException is caught. The toast is the sole feedback, since the
            // method returns nothing to its caller.
            Toast.makeText(UnityPlayer.currentActivity, "can not open sms", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends plain text to one fixed package. The chooser wraps an intent already restricted to
     * that package, so it only lists that app's share targets.
     */
    public static void openWhatsApp(final String message)
    {
        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.setType("text/plain");
        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(whatsappIntent, "Send to"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Please Install WhatsApp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the fixed package directly without a chooser. If the package has no matching
     * activity, startActivity throws and the catch shows the toast.
     */
    public static void openFacebook(final String message) {
        Intent facebookIntent = new Intent();
        facebookIntent.setAction(Intent.ACTION_SEND);
        facebookIntent.putExtra(Intent.EXTRA_TEXT, message);
        facebookIntent.setType("text/plain");
        facebookIntent.setPackage("com.facebook.katana");
        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, facebookIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same direct launch as openFacebook, aimed at a different fixed package.
     */
    public static void openFacebookMsg(final String message) {
        Intent fbMsgIntent = new Intent();
        fbMsgIntent.setAction(Intent.ACTION_SEND);
        fbMsgIntent.putExtra(Intent.EXTRA_TEXT, message);
        fbMsgIntent.setType("text/plain");
        fbMsgIntent.setPackage("com.facebook.orca");
        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, fbMsgIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Please Install Facebook Messenger", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses a mail app by resolving a mailto: SENDTO intent. It then sends an ACTION_SEND with
     * subject and body explicitly to that app's activity, attaching the shared image when one can
     * be produced.
     */
    public static void openEmail(String message, String subject) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:"));

        List<ResolveInfo> resInfos = pm.queryIntentActivities(sendIntent, 0);
        // With no mail handler the method returns silently, with no toast. isEmailEnabled runs the
        // same mailto: query, so callers can hide the option beforehand.
        if (resInfos == null || resInfos.size() <= 0) {
            return;
        }

        // Starts from the first match and switches to each entry flagged isDefault, so the last
        // flagged one in list order wins. For matches [A, B(default), C(default)] the result is C;
        // with none flagged it stays A.
        ResolveInfo resolveInfo = resInfos.get(0);
        for (ResolveInfo info : resInfos) {
            if (info.isDefault) {
                resolveInfo = info;
            }
        }

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // An explicit component sends the intent to exactly that activity, so no chooser appears.
        emailIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));

        // Uses the fixed asset name. A null result leaves the mail as text only, with no stream or
        // grant flag.
        File path = getShareImage("channel_share.jpg");
        if (path != null) {
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under a path that provider exposes. Otherwise getUriForFile throws
            // IllegalArgumentException, which the ActivityNotFoundException catch below does not
            // handle.
            Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".plugin.invite.provider", path);
            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

            // Lets the receiving app read the content URI for this intent without needing a
            // storage permission of its own.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            emailIntent.setType("Image/*");

            emailIntent.setType("message/rfc822");
        }

        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, emailIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Can not open email", Toast.LENGTH_SHORT).show();
        }
    }


    // supports both "jar:file:///mnt/.../Base.apk!/assets/xxx.png" and "xxx.png"
    private static File getShareImage(String path) {
        // Returns a readable File for the image, or null on any failure. A path that already
        // exists on disk is returned as is. Otherwise the asset-relative name is resolved under
        // getExternalFilesDir(null), and the asset is copied there on first use.
        if (path == null) {
            return null;
        }
        final File file = new File(path);
        if (file.exists()) {
            return file;
        }
        if(path.startsWith("jar:file://")){
            final Pattern regex = Pattern.compile(".+!/assets/(.+)");
            Matcher regexMatcher = regex.matcher(path);
            if(!regexMatcher.find()){
                return null;
            }
            path = regexMatcher.group(1);
        }
        // The copy keeps the asset's relative path, so "img/share.png" lands at <external files
        // dir>/img/share.png.
        final File outFile = new File(UnityPlayer.currentActivity.getExternalFilesDir(null).getAbsolutePath() + "/" + path);
        // An existing copy is returned without being compared to the asset, so a changed asset is
        // not picked up until the copied file is removed.
        if (outFile.exists()) {
            return outFile;
        }
        // Creates any missing subfolders of the relative path. mkdirs returns false when they
        // already exist, and that result is ignored.
        new File(outFile.getParent()).mkdirs();

        final AssetManager assetManager = UnityPlayer.currentActivity.getAssets();

        InputStream in;
        OutputStream out;
        try {
            in = assetManager.open(path);
            out = new FileOutputStream(outFile);

            // Copies in 1024-byte chunks. read returns -1 at end of stream, and only the count
            // actually read is written, so the final short chunk is not padded.
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (final Exception ex) {
            // A partial copy would be taken as the cached image by later calls.
            outFile.delete();
            return null;
        }

        return outFile;
    }

    /**
     * Requires the target package to be present and enabled and the share image to exist. A
     * disabled app or a missing image makes the method return silently; only an unknown package
     * produces a toast.
     */
    public static void openInstagram(final String message) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            isInstalled = pm.getApplicationInfo("com.instagram.android", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(UnityPlayer.currentActivity, "Instagram is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInstalled) {
            return;
        }

        File image = getShareImage("channel_share.jpg");
        if (image == null) {
            return;
        }
        // Built only after getShareImage succeeded, so the file handed to the provider is known to
        // exist.
        final Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".plugin.invite.provider", image);

        Intent instagramIntent = new Intent(Intent.ACTION_SEND);
        instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
        instagramIntent.putExtra(Intent.EXTRA_TEXT, message);

        instagramIntent.setType("image/*");
        instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        instagramIntent.setPackage("com.instagram.android");

        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(instagramIntent, "Share to"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Instagram is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when startActivity did not throw. The caption is placed on the clipboard so
        // the user can paste it into the target app, as the following toast tells them.
        final ClipboardManager clipboard = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", message);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(UnityPlayer.currentActivity, "We have copied your caption for you to paste!", Toast.LENGTH_LONG).show();
    }

    /**
     * Same flow as openInstagram for another package. The image is required, and the caption is
     * also copied to the clipboard.
     */
    public static void openTumblr(final String message) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            isInstalled = pm.getApplicationInfo("com.tumblr", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(UnityPlayer.currentActivity, "Tumblr is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInstalled) {
            return;
        }

        File image = getShareImage("channel_share.jpg");
        if (image == null) {
            return;
        }
        final Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".plugin.invite.provider", image);

        Intent tumblrIntent = new Intent(Intent.ACTION_SEND);
        tumblrIntent.putExtra(Intent.EXTRA_STREAM, uri);
        tumblrIntent.putExtra(Intent.EXTRA_TEXT, message);

        tumblrIntent.setType("image/*");
        tumblrIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        tumblrIntent.setPackage("com.tumblr");

        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(tumblrIntent, "Share to"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Tumblr is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        final ClipboardManager clipboard = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", message);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(UnityPlayer.currentActivity, "We have copied your caption for you to paste!", Toast.LENGTH_LONG).show();
    }

    /**
     * Text only. The package is checked before the intent is built, so a missing app is reported
     * by the NameNotFoundException toast, while a disabled one returns without feedback.
     */
    public static void openTwitter(final String message) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            isInstalled = pm.getApplicationInfo("com.twitter.android", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(UnityPlayer.currentActivity, "Twitter is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInstalled) {
            return;
        }

        Intent twitterIntent = new Intent();
        twitterIntent.setAction(Intent.ACTION_SEND);
        twitterIntent.putExtra(Intent.EXTRA_TEXT, message);
        twitterIntent.setType("text/plain");
        twitterIntent.setPackage("com.twitter.android");
        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(twitterIntent, "Share to"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Twitter is not installed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike openInstagram, the image is optional here. Without it the intent falls back to
     * text/plain and still launches.
     */
    public static void openTelegram(final String message) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            isInstalled = pm.getApplicationInfo("org.telegram.messenger", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(UnityPlayer.currentActivity, "Telegram is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInstalled) {
            return;
        }

        Intent telegramIntent = new Intent(Intent.ACTION_SEND);
        telegramIntent.putExtra(Intent.EXTRA_TEXT, message);

        File image = getShareImage("channel_share.jpg");
        if (image != null) {
            final Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".plugin.invite.provider", image);
            telegramIntent.putExtra(Intent.EXTRA_STREAM, uri);
            telegramIntent.setType("image/*");
            telegramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            telegramIntent.setType("text/plain");
        }
        telegramIntent.setPackage("org.telegram.messenger");

        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(telegramIntent, "Send to"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Telegram is not installed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same optional-image flow as openTelegram, aimed at another fixed package.
     */
    public static void openDiscord(final String message) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            isInstalled = pm.getApplicationInfo("com.discord", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(UnityPlayer.currentActivity, "Discord is not installed!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isInstalled) {
            return;
        }

        Intent discordIntent = new Intent(Intent.ACTION_SEND);
        discordIntent.putExtra(Intent.EXTRA_TEXT, message);

        File image = getShareImage("channel_share.jpg");
        if (image != null) {
            final Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".plugin.invite.provider", image);
            discordIntent.putExtra(Intent.EXTRA_STREAM, uri);
            discordIntent.setType("image/*");
            discordIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            discordIntent.setType("text/plain");
        }
        discordIntent.setPackage("com.discord");

        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(discordIntent, "Send to"));
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Discord is not installed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encodes with form rules for a query string, so spaces become + and reserved characters are
     * percent-escaped; "a b&c" becomes "a+b%26c". Any exception yields an empty parameter instead
     * of aborting the share.
     */
    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Opens a pin-creation web address carrying the page link, image address and description as
     * encoded query parameters. imagePath is sent only as text, never read through getShareImage.
     */
    public static void openPinterest(final String message, final String imagePath, final String webUrl) {
        // This is the format of what pinterest wants the link to be: https://www.pinterest.com/pin/create/button/?url={{url}}&media={{media}}&description={{description}}
        String pinterestUrl = String.format(
                "https://www.pinterest.com/pin/create/button/?url=%s&media=%s&description=%s",
                urlEncode(webUrl),
                urlEncode(imagePath),
                urlEncode(message));
        Intent pinterestIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pinterestUrl));
        // Restricting the VIEW intent to the fixed package means no other app handles the URL, so
        // a missing app ends in the toast below.
        pinterestIntent.setPackage("com.pinterest");
        try
        {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, pinterestIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            Toast.makeText(UnityPlayer.currentActivity, "Pinterest is not installed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * General share through the system chooser with no package restriction. An empty imagePath, or
     * one that getShareImage cannot resolve, produces a text-only share.
     */
    public static void commonShareWithImage(final String message, final String imagePath) {
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);

            File image = (!imagePath.isEmpty()) ? getShareImage(imagePath) : null;
            if (image == null) {
                // share text only
                shareIntent.setType("text/plain");
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, Intent.createChooser(shareIntent, "Share to"));
            } else {
                // share image with text
                final Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".plugin.invite.provider", image);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                final Intent chooser = Intent.createChooser(shareIntent, "Share to");
                // Grants read access on the URI to every package this query returns, in addition
                // to the grant flag already set on the inner intent.
                final List<ResolveInfo> resInfoList = UnityPlayer.currentActivity.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                for (final ResolveInfo resInfo : resInfoList) {
                    final String packageName = resInfo.activityInfo.packageName;
                    UnityPlayer.currentActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(UnityPlayer.currentActivity, chooser);
            }
        }
        catch (ActivityNotFoundException ex)
        {
            // The try wraps both branches, so this toast covers a failed start in either the
            // text-only or the image case.
            Toast.makeText(UnityPlayer.currentActivity, "Failed To Share!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the package exists and its application is enabled; an unknown package gives
     * false instead of an exception. The open methods repeat this same check inline.
     */
    public static boolean isAppInstalled(String packageName) {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean isInstalled = false;
        try {
            isInstalled = pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return isInstalled;
    }

    /**
     * Checks only the telephony hardware feature. Whether an SMS app exists is left to openSMS,
     * which falls back to a chooser when no default is reported.
     */
    public static boolean isSMSEnabled(){
        if (UnityPlayer.currentActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)){
            return true;
        }
        return false;
    }

    /**
     * True when at least one activity resolves a mailto: SENDTO intent, the same query openEmail
     * uses to pick its target.
     */
    public static boolean isEmailEnabled(){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        if (emailIntent.resolveActivity(UnityPlayer.currentActivity.getPackageManager()) != null) {
            return true;
        }
        return false;
    }
    /**
     * Shows a long toast with the given text on the current Unity activity.
     */
    public static void ToastText(String text) {
        Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_LONG).show();
    }

    // logs the call, then starts the activity unless the intent is null
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged but otherwise ignored. A non-null intent that no activity
        // handles makes startActivity throw ActivityNotFoundException to the caller, which each
        // open method catches to show its toast.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
