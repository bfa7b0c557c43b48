/*
 * Starts a page download in one of two ways and reports the outcome with one of four int codes.
 * checkDownload first tries to hand a response not marked as an attachment to another app that
 * views its type. For attachments, or when no other app takes it, checkForcedDownload checks the
 * storage permission and queues the file with the system DownloadManager, carrying the page's
 * cookies and user agent. On PERMISSION_NEEDED the caller asks for the permission and calls again.
 */
package unnamed;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.evvotia.android.search.browser.BaseBrowser;

/**
 * Downloads a file through the system DownloadManager into the public Downloads folder.
 * PERMISSION_NEEDED is returned while the storage permission still has to be asked for; the caller asks
 * and calls again once it is granted.
 */
public final class DownloadHelper {
    public static final int FAILED = 0;
    public static final int PERMISSION_NEEDED = 1;
    public static final int STARTED = 2;
    public static final int OPENED = 3;

    /**
     * A file the server does not mark as an attachment is first offered to an app that shows
     * its type.
     */
    public static int checkDownload(BaseBrowser browser, String url, String userAgent,
                                    String contentDisposition, String mimeType) {
        // regionMatches ignores case and compares only the first 10 characters, so "Attachment;
        // filename=a.zip" counts as an attachment, while a null header or one starting with
        // "inline" goes on to the viewer check.
        if (contentDisposition == null
                || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), mimeType);
            ResolveInfo info = browser.getPackageManager().resolveActivity(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // A null match means no app handles the type. A match in the browser's own package is
            // skipped, so the view intent never reopens this app.
            if (info != null && info.activityInfo != null
                    && !browser.getPackageName().equals(info.activityInfo.packageName)) {
                try {
                    browser.startActivity(intent);
                    return OPENED;
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
        // Reached for attachments, when no other app resolves the intent, or when starting that
        // app throws ActivityNotFoundException.
        return checkForcedDownload(browser, url, userAgent, contentDisposition, mimeType);
    }

    public static int checkForcedDownload(BaseBrowser browser, String url, String userAgent,
                                          String contentDisposition, String mimeType) {
        // Below API 23 the permission is granted at install time, so only newer systems can return
        // PERMISSION_NEEDED, and nothing is queued then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(browser, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            return PERMISSION_NEEDED;
        }
        try {
            // The name is guessed from the URL, the header and the type, e.g. "attachment;
            // filename=report.zip" gives report.zip. It serves as both the notification title and
            // the file name in Downloads.
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            if (mimeType != null) {
                request.setMimeType(mimeType);
            }
            // The WebView's cookies for this URL are copied onto the request, so the
            // DownloadManager's own fetch carries the page's session.
            String cookies = CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                request.addRequestHeader("Cookie", cookies);
            }
            if (userAgent != null) {
                request.addRequestHeader("User-Agent", userAgent);
            }
            request.setTitle(fileName);
            request.setDescription(uri.getHost());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            DownloadManager manager = (DownloadManager) browser.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            return STARTED;
        } catch (Exception e) {
            // Any exception while building or queuing the request ends as FAILED, so the caller
            // never sees it thrown.
            e.printStackTrace();
            return FAILED;
        }
    }
}
