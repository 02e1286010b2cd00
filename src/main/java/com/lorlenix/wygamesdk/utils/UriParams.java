/*
 * Returns a decoded query parameter, or null when the URI lacks it.
 */
package com.lorlenix.wygamesdk.utils;

import android.net.Uri;

public class UriParams {
    public static String getParam(Uri uri, String name) {
        return uri.getQueryParameter(name);
    }
}
