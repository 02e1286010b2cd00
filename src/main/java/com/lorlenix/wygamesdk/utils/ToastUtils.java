package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    /** Safe from any thread: the toast is shown on the main thread. */
    public static void show(final String msg) {
        LogUtils.log("toast: " + msg);
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show());
    }
}
