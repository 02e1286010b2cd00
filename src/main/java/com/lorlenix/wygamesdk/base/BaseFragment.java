package com.lorlenix.wygamesdk.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.*;

import com.lorlenix.wygamesdk.common.WyGameImpl;
import com.lorlenix.wygamesdk.utils.AppContext;

/** A login screen: touches stay on it, and its back view goes back. */
public class BaseFragment extends Fragment implements View.OnTouchListener {
    protected View backView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
        backView = find(view, "wy_back_iv");
        if (backView != null) {
            backView.setOnClickListener(v -> goBack());
        }
    }

    protected <T extends View> T find(View root, String id) {
        return root.findViewById(AppContext.getResId(id, "id"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /** Pops a sub-screen; on the first screen, closes a login opened to switch account. */
    public void goBack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (backView != null && backView.getVisibility() == View.VISIBLE) {
            WyGameImpl.closeLogin();
        }
    }
}
