/*
 * Runnable that reads url, title, content and image from the Uri's parameters and shares them as a
 * webpage via WeChatShare; only url and image pass through AppContext.decode.
 */
package com.lorlenix.wygamesdk.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.valtelix.xxgame.wxapi.WeChatShare;

final class ShareLinkRunnable implements Runnable {
    final Uri uri;

    ShareLinkRunnable(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void run() {
        final String url = AppContext.decode(UriParams.getParam(uri, "url"));
        final String title = UriParams.getParam(uri, "title");
        final String content = UriParams.getParam(uri, "content");
        final Bitmap bitmap = BitmapLoader.load(AppContext.decode(UriParams.getParam(uri,
                "image")));
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the literal "title"
        // or "content"; the bitmap is passed on unchecked, even when null.
        WeChatShare.shareWebpage(url, TextUtils.isEmpty(title) ? "title" : title,
                TextUtils.isEmpty(content) ? "content" : content, bitmap);
    }
}
