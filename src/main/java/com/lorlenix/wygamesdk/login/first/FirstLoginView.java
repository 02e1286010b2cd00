/*
 * View side of the first login screen, called by FirstLoginPresenter to open each login method.
 */
package com.lorlenix.wygamesdk.login.first;

public interface FirstLoginView {
    void setPresenter(FirstLoginPresenter presenter);

    void showWyAccountLogin(boolean fromRegisterOrLogin);

    void showVisitorLogin();

    void showVisitorLoginWithCode(String code);

    void showPhoneLogin();
}
