package com.lorlenix.wygamesdk.login.wyaccount;

import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class WyAccountModel {
    void submit(boolean login, String account, String password, Observer<ResponseBody> observer) {
        if (login) {
            RetrofitUtils.getInstance().login(account, password, observer);
        } else {
            RetrofitUtils.getInstance().register(account, password, observer);
        }
    }
}
