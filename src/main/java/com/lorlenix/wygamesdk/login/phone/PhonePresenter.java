package com.lorlenix.wygamesdk.login.phone;

import android.text.TextUtils;

import com.lorlenix.wygamesdk.common.WyGameImpl;
import com.lorlenix.wygamesdk.utils.*;

/**
 * Checks the phone inputs and passes them to PhoneModel. Empty input shows a toast and sends
 * nothing. A successful login goes through WyGameImpl.loginAnswer to loginSuccess.
 */
public class PhonePresenter {
    private final PhoneModel model;

    public PhonePresenter(PhoneLoginFragment fragment, PhoneModel model) {
        this.model = model;
        fragment.presenter = this;
    }

    void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return;
        }
        model.sendCode(phone, new RetrofitUtils.Answer() {
            @Override
            protected void ok(String body) {
                // Only success is handled here. Failures go to Answer's default handling.
                ToastUtils.show("验证码已发送");
            }
        });
    }

    void login(String phone, String code) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.show("请输入手机号和验证码");
            return;
        }
        model.login(phone, code, WyGameImpl.loginAnswer());
    }
}
