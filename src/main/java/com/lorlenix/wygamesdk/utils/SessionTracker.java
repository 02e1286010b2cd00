package com.lorlenix.wygamesdk.utils;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.AppConfig;

public class SessionTracker {
    /** One of the two times is empty: a return to the game, or a stop. */
    public static void record(String resumeTime, String stopTime) {
        if (!TextUtils.isEmpty(AppConfig.token)) {
            RetrofitUtils.getInstance().post("session", null, RetrofitUtils.logged("session"), "resumeTime", resumeTime, "stopTime", stopTime);
        }
    }
}
