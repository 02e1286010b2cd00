/*
 * Application subclass that sets up AppContext, reads the OAID once at startup and counts started
 * activities through lifecycle callbacks it registers on itself. The count rises in
 * onActivityStarted and falls in onActivityStopped, so it is zero when no activity is visible. The
 * OAID is kept for the whole process, and other code reads it through the static getters.
 */
package com.lorlenix.wygamesdk.app;

import android.app.*;
import android.os.Bundle;

import com.lorlenix.wygamesdk.utils.AppContext;

import oaid.OaidService;

public class WyApplication extends Application implements Application.ActivityLifecycleCallbacks {
    public static int sStartedActivities;
    private static String sOaid;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        sStartedActivities = 0;
        // Read once here. A null result makes isSupportOaid false until the process restarts.
        sOaid = OaidService.getOaid();
        // Only the started and stopped callbacks do anything. The other callbacks are empty.
        registerActivityLifecycleCallbacks(this);
    }

    public static boolean isSupportOaid() {
        return sOaid != null;
    }

    public static String getOaid() {
        return sOaid;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sStartedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
