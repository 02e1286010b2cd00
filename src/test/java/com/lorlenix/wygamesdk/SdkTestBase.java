/*
 * Shared Robolectric setup for the SDK tests. startServers starts one embedded MQTT broker per JVM
 * and a fresh WyServer per call, with the init config the tests assert on. It also clears
 * AppConfig, points it at that server and registers WeChat's package. setUp then grants the phone
 * permission and starts a plain Activity. Tests drive the login dialog through view, click and
 * type, record callbacks in results, and wait with await, which advances the main looper while it
 * polls.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.AppContext;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.valtelix.xxgame.wxapi.WXEntryActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

import io.moquette.broker.Server;
import server.WyServer;

@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    public static final String GAME_ID = "1001";
    public static final String GAME_SECRET = "game-secret";
    /**
     * Static so the broker outlives each test; only the WyServer is created and stopped per test.
     */
    private static Server broker;
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * Append-only record of callback strings; it can be written from any thread while await
     * iterates over it.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();
    protected WyServer server;
    protected ActivityController<Activity> game;
    protected Activity activity;

    public static WyServer startServers() throws Exception {
        if (broker == null) {
            broker = new Server();
            Properties p = new Properties();
            p.put("host", "localhost");
            // Port 0 lets the broker pick a free port, which is read back through getPort once it
            // has bound.
            p.put("port", "0");
            p.put("persistence_enabled", "false");
            broker.startServer(p);
            await(() -> broker.getPort() > 0);
        }
        Map<String, String> config = Map.of("wxAppId", "wx0123456789", "h5GameUrl", "https://h5.example/game", "packageId", "pkg-7",
                "contact", "QQ 800800", "brokerUrl", "tcp://localhost:" + broker.getPort(), "showGuestLogin", "true",
                "showAccountRegister", "true", "showMobileLogin", "true", "showWxLogin", "true", "campaignId", "cmp-3");
        WyServer server = new WyServer(GAME_ID, GAME_SECRET, config);
        // Resets every public AppConfig field between tests. This assumes each field is static and
        // is either boolean or a reference type: set with a null object, or with null for another
        // primitive, throws.
        for (Field f : AppConfig.class.getFields()) {
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        AppConfig.serverUrl = server.url();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        // The package carries the signature held in the WeChat SDK's WX_APP_SIGNATURE field, so
        // the package manager reports WeChat as installed with that signature.
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        return server;
    }

    @Before
    public void setUp() throws Exception {
        server = startServers();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
    }

    @After
    public void tearDown() {
        // Logs out and destroys the SDK for this activity; the broker stays up for the next test.
        WyGame.logout();
        WyGame.onDestroy(activity);
        server.stop();
    }

    protected <T> IResult<T> result(String name) {
        return new IResult<T>() {
            @Override
            public void onSuccess(T result) {
                results.add(name + " ok " + result);
            }

            @Override
            public void onFailure(String message) {
                results.add(name + " fail " + message);
            }
        };
    }

    public static void await(BooleanSupplier condition) {
        // Wall-clock limit of 15 s; each try advances the main looper by 50 ms of virtual time, so
        // posted work and delays inside the SDK can complete.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    protected void awaitResult(String prefix) {
        await(() -> results.stream().anyMatch(r -> r.startsWith(prefix)));
    }

    public static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void init() {
        WyGame.init(GAME_ID, GAME_SECRET, activity, result("init"));
        awaitResult("init");
    }

    protected void loginAsGuest() {
        init();
        WyGame.login(activity, result("login"));
        click("visitor_login_iv");
        awaitResult("login");
    }

    public static <T extends View> T view(Activity activity, String id) {
        // Idling first runs pending fragment transactions; the lookup expects the login dialog to
        // be showing, otherwise login is null and this throws.
        ShadowLooper.idleMainLooper();
        DialogFragment login = (DialogFragment) activity.getFragmentManager().findFragmentByTag("wy_login");
        return login.getDialog().findViewById(AppContext.getResId(id, "id"));
    }

    protected void click(String id) {
        view(activity, id).performClick();
    }

    protected void type(String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    public static Intent weChatRequest() {
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Drains started activities until one for WeChat's package turns up or none is left; every
        // other intent is discarded.
        return request == null || request.getComponent() != null && request.getComponent().getPackageName().equals("com.tencent.mm")
                ? request : weChatRequest();
    }

    public static Intent awaitWeChatRequest() {
        Intent[] request = new Intent[1];
        // The one-element array carries the found intent out of the lambda.
        await(() -> (request[0] = weChatRequest()) != null);
        return request[0];
    }

    public static WXEntryActivity weChatAnswers(BaseResp resp) {
        // Sends resp to this app's WXEntryActivity the way WeChat would, then builds that activity
        // from the intent the send started.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp?appid=" + AppConfig.wxAppId;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // The entry activity finishes itself once it has handled the response; it is then run
        // through the rest of its lifecycle and returned.
        await(() -> entry.get().isFinishing());
        return entry.pause().stop().destroy().get();
    }
}
