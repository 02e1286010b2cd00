/*
 * Sidebar shown next to the float ball, holding one green text button that starts a WeChat
 * authorization request through the SDK's IWXAPI. FloatingMagnetView creates it, adds it to the
 * same parent and calls toggle on each tap. The static wxRespReceived flag is shared with
 * WXEntryActivity and gates repeat taps.
 */
package com.lorlenix.wygamesdk.ball;

import android.content.Context;
import android.graphics.Color;
import android.widget.*;

import com.lorlenix.wygamesdk.common.WyGame;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valtelix.xxgame.wxapi.WXEntryActivity;

/** The float ball's sidebar: bind WeChat. */
public class FloatBallSidebarFrameLayout extends FrameLayout {
    /** False from a bind request until WXEntryActivity has WeChat's answer: no new tap till then. */
    public static boolean wxRespReceived = true;
    final TextView bindWxTv;

    FloatBallSidebarFrameLayout(Context context) {
        super(context);
        bindWxTv = new TextView(context);
        bindWxTv.setText("绑定微信");
        bindWxTv.setTextColor(Color.WHITE);
        bindWxTv.setBackgroundColor(0xFF07C160);
        bindWxTv.setPadding(30, 20, 30, 20);
        bindWxTv.setOnClickListener(v -> bindWeChat());
        addView(bindWxTv);
    }

    /** Beside the ball in landscape, under it in portrait, on the screen's side. */
    void toggle(FloatingMagnetView ball) {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            return;
        }
        // Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the view measures at its wrap
        // size. getMeasuredWidth is then valid before the first layout pass.
        measure(0, 0);
        boolean left = ball.onLeft();
        if ("landscape".equals(FloatingMagnetView.sOrientation)) {
            // Worked case, landscape with ball at x=0 and width 144: on the left the sidebar
            // starts at x=144. On the right, with the ball at 936 and a sidebar 300 wide, it
            // starts at 636.
            setX(left ? ball.getX() + ball.getWidth() : ball.getX() - getMeasuredWidth());
            setY(ball.getY());
        } else {
            // In portrait the sidebar's left edge lines up with the ball's left edge, or its right
            // edge with the ball's right edge.
            setX(left ? ball.getX() : ball.getX() + ball.getWidth() - getMeasuredWidth());
            setY(ball.getY() + ball.getHeight());
        }
        setVisibility(VISIBLE);
    }

    private void bindWeChat() {
        if (!wxRespReceived) {
            return;
        }
        IWXAPI api = WyGame.getWyApi();
        if (api == null) {
            ToastUtils.show("微信参数异常");
            return;
        }
        // Cleared before the request goes out.
        WXEntryActivity.bindingMode = false;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wy_bind";
        // A request that was sent sets the flag to false and blocks further taps. A failed send
        // leaves it true, so the user can tap again.
        wxRespReceived = !api.sendReq(req);
    }
}
