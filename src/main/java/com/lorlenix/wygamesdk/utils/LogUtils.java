/*
 * Debug logging under the tag "WyGame"; String.valueOf turns a null message into the text "null".
 */
package com.lorlenix.wygamesdk.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String msg) {
        Log.d("WyGame", String.valueOf(msg));
    }
}
