/*
 * Sends Firebase Analytics events for login, auto-login, sign-up, payment click and payment
 * completion. Each event method fills one Bundle with the user name from Global, an event label,
 * the device "android" and a formatted timestamp, and logs it under a per-user event name built
 * from Global.usermobile. It then adds the mobile number and logs the same Bundle under a fixed
 * event name. The class keeps no state of its own, so Global.mFirebaseAnalytics, username and
 * usermobile must be set before any method is called.
 */
package com.melnovio.speedlearning.Analytics;

import android.os.Bundle;

import com.melnovio.speedlearning.Others.Global;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventHandler {

    public void login(){
        Bundle params = new Bundle();
        params.putString("event", "login");
        params.putString("name", Global.username);
        params.putString("device", "android");
        params.putString("timestamp", formatedDateTime(Calendar.getInstance().getTime()));
        // The per-user event name is "user_" plus the mobile number, so all of one user's events
        // share one name; mobile is put into the Bundle only after this call and before the
        // fixed-name event.
        Global.mFirebaseAnalytics.logEvent("user_"+Global.usermobile, params);
        params.putString("mobile", Global.usermobile);
        Global.mFirebaseAnalytics.logEvent("login", params);
    }

    public void auto_login(){
        Bundle params = new Bundle();
        params.putString("name", Global.username);
        params.putString("timestamp", formatedDateTime(Calendar.getInstance().getTime()));
        params.putString("event", "auto-login");
        params.putString("device", "android");
        Global.mFirebaseAnalytics.logEvent("user_"+Global.usermobile, params);
        params.putString("mobile", Global.usermobile);
        Global.mFirebaseAnalytics.logEvent("auto_login", params);

    }

    public void signup(){
        Bundle params = new Bundle();
        params.putString("name", Global.username);
        params.putString("event", "signup");
        params.putString("device", "android");
        params.putString("timestamp", formatedDateTime(Calendar.getInstance().getTime()));
        Global.mFirebaseAnalytics.logEvent("user_"+Global.usermobile, params);
        params.putString("mobile", Global.usermobile);
        Global.mFirebaseAnalytics.logEvent("sign_up", params);
    }

    public void paymentclicked(){
        Bundle params = new Bundle();
        params.putString("name", Global.username);
        params.putString("event", "payment_clicked");
        params.putString("device", "android");
        params.putString("timestamp", formatedDateTime(Calendar.getInstance().getTime()));
        Global.mFirebaseAnalytics.logEvent("user_"+Global.usermobile, params);
        params.putString("mobile", Global.usermobile);
        Global.mFirebaseAnalytics.logEvent("payment_clicked", params);
    }

    public void paymentcompleted(){
        Bundle params = new Bundle();
        params.putString("name", Global.username);
        params.putString("event", "payment_completed");
        params.putString("device", "android");
        params.putString("timestamp", formatedDateTime(Calendar.getInstance().getTime()));
        Global.mFirebaseAnalytics.logEvent("user_"+Global.usermobile, params);
        params.putString("mobile", Global.usermobile);
        Global.mFirebaseAnalytics.logEvent("payment_completed", params);
    }

    public String formatedDateTime(Date time){
        // A new SimpleDateFormat is made on each call because instances are not thread-safe. It
        // uses the device's default time zone and 24-hour HH, so five past two in the afternoon
        // comes out as 14:05:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }
}
