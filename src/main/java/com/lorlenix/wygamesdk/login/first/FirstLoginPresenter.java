/*
 * Presenter for the first login screen, mostly forwarding each login choice to the matching show
 * method on the view. The constructor registers itself with the view. Saved accounts come from
 * WyGameImpl's stored list.
 */
package com.lorlenix.wygamesdk.login.first;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.common.WyGameImpl;

import java.util.List;

public class FirstLoginPresenter {
    private final FirstLoginView view;

    public FirstLoginPresenter(FirstLoginView view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void startVisitorLogin() {
        view.showVisitorLogin();
    }

    /** Opens in register mode; the screen's link switches to log in. */
    public void startWyAccountLogin() {
        view.showWyAccountLogin(false);
    }

    public void startPhoneLogin() {
        view.showPhoneLogin();
    }

    public void loginWithWxCode(String code) {
        // A WeChat code opens the visitor screen, which logs in with that code.
        view.showVisitorLoginWithCode(code);
    }

    public List<AccountInfo> getLocalAccounts() {
        return WyGameImpl.getLocalAccounts();
    }
}
