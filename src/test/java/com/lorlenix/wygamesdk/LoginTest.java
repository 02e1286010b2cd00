/*
 * Runs the login dialog through its guest, account and phone paths, driving views by their
 * resource id names. results holds the "init …" entry first, then each login or switch entry in
 * order.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class LoginTest extends SdkTestBase {
    @Test
    public void guestLoginComesBackAsTheStoredVisitor() {
        loginAsGuest();
        WyGame.logout();
        assertNull(AppConfig.token);
        WyGame.login(activity, result("login"));
        click("visitor_login_iv");
        await(() -> results.size() == 3);
        assertTrue(results.get(1), results.get(1).contains("loginType=visitor"));
        // The second guest login reports the same LoginInfo text as the first, so the stored
        // visitor is reused.
        assertEquals(results.get(1), results.get(2));
    }

    @Test
    public void accountRegistersThenLogsInOnSwitch() {
        init();
        WyGame.login(activity, result("login"));
        click("wk_account_login_iv");
        click("wy_submit_btn");
        awaitToast("账号和密码不能为空");
        type("wy_account_et", "player1");
        type("wy_password_et", "pw1");
        click("wy_submit_btn");
        awaitResult("login ok");
        // From here on, a switch reports to this listener rather than to the login result, so
        // results[2] is "switch …".
        WyGame.setSwitchAccountListener(info -> results.add("switch " + info));
        WyGame.switchAccount();
        click("wy_back_iv");
        ShadowLooper.idleMainLooper();
        // Back on the switch dialog closes it without switching.
        assertNull(activity.getFragmentManager().findFragmentByTag("wy_login"));
        WyGame.switchAccount();
        click("wk_account_login_iv");
        click("wy_switch_tv");
        type("wy_account_et", "player1");
        type("wy_password_et", "bad");
        click("wy_submit_btn");
        // A wrong password gives a toast and leaves the dialog open for another try.
        awaitToast("账号或密码错误");
        type("wy_password_et", "pw1");
        click("wy_submit_btn");
        awaitResult("switch");
        assertTrue(results.get(2), results.get(2).contains("account=player1, loginType=account"));
    }

    @Test
    public void forgotPasswordGoesBackThenPhoneLogsInWithTheSmsCode() {
        init();
        WyGame.login(activity, result("login"));
        click("wy_forget_pwd_contact_customer");
        // The contact line ends with the contact from the server's config.
        assertTrue(((TextView) view(activity, "wy_contact_tv")).getText().toString().endsWith("QQ 800800"));
        click("wy_back_iv");
        click("wy_mobile_login_iv");
        click("wy_get_code_btn");
        awaitToast("请输入手机号");
        type("wy_phone_et", "13800000000");
        click("wy_get_code_btn");
        // The code is taken from the server's record for this number, as the player would read it
        // from the SMS.
        await(() -> server.smsCode("13800000000") != null);
        type("wy_code_et", server.smsCode("13800000000"));
        click("wy_login_btn");
        awaitResult("login");
        assertTrue(results.get(1), results.get(1).contains("loginType=phone"));
    }
}
