/*
 * Reads a whole response body as a string and gives null on IOException; string() consumes the
 * body, so each body can be read only once.
 */
package com.lorlenix.wygamesdk.utils;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StreamUtils {
    public static String readString(ResponseBody body) {
        try {
            return body.string();
        } catch (IOException e) {
            return null;
        }
    }
}
