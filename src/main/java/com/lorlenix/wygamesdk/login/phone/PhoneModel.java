/*
 * Posts the phone endpoints as form pairs: "sms" sends a code, and "phone" logs in with the number
 * and code.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public class PhoneModel {
    void sendCode(String phone, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().post("sms", null, observer, "phone", phone);
    }

    void login(String phone, String code, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().post("phone", null, observer, "phone", phone, "code", code);
    }
}
