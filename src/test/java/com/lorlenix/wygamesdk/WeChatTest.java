package com.lorlenix.wygamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.*;

import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.ShareUrlHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelmsg.*;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.*;
import java.nio.file.*;

public class WeChatTest extends SdkTestBase {
    @Test
    public void weChatLoginByCode() {
        init();
        WyGame.login(activity, result("login"));
        click("wy_wx_login_iv");
        assertNotNull(weChatRequest());
        game.pause();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        weChatAnswers(resp);
        game.resume();
        awaitResult("login");
        assertTrue(results.get(1), results.get(1).contains("loginType=wx"));
    }

    @Test
    public void bindFromTheFloatBallAndEachFailure() throws Exception {
        loginAsGuest();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup sidebar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        content.getChildAt(content.getChildCount() - 2).performClick();
        assertEquals(View.VISIBLE, sidebar.getVisibility());
        sidebar.getChildAt(0).performClick();
        assertNotNull(weChatRequest());
        assertTrue(!FloatBallSidebarFrameLayout.wxRespReceived);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-2";
        weChatAnswers(resp);
        awaitToast("绑定成功");
        assertEquals(View.GONE, sidebar.getVisibility());
        WyGame.logout();
        weChatAnswers(resp);
        awaitToast("未登录");
        HttpServer text = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        text.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("oops".getBytes());
            exchange.close();
        });
        text.start();
        AppConfig.serverUrl = "http://localhost:" + text.getAddress().getPort() + "/";
        weChatAnswers(resp);
        awaitToast("网络错误，请稍后重试");
        text.stop(0);
        assertTrue(weChatAnswers(resp).isFinishing());
        awaitToast("微信绑定错误，请检查");
    }

    /** Legacy graphics write PNGs uncompressed: WeChat would refuse the 200x200 thumbnail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareLinkAndImageReachWeChat() throws Exception {
        init();
        server.files.put("ball.png", Files.readAllBytes(Paths.get("src/main/res/drawable/wy_float_ball.png")));
        String image = URLEncoder.encode(server.url() + "ball.png", "UTF-8");
        assertTrue(ShareUrlHandler.handle("wyshare://link?url=https%3A%2F%2Fh5.example%2Fp&title=Hi&image=" + image));
        Intent[] request = new Intent[1];
        await(() -> (request[0] = weChatRequest()) != null);
        SendMessageToWX.Req link = new SendMessageToWX.Req(request[0].getExtras());
        assertEquals("https://h5.example/p", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertEquals("content", link.message.description);
        assertNotNull(link.message.thumbData);
        ShareUrlHandler.handle("wyshare://image?url=" + image);
        await(() -> (request[0] = weChatRequest()) != null);
        assertTrue(new SendMessageToWX.Req(request[0].getExtras()).message.mediaObject instanceof WXImageObject);
    }
}
