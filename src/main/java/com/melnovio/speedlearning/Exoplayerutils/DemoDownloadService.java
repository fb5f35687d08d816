/*
 * Runs downloads as an ExoPlayer DownloadService. The base class calls getDownloadManager,
 * getScheduler and getForegroundNotification to get its collaborators, and the manager and
 * notification helper come from DemoUtil. An inner listener posts a separate notification each
 * time a download completes or fails, using IDs above the foreground progress notification's ID so
 * it never replaces that notification.
 */
package com.melnovio.speedlearning.Exoplayerutils;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.melnovio.speedlearning.R;

import java.util.List;

public class DemoDownloadService extends DownloadService {

    /**
     * Job ID handed to PlatformScheduler to identify this service's scheduled job.
     */
    private static final int JOB_ID = 1;
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    private static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";

    /**
     * Passes the progress notification ID, the default update interval, the notification channel
     * ID and its name resource; a description resource of 0 means the channel gets no description.
     */
    public DemoDownloadService() {
        super(
                FOREGROUND_NOTIFICATION_ID, DownloadService.DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                R.string.exo_download_notification_channel_name,
                /* channelDescriptionResourceId= */ 0);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DemoUtil.getDownloadManager( this);
        DownloadNotificationHelper downloadNotificationHelper =  DemoUtil.getDownloadNotificationHelper(this);
        // The listener's IDs start at FOREGROUND_NOTIFICATION_ID + 1, which is 2, so completion
        // and failure notices never overwrite the progress notification with ID 1.
        downloadManager.addListener(new TerminalStateNotificationHelper(this, downloadNotificationHelper, FOREGROUND_NOTIFICATION_ID + 1));
        return downloadManager;
    }

    @Override
    protected PlatformScheduler getScheduler() {
        try {
            // PlatformScheduler relies on JobScheduler, which exists only from API 21; below that,
            // null tells DownloadService there is no scheduler.
            return Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
        } catch (Exception e) {
            // Any failure while building the scheduler is logged, and the method then falls
            // through to return null.
            Log.e("error", e.toString());
        }
        return null;

    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        // Builds the ongoing progress notification from the current downloads list, with no click
        // intent and no message text.
        return DemoUtil.getDownloadNotificationHelper(this)
                .buildProgressNotification(
                        this,
                        R.drawable.zm_file_downloading,
            /* contentIntent= */ null,
            /* message= */ null,
            downloads);
    }

    private static final class TerminalStateNotificationHelper implements DownloadManager.Listener {

        private Context context;
        private DownloadNotificationHelper notificationHelper;

        /**
         * Incremented after each posted notification so each terminal notice gets its own ID: 2,
         * then 3, then 4, and so on.
         */
        private int nextNotificationId;

        public TerminalStateNotificationHelper(
                Context context, DownloadNotificationHelper notificationHelper, int firstNotificationId) {
            try {
                // Stores the application context rather than the service itself.
                this.context = context.getApplicationContext();
                this.notificationHelper = notificationHelper;
                nextNotificationId = firstNotificationId;
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }

        @Override
        public void onDownloadChanged(
                DownloadManager downloadManager, Download download, Exception finalException) {
            try {
                Notification notification;
                if (download.state == Download.STATE_COMPLETED) {
                    // request.data carries the bytes this code decodes as UTF-8 and shows as the
                    // notification text.
                    Log.d("downloadr", download.request.data.toString());
                    notification =
                            notificationHelper.buildDownloadCompletedNotification(
                                    context,
                                    R.drawable.ic_success,
                                    /* contentIntent= */ null,
                                    Util.fromUtf8Bytes(download.request.data));
                } else if (download.state == Download.STATE_FAILED) {
                    notification =
                            notificationHelper.buildDownloadFailedNotification(
                                    context,
                                    R.drawable.zm_image_download_error,
                                    /* contentIntent= */ null,
                                    Util.fromUtf8Bytes(download.request.data));
                } else {
                    // Any other state, such as queued or downloading, posts nothing and uses up no
                    // notification ID.
                    return;
                }
                NotificationUtil.setNotification(context, nextNotificationId++, notification);
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }
    }

}
