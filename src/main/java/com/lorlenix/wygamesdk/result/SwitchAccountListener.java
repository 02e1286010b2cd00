package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

public interface SwitchAccountListener {
    /** A login made from WyGame.switchAccount(). */
    void onSwitchAccount(LoginInfo loginInfo);
}
