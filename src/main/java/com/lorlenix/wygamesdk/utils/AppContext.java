/*
 * Static holder of the application Context that the other utils use for resources, strings and
 * preferences; init must run before any other method, otherwise sContext is null and they throw.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;

import com.lorlenix.wygamesdk.app.WyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AppContext {
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context so the static field does not hold on to an Activity.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static boolean isAppForeground() {
        return WyApplication.sStartedActivities > 0;
    }

    /**
     * Null passes through; otherwise percent escapes and '+' are decoded as UTF-8, so "a%20b+c"
     * becomes "a b c".
     */
    public static String decode(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
