package com.lorlenix.wygamesdk.bean.cp;

/**
 * Login result parsed from the server's login response body and handed to the game.
 */
public class LoginInfo {
    public String userId, account;
    public String token, loginType;

    @Override
    public String toString() {
        // The token is left out of this string.
        return "LoginInfo{userId=" + userId + ", account=" + account + ", loginType=" + loginType + "}";
    }
}
