/*
 * Runnable that decodes the Uri's "url" parameter, loads it through BitmapLoader and shares the
 * resulting bitmap as an image via WeChatShare.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.valtelix.xxgame.wxapi.WeChatShare;

final class ShareImageRunnable implements Runnable {
    final Uri uri;

    ShareImageRunnable(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void run() {
        Bitmap bitmap = BitmapLoader.load(AppContext.decode(UriParams.getParam(uri, "url")));
        // When no bitmap comes back, nothing is shared and no error is raised.
        if (bitmap != null) {
            WeChatShare.shareImage("", false, bitmap);
        }
    }

}
