/*
 * Callback that receives the new LoginInfo after the player switches account.
 */
package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

public interface SwitchAccountListener {
    void onSwitchAccount(LoginInfo loginInfo);
}
