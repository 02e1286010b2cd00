package com.lorlenix.wygamesdk.bean;

import android.os.*;

/**
 * Parcelable record of one saved login: account, token and login type. WyGameImpl stores a list of
 * these as JSON, and a login screen can pass one in its arguments.
 */
public class AccountInfo implements Parcelable {
    private final String account, token, loginType;

    public AccountInfo(String account, String token, String loginType) {
        this.account = account;
        this.token = token;
        this.loginType = loginType;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getLoginType() {
        return loginType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(token);
        dest.writeString(loginType);
    }

    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so the three reads match the write
            // order: account, token, loginType.
            return new AccountInfo(in.readString(), in.readString(), in.readString());
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
