package com.lorlenix.wygamesdk.bean.cp;

public class LoginInfo {
    public String userId;
    public String account;
    public String token;
    public String loginType;

    @Override
    public String toString() {
        return "LoginInfo{userId=" + userId + ", account=" + account + ", loginType=" + loginType + "}";
    }
}
