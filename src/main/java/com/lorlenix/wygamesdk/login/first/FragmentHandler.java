package com.lorlenix.wygamesdk.login.first;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/** The login screen's handler, holding the fragment weakly. */
class FragmentHandler extends Handler {
    final WeakReference<FirstLoginFragment> fragment;

    FragmentHandler(FirstLoginFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = new WeakReference<>(fragment);
    }
}
