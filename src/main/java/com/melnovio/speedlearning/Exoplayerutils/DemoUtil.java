/*
 * Each getter creates its object on first call under the class lock and returns the same one
 * afterwards, so callers may ask for them in any order. getDownloadManager pulls in the rest: the
 * database provider, the cache built on that same provider and the HTTP factory, all from the
 * application context. A download and a player reading the cache therefore share one index.
 * Because the methods are static synchronized and Java locks are reentrant, these nested calls run
 * under the lock the caller already holds.
 */
package com.melnovio.speedlearning.Exoplayerutils;

import android.content.Context;

import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * The download machinery shared by the whole process: one download cache (a SimpleCache folder
 * can be opened only once per process), one DownloadManager that writes into it, the notification
 * helper of DemoDownloadService's channel and the HTTP source the downloads and players read
 * from. Only the application context is kept.
 */
public final class DemoUtil {

    public static final String DOWNLOAD_NOTIFICATION_CHANNEL_ID = "download_channel";
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";

    private static DatabaseProvider databaseProvider;
    private static Cache downloadCache;
    private static DownloadManager downloadManager;
    private static DownloadNotificationHelper downloadNotificationHelper;
    private static HttpDataSource.Factory httpDataSourceFactory;

    private DemoUtil() {
    }

    public static synchronized HttpDataSource.Factory getHttpDataSourceFactory(Context context) {
        if (httpDataSourceFactory == null) {
            // Util.getUserAgent puts the name given here first and appends the app and library
            // version details after it.
            httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent(Util.getUserAgent(context.getApplicationContext(), "SpeedLearning"));
        }
        return httpDataSourceFactory;
    }

    public static synchronized DownloadNotificationHelper getDownloadNotificationHelper(Context context) {
        if (downloadNotificationHelper == null) {
            downloadNotificationHelper = new DownloadNotificationHelper(context.getApplicationContext(), DOWNLOAD_NOTIFICATION_CHANNEL_ID);
        }
        return downloadNotificationHelper;
    }

    public static synchronized DownloadManager getDownloadManager(Context context) {
        if (downloadManager == null) {
            Context appContext = context.getApplicationContext();
            // The DownloadManager gets a fixed pool of six threads for its download work, so at
            // most six of its tasks run at once.
            downloadManager = new DownloadManager(appContext, getDatabaseProvider(appContext),
                    getDownloadCache(appContext), getHttpDataSourceFactory(appContext),
                    Executors.newFixedThreadPool(6));
        }
        return downloadManager;
    }

    static synchronized Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            Context appContext = context.getApplicationContext();
            File downloadContentDirectory = new File(getDownloadDirectory(appContext), DOWNLOAD_CONTENT_DIRECTORY);
            // NoOpCacheEvictor never removes anything, so downloaded media stays on disk until its
            // download is removed.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(appContext));
        }
        return downloadCache;
    }

    private static synchronized DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            // The one provider backs both the cache index and the DownloadManager's download
            // index.
            databaseProvider = new ExoDatabaseProvider(context);
        }
        return databaseProvider;
    }

    private static File getDownloadDirectory(Context context) {
        File directory = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available; the app's
        // internal files folder is used then, so the cache always gets a folder.
        if (directory == null) {
            directory = context.getFilesDir();
        }
        return directory;
    }
}
