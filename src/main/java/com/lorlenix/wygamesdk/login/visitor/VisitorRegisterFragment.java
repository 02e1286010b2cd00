/*
 * Visitor screen that shows a layout and starts its login as soon as the activity is created.
 */
package com.lorlenix.wygamesdk.login.visitor;

import android.os.Bundle;
import android.view.*;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.utils.AppContext;

/** Logs in as it opens: the stored visitor, a WeChat code, or a new visitor. */
public class VisitorRegisterFragment extends BaseFragment {
    VisitorPresenter presenter;

    public static VisitorRegisterFragment newInstance() {
        return new VisitorRegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppContext.getResId("wy_fragment_visitor", "layout"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter must already be set by VisitorPresenter's constructor, because this call is
        // not null-checked.
        presenter.login(getArguments());
    }
}
