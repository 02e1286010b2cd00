package com.lorlenix.wygamesdk.login.visitor;

import com.lorlenix.wygamesdk.utils.CryptoHelper;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class VisitorModel {
    /** An empty token asks for a new visitor. */
    void visitorLogin(String token, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().visitorLogin(token, observer);
    }

    void wxLogin(String code, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().wxLogin(CryptoHelper.getInstance().encrypt(code), observer);
    }
}
