/*
 * Posts the visitor login with a stored token, and the WeChat login with the code encrypted by
 * CryptoHelper.
 */
package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.utils.*;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class VisitorModel {
    void visitorLogin(String token, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().post("visitor", null, observer, "token", token);
    }

    void wxLogin(String code, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().post("wxlogin", null, observer, "code", CryptoHelper.getInstance().encrypt(code));
    }
}
