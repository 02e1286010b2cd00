package com.lorlenix.wygamesdk.common;

import android.app.*;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.*;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.login.LoginDialog;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.*;

import java.util.*;

/**
 * Static state behind the public WyGame calls: the current activity, the open login dialog, the
 * switch-account and background flags, and the logged-in user. login and switchAccount open a
 * LoginDialog. Every login screen posts with loginAnswer, whose success path reaches loginSuccess.
 * loginSuccess saves the account list, sets the token, notifies the game, subscribes to messages
 * and shows the float ball. logout and onDestroy undo the ball and token state. onResume tracks
 * the latest activity and re-shows the ball after the game returns from the background.
 */
public class WyGameImpl {
    private static final String KEY_ACCOUNTS = "wy_accounts";
    private static Activity sActivity;
    private static LoginDialog sLoginDialog;
    private static boolean sSwitchAccount, sBackground;
    public static LoginInfo sLoginInfo;

    static void init(String gameId, String gameSecret, Activity activity) {
        AppConfig.gameId = gameId;
        AppConfig.gameSecret = gameSecret;
        InitUtil.getsInstance().init(activity);
    }

    static void login(Activity activity) {
        // showLogin uses sActivity to find a FragmentManager, so login must come before any
        // switchAccount.
        sActivity = activity;
        showLogin(false);
    }

    static void switchAccount() {
        showLogin(true);
    }

    private static void showLogin(boolean switchAccount) {
        // Any earlier dialog is dismissed first, so at most one login dialog is tracked.
        closeLogin();
        sSwitchAccount = switchAccount;
        sLoginDialog = LoginDialog.newInstance(switchAccount);
        sLoginDialog.show(sActivity.getFragmentManager(), "wy_login");
    }

    public static void closeLogin() {
        if (sLoginDialog != null) {
            sLoginDialog.dismissAllowingStateLoss();
            sLoginDialog = null;
        }
    }

    public static List<AccountInfo> getLocalAccounts() {
        AccountInfo[] accounts = JsonUtils.fromJson(SpHelper.getInstance().getString(KEY_ACCOUNTS), AccountInfo[].class);
        // The result is copied into an ArrayList because Arrays.asList is fixed-size, and callers
        // such as loginSuccess remove and add entries. A null parse result gives an empty list.
        return accounts == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(accounts));
    }

    public static RetrofitUtils.Answer loginAnswer() {
        return new RetrofitUtils.Answer() {
            @Override
            protected void ok(String body) {
                loginSuccess(JsonUtils.fromJson(body, LoginInfo.class));
            }
        };
    }

    /** Every login method ends here. */
    static void loginSuccess(LoginInfo info) {
        List<AccountInfo> accounts = getLocalAccounts();
        // Keeps one entry per account, with the newest login at the end. For example, the list [a,
        // b] becomes [b, a] after a logs in again.
        accounts.removeIf(a -> TextUtils.equals(a.getAccount(), info.account));
        accounts.add(new AccountInfo(info.account, info.token, info.loginType));
        SpHelper.getInstance().putString(KEY_ACCOUNTS, JsonUtils.GSON.toJson(accounts));
        // The token is set before any callback runs, so code the game calls from inside onSuccess
        // already sees the user as logged in.
        AppConfig.token = info.token;
        sLoginInfo = info;
        WyGame.sLoginSuccessTimes++;
        closeLogin();
        // The switch listener is used only when both the flag and a listener are present. A switch
        // with no listener falls back to the normal login callback.
        if (sSwitchAccount && WyGame.sSwitchAccountListener != null) {
            WyGame.sSwitchAccountListener.onSwitchAccount(info);
        } else if (WyGame.sIResultLoginInfo != null) {
            WyGame.sIResultLoginInfo.onSuccess(info);
        }
        WyMqttService.getInstance().subUnTopic();
        FloatingMagnetView.show(sActivity);
    }

    static void logout() {
        WyMqttService.getInstance().unsub();
        FloatingMagnetView.remove();
        AppConfig.token = null;
        sLoginInfo = null;
    }

    static void pay(Activity activity, PaymentInfo paymentInfo) {
        // Without a token, the call fails through sIResultPay and no request is made.
        if (TextUtils.isEmpty(AppConfig.token)) {
            WyGame.sIResultPay.onFailure("未登录");
            return;
        }
        RetrofitUtils.getInstance().post("pay", paymentInfo, new RetrofitUtils.Answer() {
            @Override
            protected void ok(String body) {
                // The order id is read from the "orderId" key of the response JSON.
                WyGame.sIResultPay.onSuccess(JsonUtils.fromJson(body, JsonObject.class).get("orderId").getAsString());
            }

            @Override
            protected void fail(String message) {
                WyGame.sIResultPay.onFailure(message);
            }
        });
    }

    static void commitRoleInfo(RoleInfo roleInfo) {
        RetrofitUtils.getInstance().post("role", roleInfo, RetrofitUtils.logged("commitRoleInfo"));
    }

    static void adView(String cpUserId, String roleId, String roleName, String serviceId, String level) {
        // The trailing varargs are key/value pairs, in that order.
        RetrofitUtils.getInstance().post("adview", null, RetrofitUtils.logged("adView"), "cpUserId", cpUserId, "roleId", roleId,
                "roleName", roleName, "serviceId", serviceId, "level", level);
    }

    static void exit(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> WyGame.sOnExitListener.onExit())
                .setNegativeButton("取消", null).show();
    }

    static void onResume(Activity activity) {
        // Updated on every resume, so later dialogs and the float ball attach to the foreground
        // activity.
        sActivity = activity;
        if (sBackground) {
            sBackground = false;
            if (sLoginInfo != null) {
                // The ball returns only when coming back from the background with a logged-in
                // user.
                FloatingMagnetView.show(activity);
            }
        }
    }

    static void setBackground(boolean background) {
        sBackground = background;
    }

    static void onDestroy() {
        FloatingMagnetView.remove();
        closeLogin();
    }

    static void floatBallNotification(String orientation) {
        // toggle in FloatBallSidebarFrameLayout reads this to place the sidebar beside or below
        // the ball.
        FloatingMagnetView.sOrientation = orientation;
    }
}
