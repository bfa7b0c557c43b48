/*
 * Reacts to DownloadManager broadcasts. When a download completes it looks the download up by id,
 * and if it succeeded, posts a notification whose tap opens the downloaded file with an
 * ACTION_VIEW intent. When the system's download notification is clicked, it opens the list of
 * downloads. Failures on the completion path are printed and otherwise ignored.
 */
package com.evvotia.android.search;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class FileDownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            // Broadcasts without an action are ignored.
            return;
        }

        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            try {
                // Notificaton bar 에 파일 다운로드 성공 메세지 표시
                String title = null, localUri = null, mediaType = null;
                DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                Bundle extras = intent.getExtras();
                DownloadManager.Query query = new DownloadManager.Query();
                // EXTRA_DOWNLOAD_ID names the finished download, so the query returns at most that
                // one row.
                query.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
                Cursor cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    // Only a successful download fills title, URI and type; on any other status
                    // they stay null and no notification is posted.
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    }
                }
                cursor.close();

                if (title != null && localUri != null && localUri instanceof String) {
                    // 파일명의 확장자가 alz, egg 인 경우 mime-type 을 직접 지정함.
                    String extraMimeType = mediaType;
                    // The stored media type is overridden by how the title ends: "archive.alz"
                    // gets application/x-alz and "data.egg" gets application/x-egg, while any
                    // other title keeps the type from DownloadManager.
                    if (title.endsWith("alz")) {
                        extraMimeType = "application/x-alz";
                    } else if (title.endsWith("egg")) {
                        extraMimeType = "application/x-egg";
                    }

                    Context ctx = context.getApplicationContext();
                    final NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A separate small icon is used below Lollipop, and the same completion string
                    // serves as both the short text and the expanded big text.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx)
                        .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_stat_notify : R.drawable.ic_stat_icon_notify_legacy)
                        .setContentTitle(title)
                        .setContentText(ctx.getString(R.string.complete_download))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(ctx.getString(R.string.complete_download)))
                        .setTicker(title)
                        .setAutoCancel(true)
                        .setOngoing(false);

                    Intent openIntent = new Intent();
                    openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    openIntent.setAction(Intent.ACTION_VIEW);
                    try {
                        // If setting the data and type throws, the notification is still built
                        // with this intent, as an ACTION_VIEW without data.
                        openIntent.setDataAndType(Uri.parse(localUri), extraMimeType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(contentIntent);
                    // nextInt(10000000) + 1 yields an id from 1 to 10,000,000, so separate
                    // downloads normally get separate notifications instead of replacing one
                    // another.
                    notificationManager.notify(new Random().nextInt(10000000) + 1, builder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            // NEW_TASK is required here because the activity is started from the application
            // context, not from an activity.
            Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(i);
        }
    }

}
