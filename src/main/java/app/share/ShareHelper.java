/*
 * Shares an image file with other apps through a content URI, either through a system chooser open
 * to any handler or restricted to one fixed social app package. Each per-app method logs an
 * analytics event and checks whether that package is installed. If it is, the method shares the
 * image to it; otherwise it opens that package's store listing. Sharing runs in order: build the
 * send intent, wrap it in a chooser, grant URI access to the resolved handlers, then start the
 * chooser.
 */
package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.TextUtil;

import java.io.File;

import analytics.Analytics;

public class ShareHelper {
    private static void grantPermissionsToHandlers(Activity context, Uri uri, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Every activity matching the intent as a default handler gets read and write access to
        // the URI, so the receiving app can open the image served by this app's provider.
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    private static void openStoreListing(Activity context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tries the store app's market scheme first; if no activity handles it, the catch
            // opens the same listing as a web page.
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }

    private static void shareImageToPackage(Activity context, String imageFilepath, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");

        File imageFile = new File(imageFilepath);

        // The authority is the app's package name plus ".provider" and has to match this app's
        // declared FileProvider; a file outside that provider's configured paths makes
        // getUriForFile throw.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imageFile);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);

        // A null or blank package leaves the intent unrestricted, so the chooser lists every app
        // that accepts images.
        if (! TextUtil.isBlank(packageName)) intent.setPackage(packageName);

        Intent chooserIntent = Intent.createChooser(intent, null);
        grantPermissionsToHandlers(context, imageUri, chooserIntent);

        context.startActivity(chooserIntent);
    }

    public static void shareImage(Activity context, String imageFilepath) {
        shareImageToPackage(context, imageFilepath, null);
    }

    public static void shareToFacebook(Activity context, String imageFilepath) {
        Analytics.logEvent("버튼선택", "기록_공유하기_페이스북");
        String facebookPackage = "com.facebook.katana";
        if (AppUtils.isPackageInstalled(context, facebookPackage)) {
            shareImageToPackage(context, imageFilepath, facebookPackage);
        } else {
            openStoreListing(context, facebookPackage);
        }
    }

    public static void shareToInstagram(Activity context, String imageFilepath) {
        Analytics.logEvent("버튼선택", "기록_공유하기_인스타그램");
        String instagramPackage = "com.instagram.android";
        if (AppUtils.isPackageInstalled(context, instagramPackage)) {
            shareImageToPackage(context, imageFilepath, instagramPackage);
        } else {
            openStoreListing(context, instagramPackage);
        }
    }

    public static void shareToTwitter(Activity context, String imageFilepath) {
        Analytics.logEvent("버튼선택", "기록_공유하기_트위터");
        String twitterPackage = "com.twitter.android";
        if (AppUtils.isPackageInstalled(context, twitterPackage)) {
            shareImageToPackage(context, imageFilepath, twitterPackage);
        } else {
            openStoreListing(context, twitterPackage);
        }
    }
}
