/*
 * Downloads an image over the network and decodes it, either blocking or on a new thread that then
 * sets it on an ImageView.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.*;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class BitmapLoader {
    /**
     * Blocking, so not for the main thread; any failure, or a stream that does not decode as an
     * image, gives null.
     */
    public static Bitmap load(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.log("image " + url + ": " + e);
            return null;
        }
    }

    public static void load(final String url, final ImageView view) {
        new Thread(() -> {
            final Bitmap bitmap = load(url);
            // A failed load leaves the view's current image in place; post runs the setter on the
            // view's UI thread.
            if (bitmap != null) {
                view.post(() -> view.setImageBitmap(bitmap));
            }
        }).start();
    }
}
