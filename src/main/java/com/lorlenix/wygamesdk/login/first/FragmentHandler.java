package com.lorlenix.wygamesdk.login.first;

import android.os.*;

import java.lang.ref.WeakReference;

/**
 * Handler on the main looper that holds the fragment weakly, so queued messages do not keep a
 * closed fragment alive.
 */
class FragmentHandler extends Handler {
    final WeakReference<FirstLoginFragment> fragment;

    FragmentHandler(FirstLoginFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = new WeakReference<>(fragment);
    }
}
