package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.lorlenix.wygamesdk.bean.cp.*;
import com.lorlenix.wygamesdk.common.WyGame;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.List;

public class PayTest extends SdkTestBase {
    @Test
    public void payRoleAndAdViewReachTheServer() {
        PaymentInfo order = new PaymentInfo();
        order.cpOrderId = "cp-1";
        order.amount = 600;
        WyGame.pay(activity, order, result("pay"));
        assertEquals("pay fail 未登录", results.get(0));
        loginAsGuest();
        WyGame.pay(activity, order, result("pay"));
        awaitResult("pay fail 订单未支付");
        server.markPaid("cp-1");
        WyGame.pay(activity, order, result("pay"));
        awaitResult("pay ok wy2");
        RoleInfo role = new RoleInfo();
        role.roleName = "hero";
        WyGame.commitRoleInfo(role);
        WyGame.adView("u1", "r1", "hero", "s1", "9");
        await(() -> server.roles.size() + server.adViews.size() == 2);
        assertEquals(server.orders.get(0).get("account"), server.roles.get(0).get("account"));
        assertEquals("600", server.orders.get(1).get("amount"));
        assertEquals("hero", server.adViews.get(0).get("roleName"));
    }

    @Test
    public void exitRunsTheListenerOnlyWhenConfirmed() {
        WyGame.exit(activity, () -> results.add("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        WyGame.exit(activity, () -> results.add("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("exit"), results);
    }
}
