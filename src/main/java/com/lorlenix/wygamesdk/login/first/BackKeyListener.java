package com.lorlenix.wygamesdk.login.first;

import android.view.*;

/** The back key never drops the login; in switch-account mode it goes back like the back view. */
class BackKeyListener implements View.OnKeyListener {
    private final FirstLoginFragment fragment;

    BackKeyListener(FirstLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            fragment.goBack();
        }
        return true;
    }
}
