package com.lorlenix.wygamesdk.login.wyaccount;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.common.WyGameImpl;
import com.lorlenix.wygamesdk.utils.ToastUtils;

/**
 * Rejects an empty account or password with a toast. Otherwise it submits through WyAccountModel,
 * with success reaching WyGameImpl.loginSuccess.
 */
public class WyAccountPresenter {
    private final WyAccountModel model;

    public WyAccountPresenter(WyAccountRegisterOrLoginFragment fragment, WyAccountModel model) {
        this.model = model;
        fragment.presenter = this;
    }

    void submit(boolean login, String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.show("账号和密码不能为空");
            return;
        }
        model.submit(login, account, password, WyGameImpl.loginAnswer());
    }
}
