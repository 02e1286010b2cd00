/*
 * Sends the account and password to "login" or to "register", depending on the flag.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class WyAccountModel {
    void submit(boolean login, String account, String password, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().post(login ? "login" : "register", null, observer, "account", account, "password", password);
    }
}
