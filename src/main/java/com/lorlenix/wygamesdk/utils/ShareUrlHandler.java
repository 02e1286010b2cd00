package com.lorlenix.wygamesdk.utils;

import android.net.Uri;

/**
 * For the H5 game's share links, e.g. from WebViewClient.shouldOverrideUrlLoading:
 * wyshare://link?url=&title=&content=&image= or wyshare://image?url=
 */
public final class ShareUrlHandler {
    /** True when the URL was a share request; the share then runs off the main thread. */
    public static boolean handle(String url) {
        Uri uri = Uri.parse(url);
        if (!"wyshare".equals(uri.getScheme())) {
            return false;
        }
        new Thread("link".equals(uri.getHost()) ? new ShareLinkRunnable(uri) : new ShareImageRunnable(uri)).start();
        return true;
    }
}
