/*
 * Checks that pay refuses without a login and succeeds for an order the server marks paid, and
 * that exit runs its listener only on confirm.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.List;

public class PayTest extends SdkTestBase {
    @Test
    public void payNeedsALoginAndAPaidOrder() {
        PaymentInfo order = new PaymentInfo();
        order.cpOrderId = "cp-1";
        order.amount = 600;
        WyGame.pay(activity, order, result("pay"));
        // Without a login, the failure comes back at once, before any looper idles.
        assertEquals("pay fail 未登录", results.get(0));
        loginAsGuest();
        server.markPaid("cp-1");
        WyGame.pay(activity, order, result("pay"));
        awaitResult("pay ok wy1");
        // The server receives the amount as the form string "600".
        assertEquals("600", server.records("pay").get(0).get("amount"));
    }

    @Test
    public void exitRunsTheListenerOnlyWhenConfirmed() {
        WyGame.exit(activity, () -> results.add("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        WyGame.exit(activity, () -> results.add("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel adds nothing, and confirm adds a single "exit".
        assertEquals(List.of("exit"), results);
    }
}
