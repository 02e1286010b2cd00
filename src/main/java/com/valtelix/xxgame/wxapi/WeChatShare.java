/*
 * Static helpers that send a webpage link or an image to a WeChat chat. Each creates a fresh API
 * for AppConfig.wxAppId, checks that the WeChat app is installed and shows a toast when it is not.
 * Images carry a 200x200 PNG thumbnail produced by bitmapToPngBytes, and both the source and the
 * thumbnail bitmaps end up recycled.
 */
package com.valtelix.xxgame.wxapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.AppContext;

import java.io.ByteArrayOutputStream;

public class WeChatShare {
    private static String buildTransactionId(String type) {
        // Appends the current time in milliseconds to the type, so "img" at time 123 gives
        // "img123"; a null type gives just "123".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareWebpage(String url, String title, String description, Bitmap thumb) {
        if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppContext.getContext(), AppConfig.wxAppId);

            //判断设备是否安装微信客户端

            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.show("您的设备未安装微信客户端");
                return;
            }

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Fixed transaction tag, unlike shareImage, which makes a time-based one per request.
            req.transaction = "webpage";
            req.message = msg;
            // WXSceneSession sends to a chat rather than to Moments or favorites.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            //调用api接口，发送数据到微信
            iwxapi.sendReq(req);
        } else {
            ToastUtils.show("微信参数异常");
        }
    }


    public static void shareImage(String type, boolean localImage, Bitmap bmp) {
        // With an empty app id nothing is sent and no toast is shown.
        if (!TextUtils.isEmpty(AppConfig.wxAppId)) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(AppContext.getContext(), AppConfig.wxAppId);
            //判断设备是否安装微信客户端
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.show("您的设备未安装微信客户端");
                return;
            }

            // The image object is built from bmp before bmp may be recycled below.
            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // The filter flag smooths the downscale; a non-square source is stretched to 200x200.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
            // createScaledBitmap returns the source itself when it is already 200x200
            if (thumbBmp != bmp) {
                bmp.recycle();
            }
            // bitmapToPngBytes recycles the thumbnail after encoding it; when the thumbnail is bmp
            // itself, this is where bmp gets recycled, so callers must not reuse bmp after
            // sharing.
            msg.thumbData = bitmapToPngBytes(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;

            //调用api接口，发送数据到微信
            iwxapi.sendReq(req);
        }
    }

    /**
     * Encodes to PNG in memory; with needRecycle true the bitmap is recycled only after compress
     * has read it, so callers must not use it afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
