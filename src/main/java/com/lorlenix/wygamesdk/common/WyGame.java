/*
 * Static entry point the game calls into: each public method logs, stores any result listener in a
 * static field, and forwards to WyGameImpl, InitUtil or other SDK helpers. The listener fields are
 * shared global state, so each init, login, pay or exit call replaces the listener from the
 * previous call. The lifecycle hooks must be called from the game's activity; onStop and onResume
 * together track when the app leaves and returns to the foreground, toggling the MQTT subscription
 * and recording session times. WeChat API lookup prefers an instance set from outside.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valtelix.xxgame.wxapi.WXEntryActivity;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.AppContext;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SessionTracker;

/**
 * iwxapi
 * WyGame.getWyApi()，如果外部设置了自己的iwxapi就使用外部的，
 * 为null时使用WXEntryActivity中的Api
 */
public class WyGame {


    /**
     * Result listeners are public and static so code outside this class can reach the callback
     * from the latest call; passing null simply stores null.
     */
    public static IResult<String> sIResultInit;
    public static IResult<LoginInfo> sIResultLoginInfo;
    public static IResult<String> sIResultPay;
    public static SwitchAccountListener sSwitchAccountListener;
    public static OnExitListener sOnExitListener;
    /**
     * Optional WeChat API supplied by the host game; when non-null, getWyApi returns it instead of
     * building one.
     */
    public static IWXAPI iwxapi;

    public static void init(String gameId, String gameSecret, @NonNull Activity activity, IResult<String> result) {
        LogUtils.log("init: " + activity.toString());
        sIResultInit = result;
        // Below Android 10, init runs at once with no OAID wait.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            WyGameImpl.init(gameId, gameSecret, activity);
            return;
        }
        //android[10.0]不支持OAID或没有获取到oaid,需重新获取
        if (!WyApplication.isSupportOaid() || TextUtils.isEmpty(WyApplication.getOaid())) {
            // On Android 10 and later a missing OAID delays init: connectTimes counts attempts, so
            // calls one to three each post an InitRetryTask with the same arguments after 500 ms
            // and return, and the fourth call resets the counter to zero and initializes anyway.
            connectTimes++;
            if (connectTimes <= 3) {
                new Handler().postDelayed(new InitRetryTask(gameId, gameSecret, activity, result), 500);
                return;
            }
            connectTimes = 0;
        }
        WyGameImpl.init(gameId, gameSecret, activity);
    }

    private static int connectTimes;

    /**
     * Counts login calls for the log line only.
     */
    private static int sInvokeLoginTimes;

    public static void login(@NonNull Activity activity, IResult<LoginInfo> result) {
        sInvokeLoginTimes++;
        LogUtils.log("login总次数: " + sInvokeLoginTimes);
        sIResultLoginInfo = result;
        WyGameImpl.login(activity);
    }


    public static void logout() {
        LogUtils.log("logout");
        WyGameImpl.logout();
    }


    public static void pay(@NonNull Activity activity, @NonNull PaymentInfo paymentInfoBean, IResult<String> result) {
        WyGame.sIResultPay = result;
        WyGameImpl.pay(activity, paymentInfoBean);
    }


    /**
     * 切换账号
     */
    public static void switchAccount() {
        LogUtils.log("switchAccount");
        WyGameImpl.switchAccount();
    }


    /**
     * 提交角色的信息
     */
    public static void commitRoleInfo(@NonNull RoleInfo roleInfo) {
        LogUtils.log("commitRoleInfo");
        WyGameImpl.commitRoleInfo(roleInfo);
    }


    // region 游戏默认生命周期调用


    public static void onActivityResult(@NonNull Activity activity, @NonNull int
            requestCode, @NonNull int resultCode, @NonNull Intent data) {
        LogUtils.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);


    }

    /**
     * Not read or written in this class.
     */
    public static int sLoginSuccessTimes;

    public static void onConfigurationChanged(@NonNull Activity activity, Configuration
            newConfig) {
        LogUtils.log("onConfigurationChanged");
    }

    public static void onCreate(@NonNull Activity activity) {
        LogUtils.log("onCreate: ");


    }

    public static void onDestroy(@NonNull Activity activity) {
        LogUtils.log("onDestroy: ");
        WyGameImpl.onDestroy();
    }

    public static void onNewIntent(@NonNull Activity activity, @NonNull Intent
            intent) {
        LogUtils.log("onNewIntent: ");


    }

    public static void onPause(@NonNull Activity activity) {
        LogUtils.log("onPause: ");


    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.log("onRequestPermissionsResult:requestCode:" + requestCode);
        // Forwarded so InitUtil's singleton sees the permission results; the game must call this
        // from its own activity callback.
        InitUtil.getsInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    public static void onRestart(@NonNull Activity activity) {
        LogUtils.log("onRestart: ");


    }


    /**
     * Starts true; onStop recomputes it from AppContext.isAppForeground, and onResume treats false
     * as a return from the background.
     */
    public static boolean isForeground = true;

    public static void onResume(@NonNull Activity activity) {
        LogUtils.log("onResume: ");
        // Only after a real background period: resubscribes via WyMqttService and records the
        // resume time as the first SessionTracker argument, leaving the second empty.
        if (!isForeground) {
            WyMqttService.getInstance().subUnTopic();
            SessionTracker.record(String.valueOf(System.currentTimeMillis()), "");
            isForeground = true;
        }

        // Runs on every resume, whether or not the app was in the background.
        InitUtil.getsInstance().initOnResume(activity);
        WyGameImpl.onResume(activity);
    }


    public static void onStart(@NonNull Activity activity) {
        LogUtils.log("onStart: ");

    }

    public static void onStop(@NonNull Activity activity) {
        LogUtils.log("onStop: ");
        // Stopping one activity does not mean the app left the foreground, so the flag is
        // recomputed rather than set to false.
        isForeground = AppContext.isAppForeground();
        if (!isForeground) {


            // On going to the background: unsubscribe, tell WyGameImpl, and record the stop time
            // as the second argument, mirroring onResume.
            WyMqttService.getInstance().unsub();
            WyGameImpl.setBackground(true);
            SessionTracker.record("", String.valueOf(System.currentTimeMillis()));

        }
        InitUtil.getsInstance().initOnStop();
    }


    public static void onWindowFocusChanged(@NonNull Activity activity, boolean hasFocus) {
        LogUtils.log("onWindowFocusChanged：" + hasFocus);

    }


    // endregion


    public static void exit(@NonNull Activity activity, OnExitListener listener) {
        LogUtils.log("exit");
        sOnExitListener = listener;
        WyGameImpl.exit(activity);
    }


    public static void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        LogUtils.log("setSwitchAccountListener");
        sSwitchAccountListener = switchAccountListener;
    }


    public static void floatBallNotification(String orientation) {
        WyGameImpl.floatBallNotification(orientation);
    }


    /**
     * 获得h5游戏的url
     */
    public static String getH5GameUrl() {
        return AppConfig.h5GameUrl;
    }


    public static void adView(@NonNull String cpUserId,
                              @NonNull String roleId,
                              @NonNull String roleName,
                              @NonNull String serviceId,
                              @NonNull String level) {
        LogUtils.log("adView");
        WyGameImpl.adView(cpUserId, roleId, roleName, serviceId, level);
    }

    /**
     * Falls back to WXEntryActivity.getWxApi, which builds and registers a new instance on each
     * call and returns null when no WeChat app id is configured or saved.
     */
    public static IWXAPI getWyApi() {
        if (iwxapi != null)
            return iwxapi;
        return WXEntryActivity.getWxApi();
    }

    public static String getWyCampaignId() {

        LogUtils.log("getWyCampaignId");

        return AppConfig.campaignId;
    }


    public static String getWyPackageId() {

        LogUtils.log("getWyPackageId");

        return AppConfig.packageId;
    }


}
