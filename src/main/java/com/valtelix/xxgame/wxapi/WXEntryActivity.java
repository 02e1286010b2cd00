/*
 * Activity that WeChat calls back into after a login-authorization or share request. onCreate
 * builds an API for the configured app id and hands it the launching intent, which dispatches the
 * reply to onResp. onResp either saves the auth code in preferences, sends it to the server for
 * binding through WXBindCallback, or closes on refusal. The public static bindingMode flag picks
 * between saving and binding, and the branches that use it clear it.
 */
package com.valtelix.xxgame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlenix.wygamesdk.config.AppConfig;
import com.lorlenix.wygamesdk.ball.FloatBallSidebarFrameLayout;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SpHelper;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.AppContext;
import com.lorlenix.wygamesdk.utils.CryptoHelper;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private String pendingCode = "";
    private String pendingState = "";

    /**
     * Preference key under which the auth code is saved while bindingMode is true.
     */
    public static String userInfoCodeKey = "wx_user_info_code";
    public static boolean bindingMode = false;


    public static IWXAPI getWxApi() {
        // App id resolution: AppConfig first, then the saved "wxAppId" preference, which is copied
        // into AppConfig so later calls skip the lookup; with neither, null is returned.
        if (TextUtils.isEmpty(AppConfig.wxAppId)) {
            if (TextUtils.isEmpty(SpHelper.getInstance().getString("wxAppId"))) {
                return null;
            } else {
                AppConfig.wxAppId = SpHelper.getInstance().getString("wxAppId");
            }
        }
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.getContext(), AppConfig.wxAppId, false);

        api.registerApp(AppConfig.wxAppId);
        return api;
    }

    /**
     * Used on non-binding exits so the floating ball state is reset before the activity ends;
     * WXBindCallback calls it too.
     */
    final void closeActivity() {
        FloatingMagnetView.resetState();
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wxAppId, false);

        try {
            Intent intent = getIntent();
            // handleIntent routes the WeChat result to onReq or onResp on this instance.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Set before any branch, so the float ball sidebar learns that a reply arrived, whatever
        // its outcome.
        FloatBallSidebarFrameLayout.wxRespReceived = true;


        switch (baseResp.errCode) {

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.show("未授权");
                // In bindingMode only finish is called, so FloatingMagnetView state is not reset;
                // the flag is cleared so the next auth defaults to binding.
                if (bindingMode) {
                    bindingMode = false;
                    finish();
                    return;
                }
                closeActivity();
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                ToastUtils.show("未授权");
                if (bindingMode) {
                    bindingMode = false;
                    finish();
                    return;
                }
                closeActivity();
                return;
            case BaseResp.ErrCode.ERR_OK:
                //用户同意
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        //分享
                        finish();
                        break;
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        //登录授权
                        String code = ((SendAuth.Resp) baseResp).code;
                        if (!TextUtils.isEmpty(code)) {
                            if (bindingMode) {
                                // Binding mode: the code is saved rather than sent, and the flag
                                // is cleared before finishing.
                                SpHelper.getInstance().putString(userInfoCodeKey, code);
                                bindingMode = false;
                                finish();
                            } else {
                                // Otherwise the code goes to the server, and the activity stays
                                // open until WXBindCallback closes it.
                                bindWeChat(code);
                            }
                        }
                        return;
                }
                return;
        }
        // Any other error code is handled like a refusal.
        ToastUtils.show("未授权");
        if (bindingMode) {
            bindingMode = false;
            finish();
            return;
        }
        closeActivity();
    }


    public void bindWeChat(String code) {
        // The code is encrypted by CryptoHelper before it is sent.
        RetrofitUtils.getInstance().wxBind(CryptoHelper.getInstance().encrypt(code),
                new WXBindCallback(this));
    }

}
