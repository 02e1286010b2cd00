/*
 * Non-cancelable dialog fragment that hosts the login flow. It builds a FrameLayout with the
 * content_fl id and adds FirstLoginFragment to it as a child fragment, passing along its own
 * arguments, including the switch-account flag.
 */
package com.lorlenix.wygamesdk.login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.*;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.login.first.*;
import com.lorlenix.wygamesdk.utils.AppContext;

/** The login over the game: the login screens in content_fl; only a login closes it. */
public class LoginDialog extends DialogFragment {
    public static LoginDialog newInstance(boolean switchAccount) {
        LoginDialog dialog = new LoginDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSwitchAccount", switchAccount);
        dialog.setArguments(bundle);
        // Back presses and outside touches do not dismiss the dialog. WyGameImpl.closeLogin
        // dismisses it instead.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(getActivity());
        // The id is taken from resources so that child fragment transactions can target this
        // container.
        content.setId(AppContext.getResId("content_fl", "id"));
        FirstLoginFragment fragment = FirstLoginFragment.newInstance();
        fragment.setArguments(getArguments());
        // The presenter's constructor attaches itself through setPresenter, so the new object does
        // not need to be kept here.
        new FirstLoginPresenter(fragment);
        getChildFragmentManager().beginTransaction().add(content.getId(), fragment).commit();
        return content;
    }
}
