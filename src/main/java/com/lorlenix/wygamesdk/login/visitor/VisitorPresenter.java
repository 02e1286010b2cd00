package com.lorlenix.wygamesdk.login.visitor;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameImpl;
import com.lorlenix.wygamesdk.utils.AppContext;

/**
 * Chooses how the visitor screen logs in from its arguments: a WeChat code first, otherwise the
 * saved visitor's token, otherwise an empty token.
 */
public class VisitorPresenter {
    private final VisitorModel model;

    public VisitorPresenter(VisitorRegisterFragment fragment, VisitorModel model) {
        this.model = model;
        fragment.presenter = this;
    }

    void login(Bundle args) {
        String code = args == null ? null : args.getString("wx_login_code");
        if (!TextUtils.isEmpty(code)) {
            model.wxLogin(code, WyGameImpl.loginAnswer());
            return;
        }
        AccountInfo visitor = args == null ? null
                : args.getParcelable(AppContext.getString(AppContext.getResId("key_account_info", "string")));
        // With no arguments or no saved visitor, the token sent is "", not null.
        model.visitorLogin(visitor == null ? "" : visitor.getToken(), WyGameImpl.loginAnswer());
    }
}
