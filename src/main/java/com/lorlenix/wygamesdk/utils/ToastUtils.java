/*
 * Logs the message and posts a short toast to the main looper, so it can be called from any
 * thread, such as the MQTT callback.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.*;
import android.widget.Toast;

public class ToastUtils {
    public static void show(final String msg) {
        LogUtils.log("toast: " + msg);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
