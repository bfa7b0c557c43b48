package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

/**
 * Starts the store page, the settings page or the launcher activity of a package, and asks which
 * activities open a URL.
 */
public final class AppStoreLauncher {

    /**
     * Opens the system settings page of the package.
     */
    public static void openAppDetailsSettings(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName));
        // A new task is needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the package's page in the store app, else on the store's web site; false when
     * neither could be started.
     */
    public static boolean tryOpenStore(Context context, String packageName) {
        // The store app's scheme is tried first. The web page is the fallback when nothing handles
        // it.
        String[] urls = {"market://details?id=" + packageName,
                "https://play.google.com/store/apps/details?id=" + packageName};
        for (String url : urls) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package is not installed or has no launcher activity. Nothing starts then.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Intent viewIntent(String url, String category) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(category);
        return intent;
    }

    public static int queryActivityCount(Context context, String url, String category) {
        // MATCH_DEFAULT_ONLY counts only the activities that startActivity could pick for this
        // intent.
        return context.getPackageManager().queryIntentActivities(viewIntent(url, category),
                PackageManager.MATCH_DEFAULT_ONLY).size();
    }

    public static ResolveInfo queryResolveInfo(Context context, String url, String category) {
        // Null when nothing matches. When several match, this may be the system chooser rather
        // than one app.
        return context.getPackageManager().resolveActivity(viewIntent(url, category),
                PackageManager.MATCH_DEFAULT_ONLY);
    }
}
