/*
 * Checks the WeChat bind response path through WXEntryActivity, and that the H5 share links reach
 * WeChat as SendMessageToWX requests.
 */
package com.lorlenix.wygamesdk;

import static org.junit.Assert.*;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.ShareUrlHandler;
import com.tencent.mm.opensdk.modelmsg.*;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.*;
import java.nio.file.*;

public class WeChatTest extends SdkTestBase {
    @Test
    public void bindFailuresAreShownAndCloseTheEntry() throws Exception {
        loginAsGuest();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-2";
        // Logging out before WeChat answers makes the bind fail with a toast.
        WyGame.logout();
        weChatAnswers(resp);
        awaitToast("未登录");
        server.files.put("text/wxbind", "oops".getBytes());
        // The trailing "/" keeps Retrofit's base URL valid; the server then answers wxbind with
        // the body "oops", which does not parse.
        AppConfig.serverUrl = server.url() + "text/";
        weChatAnswers(resp);
        awaitToast("网络错误，请稍后重试");
        // With the server stopped the request cannot connect, and the test expects a toast that
        // differs from the unparsable case.
        server.stop();
        weChatAnswers(resp);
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
        SendMessageToWX.Req link = new SendMessageToWX.Req(awaitWeChatRequest().getExtras());
        assertEquals("https://h5.example/p", ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        // No content parameter is given, yet the test expects the description "content".
        assertEquals("content", link.message.description);
        // The thumbnail is built from the image downloaded from the server.
        assertNotNull(link.message.thumbData);
        ShareUrlHandler.handle("wyshare://image?url=" + image);
        assertTrue(new SendMessageToWX.Req(awaitWeChatRequest().getExtras()).message.mediaObject instanceof WXImageObject);
    }
}
