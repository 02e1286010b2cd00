package com.lorlenix.wygamesdk.utils;

import com.lorlenix.wygamesdk.config.AppConfig;

public class SessionTracker {
    /** One of the two times is empty: a return to the game, or a stop. */
    public static void record(String resumeTime, String stopTime) {
        if (AppConfig.token != null && !AppConfig.token.isEmpty()) {
            RetrofitUtils.getInstance().post("session", null, RetrofitUtils.logged("session"), "resumeTime", resumeTime, "stopTime", stopTime);
        }
    }
}
