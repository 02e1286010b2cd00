/*
 * Screen for registering or logging in with an account and password. The starting mode is read
 * from the arguments, and the switch link flips it locally and relabels the button and link
 * through showMode. Submit sends the current mode to WyAccountPresenter, whose constructor sets
 * the presenter field.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.os.Bundle;
import android.view.*;
import android.widget.*;

import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.utils.*;

/** Account and password; registers or logs in by the key_is_login_view argument. */
public class WyAccountRegisterOrLoginFragment extends BaseFragment implements View.OnClickListener {
    WyAccountPresenter presenter;
    private boolean loginView;
    private EditText accountEt, passwordEt;
    private Button submitBtn;
    private TextView switchTv;

    public static WyAccountRegisterOrLoginFragment newInstance() {
        return new WyAccountRegisterOrLoginFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppContext.getResId("wy_fragment_account", "layout"), container, false);
        accountEt = find(root, "wy_account_et");
        passwordEt = find(root, "wy_password_et");
        submitBtn = find(root, "wy_submit_btn");
        switchTv = find(root, "wy_switch_tv");
        // getArguments must be non-null here. A missing key reads as false, which means register
        // mode.
        loginView = getArguments().getBoolean(AppContext.getString(AppContext.getResId("key_is_login_view", "string")));
        submitBtn.setOnClickListener(this);
        switchTv.setOnClickListener(this);
        ViewUtils.applyStyle(switchTv);
        ViewUtils.applyBackground(root);
        showMode();
        return root;
    }

    private void showMode() {
        submitBtn.setText(loginView ? "登录" : "注册");
        switchTv.setText(loginView ? "没有账号？去注册" : "已有账号？去登录");
    }

    @Override
    public void onClick(View v) {
        if (v == switchTv) {
            loginView = !loginView;
            showMode();
        } else {
            // The account is trimmed but the password is sent as typed, so spaces in a password
            // are kept.
            presenter.submit(loginView, accountEt.getText().toString().trim(), passwordEt.getText().toString());
        }
    }
}
