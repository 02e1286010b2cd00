/*
 * Singleton that runs the server init call. init first checks READ_PHONE_STATE and asks for it if
 * missing. The permission result sends the request whether or not it was granted, since
 * grantResults is not read. The pending request is kept in inFlight. initOnStop disposes it and
 * sets resend, and a failed request also sets resend. initOnResume sends again only when resend is
 * set. A successful response is copied into AppConfig and SpHelper before
 * WyGame.sIResultInit.onSuccess runs.
 */
package com.lorlenix.wygamesdk.init;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.*;

import java.lang.reflect.Field;

/** READ_PHONE_STATE, then the server's init; one that failed or that a stop cut off goes again on resume. */
public class InitUtil {
    private static final int REQUEST_CODE = 1001;
    private static final InitUtil sInstance = new InitUtil();
    private RetrofitUtils.Answer inFlight;
    private boolean resend;

    public static InitUtil getsInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
        // Clears any retry left from an earlier attempt, because this call starts over.
        resend = false;
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_CODE);
        } else {
            send();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            send();
        }
    }

    public void initOnResume(Activity activity) {
        if (resend) {
            send();
        }
    }

    public void initOnStop() {
        if (inFlight != null) {
            // Disposing the Rx subscription means neither ok nor fail runs for the cut-off
            // request. resend makes the next resume send it again.
            inFlight.disposable.dispose();
            inFlight = null;
            resend = true;
        }
    }

    private void send() {
        resend = false;
        inFlight = new RetrofitUtils.Answer() {
            @Override
            protected void ok(String body) {
                // Cleared first, so a stop after completion does not mark a resend.
                inFlight = null;
                apply(JsonUtils.fromJson(body, JsonObject.class));
                WyGame.sIResultInit.onSuccess(body);
            }

            @Override
            protected void fail(String message) {
                inFlight = null;
                resend = true;
                WyGame.sIResultInit.onFailure(message);
            }
        };
        // The OAID is sent as returned by WyApplication, which may be null on devices without
        // support.
        RetrofitUtils.getInstance().post("init", null, inFlight, "gameSecret", AppConfig.gameSecret, "oaid", WyApplication.getOaid());
    }

    /** Each key of the server's config sets the AppConfig field of that name. */
    private static void apply(JsonObject config) {
        try {
            // getFields returns only public fields, all static here, so set(null, value) is used.
            // Each field is a String or a boolean, which is why only those two conversions exist.
            // For example, {"showWxLogin":true,"wxAppId":"x"} sets both fields. Keys with no
            // matching field are ignored, and fields the config lacks keep their previous values.
            for (Field field : AppConfig.class.getFields()) {
                if (config.has(field.getName())) {
                    field.set(null, field.getType() == boolean.class ? (Object) config.get(field.getName()).getAsBoolean()
                            : config.get(field.getName()).getAsString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SpHelper sp = SpHelper.getInstance();
        // These values are also saved to SpHelper under their own keys.
        sp.putString("wxAppId", AppConfig.wxAppId);
        sp.putString("wyLogoImUrl", AppConfig.logoImageUrl);
        sp.putString("wyRegisterLoginImUrl", AppConfig.accountRegisterImageUrl);
        sp.putString("wyGuestLoginImUrl", AppConfig.guestLoginImageUrl);
        sp.putString("wyMobileLoginImUrl", AppConfig.mobileLoginImageUrl);
        sp.putString("wyWxLoginImUrl", AppConfig.wxLoginImageUrl);
    }
}
