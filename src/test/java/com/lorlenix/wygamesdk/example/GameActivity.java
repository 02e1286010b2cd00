/*
 * Drives a chain of WyGame calls from an Activity's lifecycle. onCreate registers a switch-account
 * listener and then calls init, whose success starts login, whose success runs enterGame to commit
 * a role, report an ad view and request payment. Permission results, onResume, onStop and
 * onDestroy are each passed to WyGame after the superclass call.
 */
package com.lorlenix.wygamesdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.lorlenix.wygamesdk.bean.cp.*;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.result.IResult;

/** The example game: WyGame's calls from its own lifecycle; init, login, then role, ad view and pay. */
public class GameActivity extends Activity {
    /**
     * Builds a callback that prints the call's result and then runs next only on success;
     * onFailure prints the message without running next, so no later step starts after a failed
     * call.
     */
    static <T> IResult<T> print(String call, Runnable next) {
        return new IResult<T>() {
            @Override
            public void onSuccess(T result) {
                System.out.println(call + ": " + result);
                next.run();
            }

            @Override
            public void onFailure(String message) {
                System.out.println(call + " failed: " + message);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WyGame.onCreate(this);
        WyGame.setSwitchAccountListener(info -> System.out.println("switchAccount: " + info));
        WyGame.init("1001", "game-secret", this, print("init", () -> WyGame.login(this, print("login", this::enterGame))));
    }

    private void enterGame() {
        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.roleName = "hero";
        WyGame.commitRoleInfo(role);
        WyGame.adView("u1", "r1", "hero", "s1", "1");
        PaymentInfo order = new PaymentInfo();
        order.cpOrderId = "cp-1";
        order.amount = 600;
        // The empty Runnable ends the chain, so a successful pay only prints its result.
        WyGame.pay(this, order, print("pay", () -> { }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WyGame.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WyGame.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WyGame.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WyGame.onDestroy(this);
    }
}
