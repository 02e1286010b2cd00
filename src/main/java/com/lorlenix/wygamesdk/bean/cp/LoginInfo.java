package com.lorlenix.wygamesdk.bean.cp;

/** What the game gets after a login. */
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
