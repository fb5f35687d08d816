/*
 * appstatus is a static field, so it lives and dies with the process; onStartCommand sets it, and
 * both onTaskRemoved and onDestroy clear it.
 */
package com.melnovio.speedlearning.Others;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the splash screen. While it runs, appstatus is "active": the app has been opened in
 * this process and its task is still there, so Notificationlistner can open screens directly.
 * When the task is removed, or in a process started only for a push message, it is "".
 */
public class Statusidentifier extends Service {

    public static String appstatus = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appstatus = "active";
        // START_NOT_STICKY keeps the system from restarting the service after the process is
        // killed, so a new process keeps appstatus at "".
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        appstatus = "";
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        appstatus = "";
        super.onDestroy();
    }
}
