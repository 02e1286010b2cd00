/*
 * Runs one scripted session through GameActivity against WyServer and the embedded broker from
 * SdkTestBase. The steps are the permission answer, a guest login, a WeChat bind, a link share,
 * push messages in and out of the foreground, a switch of account with WeChat login, and exit. say
 * marks each step on standard output so the run reads as a log, and each step waits with await for
 * its visible effect before the next one starts.
 */
package com.lorlenix.wygamesdk.example;

import static com.lorlenix.wygamesdk.SdkTestBase.*;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.lorlenix.wygamesdk.common.*;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.ShareUrlHandler;
import com.tencent.mm.opensdk.modelmsg.*;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import server.WyServer;

/** The start and an end-to-end test: GameActivity on the stand-ins; the player and WeChat act here. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {
    static void say(String step) {
        System.out.println("-- " + step);
    }


    @Test
    public void run() throws Exception {
        WyServer server = startServers();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = game.get();
        await(() -> shadowOf(activity).getLastRequestedPermission() != null);
        say("the player allows READ_PHONE_STATE");
        // Grants the requested permission; after this the login dialog opens.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> activity.getFragmentManager().findFragmentByTag("wy_login") != null);
        say("the player taps the guest icon");
        view(activity, "visitor_login_iv").performClick();
        // Waits for three records in total across the pay, role and adview calls that follow the
        // login.
        await(() -> server.records("pay").size() + server.records("role").size() + server.records("adview").size() == 3);
        System.out.println("role, ad view at the server: " + server.records("role") + server.records("adview"));
        say("the player taps the float ball, then its bind entry; WeChat answers");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The second-last child of the content view is the float ball and the last one is its
        // sidebar; the sidebar's first child is the bind entry.
        content.getChildAt(content.getChildCount() - 2).performClick();
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        System.out.println("WeChat asked for: " + new SendAuth.Req(awaitWeChatRequest().getExtras()).scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // The same response, code included, answers the WeChat login further down.
        resp.code = "wx-code-1";
        weChatAnswers(resp);
        awaitToast("绑定成功");
        System.out.println("toast: 绑定成功");
        say("the H5 game shares a link");
        ShareUrlHandler.handle("wyshare://link?title=Play&url=" + WyGame.getH5GameUrl());
        WXMediaMessage message = new SendMessageToWX.Req(awaitWeChatRequest().getExtras()).message;
        System.out.println("WeChat shares: " + message.title + " " + ((WXWebpageObject) message.mediaObject).webpageUrl);
        say("a push message for the player");
        MqttClient publisher = new MqttClient(AppConfig.brokerUrl, "publisher", new MemoryPersistence());
        publisher.connect();
        // QoS 1 and not retained: the broker keeps no copy for a subscriber that comes later.
        publisher.publish("wygame/user/" + WyGameImpl.sLoginInfo.userId, "Double gems today!".getBytes(), 1, false);
        awaitToast("Double gems today!");
        System.out.println("toast: Double gems today!");
        say("the game goes to the background; a message then is not shown; it comes back");
        game.pause().stop();
        // Published while the game is stopped, this message must never show, not even after
        // resume.
        publisher.publish("wygame/user/" + WyGameImpl.sLoginInfo.userId, "Not shown".getBytes(), 1, false);
        game.start().resume();
        // One session record for the stop and one for the resume.
        await(() -> server.records("session").size() == 2);
        assertFalse(ShadowToast.showedToast("Not shown"));
        System.out.println("session times at the server: " + server.records("session"));
        System.out.println("float ball: " + content.getChildAt(content.getChildCount() - 2).getClass().getSimpleName());
        say("the player switches account and logs in with the bound WeChat");
        // The count before switching; when it grows, the WeChat login has finished.
        int logins = WyGame.sLoginSuccessTimes;
        WyGame.switchAccount();
        view(activity, "wy_wx_login_iv").performClick();
        awaitWeChatRequest();
        // Pausing before WeChat answers and resuming after mirrors the game leaving for WeChat and
        // coming back.
        game.pause();
        weChatAnswers(resp);
        game.resume();
        await(() -> WyGame.sLoginSuccessTimes > logins);
        say("the game asks to exit; the player confirms");
        WyGame.exit(activity, () -> System.out.println("exit"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        game.pause().stop().destroy();
        // Stops the server; the broker keeps running for the other tests in the JVM.
        server.stop();
    }
}
