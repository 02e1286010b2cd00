/*
 * Reads and writes strings in the private preferences file "wy_game_sdk". A missing key reads as
 * "" unless a default is given, and putString's apply writes to disk in the background.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.*;

public class SpHelper {
    private final SharedPreferences sp;

    private SpHelper() {
        // Needs AppContext.init to have run, or getContext returns null.
        sp = AppContext.getContext().getSharedPreferences("wy_game_sdk", Context.MODE_PRIVATE);
    }

    public static SpHelper getInstance() {
        return new SpHelper();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
